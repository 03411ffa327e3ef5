/*
 * Generic callback that reports either a typed result or an error message.
 */
package com.neusoft.qdriveauto.friend;

public interface MessageCallBack<T> {
    public void onSuccess(T bean);
    public void onFail(String error);
}
