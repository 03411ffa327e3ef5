/*
 * Playback order modes: whole-list loop, single-track loop and shuffle.
 */
package com.neusoft.qdmusicplayer.state;

/**
 * 音乐播放播放模式
 */
public enum QDLoopType {
    LIST_CIRCULATION,
    SINGLE_CIRCULATION,
    SHUFFLE
}
