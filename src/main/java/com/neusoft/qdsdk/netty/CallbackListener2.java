/*
 * Callback with no success payload; failure gives an error code and a message.
 */
package com.neusoft.qdsdk.netty;

public interface CallbackListener2 {

    void onSuccess();

    void onFailure(int errorCode, String errorMsg);

}
