/*
 * Requests and releases transient audio focus on the music stream through a single shared
 * instance. The first call lazily fetches the AudioManager from the given context, and that
 * manager is then used for every later request and release. requestAudioFocus also creates a
 * MediaPlayer or resets the existing one; requestAudioFocus2 skips that step. The two inner
 * runnables do the same request or release work, for code that runs it on another thread, and they
 * lock on the outer instance.
 */
package com.neusoft.qdriveauto.friend;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 获取焦点
 */
public class MyQDAudioFocus {

    /**
     * Focus changes are ignored here, but this one listener instance is passed to every request
     * and release, because AudioManager matches a release to its request by listener.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private Intent intent = new Intent();
    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile MyQDAudioFocus instance;

    public static MyQDAudioFocus getInstance() {
        if (instance == null) {
            synchronized (MyQDAudioFocus.class) {
                if (instance == null) {
                    instance = new MyQDAudioFocus();
                }
            }
        }
        return instance;
    }

    public synchronized boolean requestAudioFocus(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }

        if (audioManager == null) {
            // Only the first caller's context is used; later contexts are ignored once
            // audioManager is set.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Returns true only for AUDIOFOCUS_REQUEST_GRANTED; a refused request returns false and
        // nothing is undone.
        return audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public synchronized boolean requestAudioFocus2(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * The flag has no effect; this always delegates to requestAudioFocus(context).
     */
    public boolean requestAudioFocus(Context context, boolean isReqFocus) {
        return requestAudioFocus(context);
    }

    public synchronized void abandonAudioFocus() {
        // Does nothing if focus was never requested, because audioManager is still null.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    public void abandonAudioFocus(boolean isReqFocus) {
        abandonAudioFocus();
    }

    /**
     * Like requestAudioFocus, but asks for AUDIOFOCUS_GAIN instead of a transient gain and
     * discards the result.
     */
    class RequestAudioFocus implements Runnable {

        Context context;

        public RequestAudioFocus(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }

            synchronized (MyQDAudioFocus.this) {

                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                }
                audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    class AbandonAudioFocusRunnable implements Runnable {

        /**
         * This runnable holds its own manager and listener, given to the constructor, and does not
         * use the outer instance's fields.
         */
        AudioManager audioManager;
        AudioManager.OnAudioFocusChangeListener listener;

        public AbandonAudioFocusRunnable(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
            this.audioManager = audioManager;
            this.listener = listener;
        }

        @Override
        public void run() {
            synchronized (MyQDAudioFocus.this) {
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(listener);
                }
            }
        }
    }
}
