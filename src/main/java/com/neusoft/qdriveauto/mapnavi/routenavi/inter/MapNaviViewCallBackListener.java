/*
 * Pair of callbacks signalling that the map view was locked or unlocked.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi.inter;

/**
 * @description : 地图页面点击的回调
 */
public interface MapNaviViewCallBackListener {
    /**
     * 用户操作了地图
     */
    public void onLockMap();

    public void onUnLockMap();
}
