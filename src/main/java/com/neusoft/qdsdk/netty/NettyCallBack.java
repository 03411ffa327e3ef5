/*
 * Abstract callback passed to QDriveNettyClient.updateGPS; subclasses must implement onSuccess and
 * onFailure, while onPushSuccess is optional and does nothing by default.
 */
package com.neusoft.qdsdk.netty;

public abstract class NettyCallBack<T> {

    public abstract void onSuccess(T response);

    public abstract void onFailure(int errorCode, String errorMsg);

    public void onPushSuccess(T response) {
    }
}
