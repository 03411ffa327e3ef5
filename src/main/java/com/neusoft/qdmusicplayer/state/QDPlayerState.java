package com.neusoft.qdmusicplayer.state;

/**
 * 播放音频的状态
 */
public enum QDPlayerState {
    /**
     * AudioDecodeRunnable keeps looping over tracks until the state becomes IDLE.
     */
    IDLE,  //闲置
    PREPARING,  //准备中
    PREPARED,   //准备完成状态
    PLAYING,  //播放中
    BUFFERING,   //buffer
    PAUSED,   //暂停状态
    COMPLETED,  //播放完成状态
    ERROR,  //错误
    RECONNECTING, //重连中
    PLAYING_CACHE,
    NEXT_MUSIC,  //下一首
    DESTROYED  //销毁
}
