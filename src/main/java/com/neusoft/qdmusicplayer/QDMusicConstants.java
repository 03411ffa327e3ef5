/*
 * Timing constants: the progress callback interval in milliseconds and the codec buffer wait in
 * microseconds.
 */
package com.neusoft.qdmusicplayer;

public class QDMusicConstants {

    /**
     * 超过1000 毫秒刷新一次
     */
    public static final long SEEK_SPACE = 1000;

    /**
     * 解码缓冲区等待超时（微秒）
     */
    public static final long TIMEOUT_US = 10000;
}
