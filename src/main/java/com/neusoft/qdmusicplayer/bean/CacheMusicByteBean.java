/*
 * Holds one chunk of music bytes with its size, a decode delay and a play position, as a plain
 * mutable holder with getters and setters.
 */
package com.neusoft.qdmusicplayer.bean;

/**
 * 缓存的MP3字节bean
 */
public class CacheMusicByteBean {
    //byte数据
    private byte[] musicByte;

    //延时时间
    private long decodeDelayTime;

    private int byteSize;

    //播放位置
    private long nowPlayTime;

    public long getNowPlayTime() {
        return nowPlayTime;
    }

    public void setNowPlayTime(long nowPlayTime) {
        // Stores the argument divided by 1000000 with integer truncation, so 2,500,000 is read
        // back as 2, not as passed.
        this.nowPlayTime = nowPlayTime / 1000000;
    }

    public byte[] getMusicByte() {
        return musicByte;
    }

    public void setMusicByte(byte[] musicByte) {
        this.musicByte = musicByte;
    }

    public long getDecodeDelayTime() {
        return decodeDelayTime;
    }

    public void setDecodeDelayTime(long decodeDelayTime) {
        this.decodeDelayTime = decodeDelayTime;
    }

    public int getByteSize() {
        return byteSize;
    }

    public void setByteSize(int byteSize) {
        this.byteSize = byteSize;
    }
}
