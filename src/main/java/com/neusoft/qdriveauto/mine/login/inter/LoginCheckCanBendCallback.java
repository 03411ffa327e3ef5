/*
 * Callback contract for a bind-eligibility check, delivering the response bean or error text.
 */
package com.neusoft.qdriveauto.mine.login.inter;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Description: 检查账号是否可以绑定回调接口
 */

public interface LoginCheckCanBendCallback {

    void onCheckCanBendSuccess(BaseBean data);

    void onCheckCanBendFailure(String errorInfo);

}
