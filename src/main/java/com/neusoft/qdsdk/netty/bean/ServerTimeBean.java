package com.neusoft.qdsdk.netty.bean;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Reply of 208: the server's clock in ms.
 */
public class ServerTimeBean extends BaseBean {
    private long time;

    public long getTime() {
        return time;
    }
}
