/*
 * Argument-free callback; PhoneService.freshContacts invokes it when one is set.
 */
package com.neusoft.qdriveauto.phone.inter;

/**
 * 手机通讯录改变的接口回调
 */
public interface PhoneFreshContactsListener {

    void onFreshContacts();
}
