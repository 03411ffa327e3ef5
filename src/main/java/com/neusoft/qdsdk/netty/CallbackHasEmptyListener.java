/*
 * Callback with a separate onEmpty case, alongside a typed success and a failure with error code
 * and message.
 */
package com.neusoft.qdsdk.netty;

public interface CallbackHasEmptyListener<T> {

    void onEmpty();

    void onSuccess(T response);

    void onFailure(int errorCode, String errorMsg);
}
