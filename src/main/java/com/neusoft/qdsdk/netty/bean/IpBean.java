package com.neusoft.qdsdk.netty.bean;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Reply of 121: the address the server sees for this client.
 */
public class IpBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
