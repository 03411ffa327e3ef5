package com.neusoft.qdsdk.bean.eventbusbean;

/**
 * Posted with the chat link's state.
 */
public class NettyStateBean {
    private int state;

    public NettyStateBean(int state) {
        this.state = state;
    }
}
