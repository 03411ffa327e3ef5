/*
 * Player output kinds: direct play or output of PCM data.
 */
package com.neusoft.qdmusicplayer.state;

/**
 * 播放器播放类型的统一
 */
public enum QDPlayType {
    DIRECT_PLAY,
    OUT_PCM
}
