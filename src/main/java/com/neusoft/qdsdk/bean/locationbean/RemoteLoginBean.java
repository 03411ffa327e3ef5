package com.neusoft.qdsdk.bean.locationbean;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Push 110: the account logged in on another device.
 */
public class RemoteLoginBean extends BaseBean {
    private String loginTime;
    private String deviceName;

    public String getLoginTime() {
        return loginTime;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
