/*
 * Requests an SMS verification code through the netty-based SDK and relays its result, unchanged,
 * to a LoginGetSmsCallback.
 */
package com.neusoft.qdriveauto.mine.login;

import com.neusoft.qdriveauto.mine.login.inter.LoginGetSmsCallback;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.utils.QDNettyUtils;

/**
 * Login model
 *
 */
public class LoginModel {

    private static final String TAG = "hou";

    /**
     * 向服务器申请验证码
     */
    public static void getSms(String userPhone, final LoginGetSmsCallback callback) {
        // Both outcomes are forwarded as received, with the error code and message taken straight
        // from the SDK.
        QDNettyUtils.Login.getSMS(userPhone, new CallbackListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                callback.onGetSmsSuccess(baseBean);
            }

            @Override
            public void onFailure(int i, String s) {
                callback.onGetSmsFailure(i, s);
            }
        });
    }

}
