package com.neusoft.sdk.wangyilibinter.bean;

/**
 * The server's envelope: code 0 means ok; data is JSON text that is parsed again.
 */
public class BaseBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
