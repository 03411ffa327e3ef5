/*
 * Keeps one shared holder that requests and abandons STREAM_MUSIC audio focus through the system
 * AudioManager and reports whether a gain request was granted. The AudioManager is fetched lazily
 * from the first Context passed in and reused afterwards, while some request paths also create or
 * reset a MediaPlayer. The public methods and RequestAudioFocus all pass the same listener object,
 * so a later abandon matches the earlier request. The two inner Runnables repeat this work for use
 * off the calling thread, locking on the enclosing instance.
 */
package com.syritra.pcmaac;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MyAudioFocus {
    private Intent intent;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * volatile ensures other threads see a fully constructed instance once getInstance publishes
     * it, which the double-checked locking relies on.
     */
    private volatile static MyAudioFocus instance;

    /**
     * Checks once without the lock as a fast path, then again inside it, so two threads racing on
     * first use create only one instance.
     */
    public static MyAudioFocus getInstance() {
        if (instance == null) {
            synchronized (MyAudioFocus.class) {
                if (instance == null) {
                    instance = new MyAudioFocus();
                }
            }
        }
        return instance;
    }
    public MyAudioFocus() {
        this.intent = new Intent();
    }

    /**
     * Ignores focus changes; it serves as the key AudioManager uses to match abandonAudioFocus to
     * the earlier request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Resets the existing player or creates one before requesting; returns true only when the
     * result equals AUDIOFOCUS_REQUEST_GRANTED, so any other result code gives false.
     */
    public synchronized boolean requestAudioFocus(Context context) {
        if(mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }
        if(audioManager == null) {
            // context is used only on the first call; later calls reuse this manager even when
            // given a different Context.
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Same request as above but leaves the MediaPlayer untouched.
     */
    public synchronized boolean requestAudioFocus2(Context context) {
        if(audioManager == null) {
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * @param isSynchronization 未使用，始终同步申请音频焦点
     */
    public boolean requestAudioFocus(Context context, boolean isSynchronization) {
        return requestAudioFocus(context);
    }

    /**
     * Does nothing if no request has fetched the AudioManager yet.
     */
    public synchronized void abandonAudioFocus() {
        if(audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    /**
     * @param isSynchronization 未使用，始终同步释放音频焦点
     */
    public void abandonAudioFocus(boolean isSynchronization) {
        abandonAudioFocus();
    }

    class RequestAudioFocus implements Runnable {
        Context context;
        public RequestAudioFocus(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // The player step runs before the lock is taken; only the manager lookup and the focus
            // request are guarded, and the request result is discarded.
            if(mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
            synchronized (MyAudioFocus.this) {
                if(audioManager == null) {
                    audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                }
                audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Uses the manager and listener captured at construction rather than the outer fields; if the
     * manager passed was null, run does nothing.
     */
    class AbandonAudioFocusRunnable implements Runnable {
        AudioManager audioManager;
        AudioManager.OnAudioFocusChangeListener listener;
        public AbandonAudioFocusRunnable(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
            this.audioManager = audioManager;
            this.listener = listener;
        }
        @Override
        public void run() {
            synchronized (MyAudioFocus.this) {
                if (audioManager != null) {
                    // 通过AudioManager方法进行通知释放音频焦点
                    audioManager.abandonAudioFocus(listener);
                }
            }
        }
    }
}
