/*
 * Holds app-wide static values that any screen can read or overwrite. Nothing here is volatile or
 * synchronized, so a reader sees whatever the last writer stored. It also keeps two fixed arrays:
 * the municipality names and the permissions asked for at start.
 */
package com.neusoft.qdriveauto;

import android.Manifest;

import com.neusoft.qdriveauto.mainpage.MainPageView;

public class Constants {

    /**
     * Null until other code assigns the main page; it then keeps that view for as long as the
     * class stays loaded.
     */
    public static MainPageView mainPageView;

    /**
     * 服务器: 0 正式 1 测试
     */
    public static int changeServer = 0;

    /**
     * Null until assigned elsewhere.
     */
    public static String appId;

    /**
     * 当前定位城市
     */
    public static String currentCity;

    /**
     * 模拟导航
     */
    public static boolean EMULATOR_NAVI_FLAG = false;

    /**
     * 直辖市 (sorted: looked up with Arrays.binarySearch)
     */
    public static String[] zhixiaCity = {"上海", "上海市", "北京", "北京市", "天津", "天津市", "重庆", "重庆市"};

    /**
     * Latest weather text and temperature, both null until other code sets them.
     */
    public static String weather;
    public static String temperature;

    /**
     * 启动时申请的权限
     */
    public static String[] arrayPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
