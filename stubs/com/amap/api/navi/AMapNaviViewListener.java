// Stand-in for AMap's AMapNaviViewListener: what the navigation view reports.
package com.amap.api.navi;

/**
 * Callbacks a navigation view sends; onNaviBackClick is the only one that returns a value.
 */
public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();

    void onMapTypeChanged(int type);

    void onNaviViewShowMode(int mode);
}
