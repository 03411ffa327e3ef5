// Stand-in for the Ximalaya open SDK's XmPlayerManager: a list player over Android's MediaPlayer, with list loop, single loop and random modes.
// It asks for audio focus before it plays or resumes, pauses on a loss and plays on when a transient loss ends.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private static XmPlayerManager instance;

    private final Context context;
    /** Listeners hear everything on the main thread, whichever thread called the player. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private final Random random = new Random();
    private IXmDataCallback playListChangeListener;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
    private int currentIndex = -1;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;
    /** Whether a sound still loading starts when it is ready; pause() while loading clears it. */
    private boolean startWhenPrepared;
    /** Whether a transient loss of audio focus paused the sound, which plays on when the focus comes back. */
    private boolean resumeOnGain;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            synchronized (XmPlayerManager.this) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    if (resumeOnGain) {
                        play();
                    }
                } else if (focusChange < 0) {
                    boolean wasPlaying = playing || (mediaPlayer != null && !prepared && startWhenPrepared);
                    pause();
                    resumeOnGain = wasPlaying && focusChange != AudioManager.AUDIOFOCUS_LOSS;
                }
            }
        }
    };

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            int position;
            int duration;
            synchronized (XmPlayerManager.this) {
                if (!playing || mediaPlayer == null) {
                    return;
                }
                position = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
            for (IXmPlayerStatusListener l : listeners) {
                l.onPlayProgress(position, duration);
            }
        }
    };

    private XmPlayerManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * The instance plays at once in the calling process over one MediaPlayer; the SDK's manager
     * first has to be set up with init(), which binds it to the SDK's own player service, and this
     * stub has no init().
     */
    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context);
        }
        return instance;
    }

    /** Stops playback and forgets the player with its list and listeners. */
    public static synchronized void release() {
        if (instance != null) {
            synchronized (instance) {
                instance.releaseMedia();
                instance.audioManager().abandonAudioFocus(instance.focusListener);
            }
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setPlayListChangeListener(IXmDataCallback callback) {
        playListChangeListener = callback;
    }

    public void playList(TrackList trackList, int startIndex) {
        playList(trackList.getTracks(), startIndex);
    }

    /**
     * Replaces the list with a copy of the given tracks and plays the one at startIndex. When that
     * is the sound already loaded, it goes on playing in the new list.
     */
    public synchronized void playList(List<Track> tracks, int startIndex) {
        boolean sameSound = mediaPlayer != null && currentIndex >= 0 && currentIndex < playList.size()
                && tracks != null && startIndex >= 0 && startIndex < tracks.size()
                && playList.get(currentIndex).equals(tracks.get(startIndex));
        playList.clear();
        if (tracks != null) {
            playList.addAll(tracks);
        }
        final IXmDataCallback callback = playListChangeListener;
        if (callback != null) {
            final List<Track> copy = new ArrayList<>(playList);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onDataReady(copy, false, false);
                    } catch (RemoteException ignored) {
                    }
                }
            });
        }
        if (sameSound) {
            currentIndex = startIndex;
        } else {
            playIndex(startIndex);
        }
    }

    /** Resumes a paused sound, or starts the current one when nothing is loaded. */
    public synchronized void play() {
        resumeOnGain = false;
        if (mediaPlayer != null && prepared) {
            if (!playing && gainFocus()) {
                mediaPlayer.start();
                playing = true;
                notifyListeners(Event.START, null, null, null);
                startProgress();
            }
        } else if (mediaPlayer == null) {
            playIndex(currentIndex);
        } else {
            startWhenPrepared = true;
        }
    }

    public synchronized void pause() {
        resumeOnGain = false;
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
            playing = false;
            notifyListeners(Event.PAUSE, null, null, null);
        } else if (mediaPlayer != null && !prepared) {
            startWhenPrepared = false;
        }
    }

    /** Stops and unloads the current sound; the list and the index stay. */
    public synchronized void stop() {
        if (mediaPlayer != null) {
            releaseMedia();
            notifyListeners(Event.STOP, null, null, null);
        }
    }

    /** One step back; only list loop wraps from the first track to the last. */
    public synchronized void playPre() {
        playIndex(stepIndex(-1));
    }

    /** One step on; only list loop wraps from the last track to the first. */
    public synchronized void playNext() {
        playIndex(stepIndex(1));
    }

    public synchronized XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    public synchronized void setPlayMode(XmPlayListControl.PlayMode mode) {
        if (mode != null) {
            playMode = mode;
        }
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    private int stepIndex(int step) {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM) {
            return randomIndex();
        }
        int next = currentIndex + step;
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
            next = (next + size) % size;
        }
        return next;
    }

    private int randomIndex() {
        int size = playList.size();
        if (size <= 1) {
            return size - 1;
        }
        int next = random.nextInt(size - 1);
        return next >= currentIndex ? next + 1 : next;
    }

    /**
     * Switches to the track at index and loads it. A track without an address yet (its URL is
     * fetched by the caller after the switch) is only switched to.
     */
    private void playIndex(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        PlayableModel last = currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
        releaseMedia();
        currentIndex = index;
        Track track = playList.get(index);
        notifyListeners(Event.SWITCH, last, track, null);
        // Only playUrl32 is read in this stub, so a track that has just another play address is
        // switched to without sound; the SDK's Track also carries other play addresses such as
        // playUrl64.
        String url = track.getPlayUrl32();
        if (url == null || url.isEmpty()) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        startWhenPrepared = true;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                synchronized (XmPlayerManager.this) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    notifyListeners(Event.BUFFERING_STOP, null, null, null);
                    notifyListeners(Event.PREPARED, null, null, null);
                    if (!startWhenPrepared || !gainFocus()) {
                        return;
                    }
                    mp.start();
                    playing = true;
                    notifyListeners(Event.START, null, null, null);
                    startProgress();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (XmPlayerManager.this) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    playing = false;
                    notifyListeners(Event.COMPLETE, null, null, null);
                    if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
                        mp.seekTo(0);
                        mp.start();
                        playing = true;
                        notifyListeners(Event.START, null, null, null);
                        startProgress();
                    } else {
                        playIndex(stepIndex(1));
                    }
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                synchronized (XmPlayerManager.this) {
                    if (mp == mediaPlayer) {
                        releaseMedia();
                        notifyListeners(Event.ERROR, null, null,
                                new XmPlayerException("play error " + what + "," + extra));
                    }
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, final int percent) {
                for (final IXmPlayerStatusListener l : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onBufferProgress(percent);
                        }
                    });
                }
            }
        });
        try {
            if (url.startsWith("android.resource:") || url.startsWith("content:")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            notifyListeners(Event.BUFFERING_START, null, null, null);
            player.prepareAsync();
        } catch (Exception e) {
            releaseMedia();
            notifyListeners(Event.ERROR, null, null, new XmPlayerException(String.valueOf(e.getMessage())));
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Asks for lasting audio focus for the music stream; true when it is granted. */
    private boolean gainFocus() {
        return audioManager().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void startProgress() {
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void releaseMedia() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            try {
                old.reset();
            } catch (Exception ignored) {
            }
            old.release();
        }
        prepared = false;
        playing = false;
        resumeOnGain = false;
    }

    private enum Event {
        START, PAUSE, STOP, COMPLETE, PREPARED, SWITCH, BUFFERING_START, BUFFERING_STOP, ERROR
    }

    private void notifyListeners(final Event event, final PlayableModel last, final PlayableModel current,
                                 final XmPlayerException exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener l : listeners) {
                    switch (event) {
                        case START:
                            l.onPlayStart();
                            break;
                        case PAUSE:
                            l.onPlayPause();
                            break;
                        case STOP:
                            l.onPlayStop();
                            break;
                        case COMPLETE:
                            l.onSoundPlayComplete();
                            break;
                        case PREPARED:
                            l.onSoundPrepared();
                            break;
                        case SWITCH:
                            l.onSoundSwitch(last, current);
                            break;
                        case BUFFERING_START:
                            l.onBufferingStart();
                            break;
                        case BUFFERING_STOP:
                            l.onBufferingStop();
                            break;
                        case ERROR:
                            l.onError(exception);
                            break;
                    }
                }
            }
        });
    }
}
