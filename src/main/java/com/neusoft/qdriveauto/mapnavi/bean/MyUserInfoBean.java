/*
 * Pairs another group member's location info with the map Marker drawn for that member, so the
 * marker can be found and updated when that member's info changes.
 */
package com.neusoft.qdriveauto.mapnavi.bean;

import com.amap.api.maps.model.Marker;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;

/**
 * 群内其他用户的位置信息及其在地图上的标记
 */
public class MyUserInfoBean {

    private UserInfo userInfo;
    /**
     * Null until setMarker is called, for example before the member's marker has been added to the
     * map.
     */
    private Marker marker;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
