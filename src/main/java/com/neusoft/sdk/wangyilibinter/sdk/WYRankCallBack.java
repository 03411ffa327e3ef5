/*
 * Called by WangYiSDK.requestRankList; the list is null whenever the code is not 0.
 */
package com.neusoft.sdk.wangyilibinter.sdk;

import com.neusoft.sdk.wangyilibinter.bean.RankListBean;

import java.util.List;

public interface WYRankCallBack {
    //0表示成功；1表示失败；-1表示httpError;
    void responseRankList(int code, List<RankListBean> rankList);
}
