/*
 * Callback contract reporting a login result, either user info or an error message.
 */
package com.neusoft.qdriveauto.mine.login.inter;

import com.neusoft.qdsdk.bean.locationbean.UserInfo;

/**
 * Description: 登录回调接口
 */

public interface LoginCallback {

    void onLoginSuccess(UserInfo data);

    void onLoginFailure(String errorInfo);

}
