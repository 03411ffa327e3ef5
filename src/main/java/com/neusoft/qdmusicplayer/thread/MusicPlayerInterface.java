/*
 * Steps the decode worker calls per track: fetch the bean, show it, init the extractor, decode,
 * then release.
 */
package com.neusoft.qdmusicplayer.thread;

import com.neusoft.qdmusicplayer.bean.QDCommonMusicBean;

public interface MusicPlayerInterface {

    //获取音乐内容
    QDCommonMusicBean getMusicMessage();

    void showMusicInformation(QDCommonMusicBean qdCommonMusicBean);

    /**
     * 初始化提取器
     *
     * @param qdCommonMusicBean 音乐信息
     */
    void initMediaExtractor(QDCommonMusicBean qdCommonMusicBean);

    //音频解码
    void decodeAudio();

    //释放掉解码器
    void releaseDecode();
}
