/*
 * One event callback; data is meaningful only from offset for length bytes.
 */
package com.neusoft.qdlinkvrsdk.vrinterface;

/**
 * SDK给外部的回调接口
 */
public interface CallbackQDLinkVRSDK {

    void onEvent(String name, String params, byte[] data, int offset, int length);

}
