/*
 * Callback invoked with no arguments when music finishes playing.
 */
package com.neusoft.qdmusicplayer.playlistener;

/**
 * 音乐完成播放接口
 */
public interface QDOnCompletionListener {
    void onCompletion();
}
