/*
 * Callback contract for an SMS request. A failure carries a numeric status alongside the error
 * text.
 */
package com.neusoft.qdriveauto.mine.login.inter;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Description: 获取短信接口
 */

public interface LoginGetSmsCallback {

    void onGetSmsSuccess(BaseBean data);

    void onGetSmsFailure(int status, String errorInfo);

}
