/*
 * Callback that reports either a typed success result or an error code with a message.
 */
package com.neusoft.qdsdk.netty;

public interface CallbackListener<T> {

    void onSuccess(T response);

    void onFailure(int errorCode, String errorMsg);
}
