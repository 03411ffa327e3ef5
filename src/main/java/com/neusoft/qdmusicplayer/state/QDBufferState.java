/*
 * Buffering states: loading, load failed, and resumed playing.
 */
package com.neusoft.qdmusicplayer.state;

/**
 * 缓存的状态
 */
public enum QDBufferState {
    LOADING,
    LOAD_FAIL,
    RESUME_PLAY
}
