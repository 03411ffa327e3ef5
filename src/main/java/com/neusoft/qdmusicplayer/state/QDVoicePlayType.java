/*
 * Playback kinds: local play or transmitted PCM play.
 */
package com.neusoft.qdmusicplayer.state;

/**
 * 播放的不同类型
 */
public enum QDVoicePlayType {
    LOCAL_PLAY,
    PCM_TRANSMIT_PLAY
}
