package com.neusoft.qdriveauto.phone.adapter;

/**
 * 拨打号码的回调: a row of a list asks for its number to be called.
 */
public interface CallNumListner {
    void call(String number);
}
