/*
 * Single playback entry point run by MediaPlayRunnable on its thread.
 */
package com.neusoft.qdmusicplayer.thread;

public interface PlayInterface {

    //播放音频
    void playAudioTrack();
}
