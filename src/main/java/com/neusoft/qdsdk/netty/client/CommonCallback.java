/*
 * Receives a decoded NettyBean; ClientHandler calls onRead on an executor thread.
 */
package com.neusoft.qdsdk.netty.client;

public interface CommonCallback {
    void onRead(NettyBean bean);
}
