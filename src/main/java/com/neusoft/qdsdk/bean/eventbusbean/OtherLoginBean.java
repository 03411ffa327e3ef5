package com.neusoft.qdsdk.bean.eventbusbean;

import com.neusoft.qdsdk.common.CommonEnum;

import java.util.Map;

/**
 * Outcome of a third-party login that did not log in: code 2 keeps the account's data for binding
 * a phone; other codes carry the server's message.
 */
public class OtherLoginBean {
    private int code;
    private CommonEnum.LoginType type;
    private Map<String, Object> data;
    private String message;

    public OtherLoginBean(int code, CommonEnum.LoginType type, Map<String, Object> data) {
        this.code = code;
        this.type = type;
        this.data = data;
    }

    public OtherLoginBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
