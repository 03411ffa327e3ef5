/*
 * Status codes sent to onNettyLife for connection success, failure, refusal, timeout and failed
 * connect attempts.
 */
package com.neusoft.qdsdk.netty.client;

public interface NettyLife {
    int FAILURE = 0;
    int SUCCESS = 1;
    int RECONNECT = 3;
    //连接被拒绝
    int EXCEPTION_REFUSED = -1;
    //超时
    int EXCEPTION_TIME_OUT = -2;

    void onNettyLife(int status);
}
