/*
 * Called by WangYiSDK.requestSongList; the list is null whenever the code is not 0.
 */
package com.neusoft.sdk.wangyilibinter.sdk;

import com.neusoft.sdk.wangyilibinter.bean.SongListBean;

import java.util.List;

public interface WYSongListCallBack {
    //0表示成功；1表示失败；-1表示httpError;
    void responseSongList(int code, List<SongListBean> songList);
}
