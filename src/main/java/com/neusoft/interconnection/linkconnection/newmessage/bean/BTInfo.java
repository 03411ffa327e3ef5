package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Pairs a Bluetooth connection state code with a device MAC string. The setters do no checking, so
 * either value stays 0 or null until set.
 */
public class BTInfo {
    //蓝牙连接状态
    private int btstate;
    //蓝牙设备 则对应蓝牙设备的macbuff
    private String btmac;

    public int getBtstate() {
        return btstate;
    }

    public void setBtstate(int btstate) {
        this.btstate = btstate;
    }

    public String getBtmac() {
        return btmac;
    }

    public void setBtmac(String btmac) {
        this.btmac = btmac;
    }
}
