/*
 * Listener contract that GpsUtils stores; showUserGps receives a list of UserInfo.
 */
package com.neusoft.qdsdk.gps;

import com.neusoft.qdsdk.bean.locationbean.UserInfo;

import java.util.List;

public interface GpsInterface {

    void showUserGps(List<UserInfo> userInfo);
}
