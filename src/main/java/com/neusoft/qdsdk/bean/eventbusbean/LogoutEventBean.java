package com.neusoft.qdsdk.bean.eventbusbean;

/**
 * Posted when the server ends the session: 1003 logged in elsewhere, 1002 token expired.
 */
public class LogoutEventBean {
    private int code;
    private String message;

    public LogoutEventBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
