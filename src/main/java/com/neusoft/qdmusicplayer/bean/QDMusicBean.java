package com.neusoft.qdmusicplayer.bean;

/**
 * 播放音乐bean基类
 */
public interface QDMusicBean extends QDCommonMusicBean {
    /**
     * 获取音乐路径
     * @return 返回音乐路径
     */
    String getQDMusicPath();
}
