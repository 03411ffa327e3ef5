/*
 * Reports an SMS code check's result: success, or error code and message.
 */
package com.neusoft.qdriveauto.mine.findpassword.inter;

public interface CheckSmSCallback {
    void onCheckSuccess();
    void onCheckFailure(int errCode, String errMsg);
}
