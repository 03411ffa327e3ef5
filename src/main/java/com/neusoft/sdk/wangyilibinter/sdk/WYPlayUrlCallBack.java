package com.neusoft.sdk.wangyilibinter.sdk;

import com.neusoft.sdk.wangyilibinter.bean.PlayUrl;

/**
 * 获取歌曲播放地址的回调
 */
public interface WYPlayUrlCallBack {
    //0表示成功；1表示失败；-1表示httpError;
    void responsePlayUrl(int code, PlayUrl wyPlayUrlBean);
}
