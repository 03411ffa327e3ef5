package com.neusoft.qdmusicplayer.playlistener;

/**
 * 音频帧数据回调接口
 */
public interface QDOnAudioFrameListener {

    /**
     * 音频数据
     *
     * @param bufferData 数据
     * @param offsetInBytes 偏移
     * @param sizeInBytes 大小
     */
    void onAudioFrameAvailable(byte[] bufferData, int offsetInBytes, int sizeInBytes);
}
