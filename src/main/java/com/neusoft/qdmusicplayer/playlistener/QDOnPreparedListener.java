/*
 * Callback giving the duration once prepared, and a music bean to display.
 */
package com.neusoft.qdmusicplayer.playlistener;

import com.neusoft.qdmusicplayer.bean.QDCommonMusicBean;

/**
 * 音频准备资源完成的回调
 */
public interface QDOnPreparedListener {
    void onPrepared(int duration);

    void showMusicInformation(QDCommonMusicBean qdCommonMusicBean);
}
