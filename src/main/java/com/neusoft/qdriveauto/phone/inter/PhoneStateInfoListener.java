/*
 * state() receives one of these four codes; callLogChange() signals call-log updates.
 */
package com.neusoft.qdriveauto.phone.inter;

/**
 * 手机通话状态变化的接口回调
 */
public interface PhoneStateInfoListener {
    int RING = 865;
    int IDLE = 866;
    int CALL = 867;
    int HOOK = 868;

    void state(int state_info);

    void callLogChange();
}
