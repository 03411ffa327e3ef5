/*
 * Argument-free callback that PhoneService fires when the date changes.
 */
package com.neusoft.qdriveauto.phone.inter;

/**
 * 时间改变接口回调
 */
public interface DateChangeListener {

    void onChange();
}
