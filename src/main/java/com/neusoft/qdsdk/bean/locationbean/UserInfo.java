package com.neusoft.qdsdk.bean.locationbean;

import com.neusoft.qdsdk.netty.vo.UserResultVo;

import java.util.Map;

/**
 * The logged-in user (login replies, kept in prefs "user_info") and a group member's position on
 * the map. The profile is UserResultVo's; this adds the login, settings and map fields.
 */
public class UserInfo extends UserResultVo {
    public String wxUnionId;
    public String qqUnionId;
    /**
     * 0 when the account was made by SMS login and has no password yet.
     */
    private int regLogType;
    private int wifiOn;
    public SettingInfo settings;
    public Map<String, Object> paramsMap;
    public double longitude;
    public double latitude;
    public int groupId;
    public int isMaster;

    public String getWxUnionId() {
        return wxUnionId;
    }

    public String getQqUnionId() {
        return qqUnionId;
    }

    public int getRegLogType() {
        return regLogType;
    }

    public void setWifiOn(int wifiOn) {
        this.wifiOn = wifiOn;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
