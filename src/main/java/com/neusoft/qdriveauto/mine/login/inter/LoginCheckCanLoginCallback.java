/*
 * Callback contract for a login-eligibility check, delivering user info on success, error text
 * otherwise.
 */
package com.neusoft.qdriveauto.mine.login.inter;

import com.neusoft.qdsdk.bean.locationbean.UserInfo;

/**
 * Description: 检查账号是否可以登录回调接口
 */

public interface LoginCheckCanLoginCallback {

    void onCheckCanLoginSuccess(UserInfo data);

    void onCheckCanLoginFailure(String errorInfo);

}
