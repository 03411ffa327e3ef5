/*
 * Callback in which both success and failure carry a response of type T.
 */
package com.neusoft.qdsdk.netty;

public interface CallbackChatListener<T> {

    void onSuccess(T response);

    void onFailure(T response);
}
