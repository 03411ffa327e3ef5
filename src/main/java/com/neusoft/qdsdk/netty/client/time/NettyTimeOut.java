/*
 * Callback a NettyTimer invokes from its scheduler thread when an id expires.
 */
package com.neusoft.qdsdk.netty.client.time;

public interface NettyTimeOut {
    void onTimeOut(Object id);
}
