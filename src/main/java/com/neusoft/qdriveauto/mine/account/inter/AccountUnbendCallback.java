/*
 * Receives the outcome of an unbind request: success, or failure with code and message.
 */
package com.neusoft.qdriveauto.mine.account.inter;

public interface AccountUnbendCallback {
    void onUnbendSuccess();

    void onUnbendFailure(int code,String s);
}
