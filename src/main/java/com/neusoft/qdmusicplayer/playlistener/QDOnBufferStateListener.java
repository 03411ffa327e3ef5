/*
 * Callback through which buffering changes are reported as a QDBufferState value.
 */
package com.neusoft.qdmusicplayer.playlistener;

import com.neusoft.qdmusicplayer.state.QDBufferState;

/**
 * 用于监听缓存状态的接口
 */
public interface QDOnBufferStateListener {
    void onBufferStateListener(QDBufferState qdBufferState);
}
