/*
 * Callback contract that reports whether changing the bound phone number succeeded, or failed with
 * an error code and message.
 */
package com.neusoft.qdriveauto.mine.changephone.inter;

/**
 * 换绑手机号成功或失败的回调
 *
 */
public interface ChangeCallback {
    void onChangeSuccess();

    void onChangeFailure(int code, String message);
}
