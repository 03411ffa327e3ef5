package com.neusoft.qdmusicplayer.bean;

/**
 * 音乐播放bean的基类
 */
public interface QDCommonMusicBean {

    /**
     * 获取歌手名字
     * @return 歌手名字
     */
    String getQDMusicSonger();

    /**
     * 获取歌曲名称
     * @return 歌曲名称
     */
    String getQDMusicName();

    /**
     * For beans that are not QDMusicBean, the decode thread polls this every 300 ms.
     */
    boolean isPlayEnd();
}
