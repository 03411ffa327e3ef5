/*
 * Thread whose run hands control to PlayInterface.playAudioTrack once, logging on start and on
 * end.
 */
package com.neusoft.qdmusicplayer.thread;

import android.util.Log;

/**
 * 音频播放 runnable
 */
public class MediaPlayRunnable extends Thread{

    private PlayInterface playInterface;

    public MediaPlayRunnable(PlayInterface playInterface) {
        this.playInterface = playInterface;
    }

    @Override
    public void run() {
        Log.e("QDMusicExecutorService", getClass().getSimpleName()+"=="+Thread.currentThread().getName()+"start");
        // Blocks this thread until playAudioTrack returns; the end log marks that return.
        playInterface.playAudioTrack();
        Log.e("QDMusicExecutorService", getClass().getSimpleName()+"=="+Thread.currentThread().getName()+"end");
    }
}
