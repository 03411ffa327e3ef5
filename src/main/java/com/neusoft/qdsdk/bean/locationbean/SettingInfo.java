/*
 * Serializable user settings stored as ints; friendShield starts at 1 and the other two at 0.
 */
package com.neusoft.qdsdk.bean.locationbean;

import java.io.Serializable;

public class SettingInfo implements Serializable {
    public int friendShield= 1;  //朋友屏蔽
    public int selfStealth;       //自身隐身
    public int onlyWifiDownload;  //仅wif下载
}
