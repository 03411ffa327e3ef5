/*
 * Reports a password reset's result: success, or error code and message.
 */
package com.neusoft.qdriveauto.mine.findpassword.inter;

public interface ResetPasswordCallback {
    void onResetSuccess();
    void onResetFailure(int errCode, String errMsg);
}
