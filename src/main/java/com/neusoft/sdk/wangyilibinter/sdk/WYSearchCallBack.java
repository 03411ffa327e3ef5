/*
 * Called by WangYiSDK.requestSearch; result is null unless code is 200.
 */
package com.neusoft.sdk.wangyilibinter.sdk;

import com.neusoft.sdk.wangyilibinter.bean.Result;

public interface WYSearchCallBack {
    //200表示成功；1表示失败；-1表示httpError;
    void responseSearchSong(int code, Result result);
}
