/*
 * Event reporting the result of a login or registration as a LoginEnum code, with an optional
 * message.
 */
package com.neusoft.qdsdk.bean.eventbusbean;

/**
 * login或者register
 * 有账号密码
 */

public class LoginEventBean{
    private LoginEnum code;
    private String message;

    public LoginEventBean(LoginEnum code,String message){
        this.code=code;
        this.message=message;
    }

    /**
     * A message alone always means FAILURE.
     */
    public LoginEventBean(String message){
        code=LoginEnum.FAILURE;
        this.message=message;
    }

    /**
     * The message stays null here and in the no-argument constructor.
     */
    public LoginEventBean(LoginEnum code){
        this.code=code;
    }

    /**
     * No arguments means plain SUCCESS, with no message.
     */
    public LoginEventBean(){
        code=LoginEnum.SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LoginEnum getCode() {
        return code;
    }

    public void setCode(LoginEnum code) {
        this.code = code;
    }

    public enum LoginEnum{
        SUCCESS, SUCCESS_SET_PASSWORD,FAILURE,LOGIN_OUT
    }

}
