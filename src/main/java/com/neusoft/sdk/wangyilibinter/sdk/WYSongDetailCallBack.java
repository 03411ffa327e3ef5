/*
 * Called by WangYiSDK.requestSongDetail; songs is the first song, null unless code 0.
 */
package com.neusoft.sdk.wangyilibinter.sdk;

import com.neusoft.sdk.wangyilibinter.bean.song.Songs;

public interface WYSongDetailCallBack {
    //0表示成功；1表示失败；-1表示httpError;
    void responseSongDetailList(int code, Songs songs);
}
