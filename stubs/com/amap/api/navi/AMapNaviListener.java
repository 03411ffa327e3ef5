// Stand-in for AMap's AMapNaviListener: what the navigation engine reports.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Declares the callbacks the navigation engine sends to its listeners. Several come in two forms:
 * route success by a result object or by bare route ids, failure by a result object or by an error
 * code. No method has a body, so an implementer must supply every one.
 */
public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onGetNavigationText(String text);

    void onGetNavigationText(int type, String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination();

    void onStartNavi(int type);

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int index);

    void onGpsOpenStatus(boolean enabled);

    void onNaviInfoUpdate(NaviInfo info);

    void onNaviInfoUpdated(AMapNaviInfo info);

    void onTrafficStatusUpdate();

    void updateCameraInfo(AMapNaviCameraInfo[] cameras);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void OnUpdateTrafficFacility(TrafficFacilityInfo info);

    void showCross(AMapNaviCross cross);

    void hideCross();

    void showLaneInfo(AMapLaneInfo[] lanes, byte[] background, byte[] recommended);

    void showLaneInfo(AMapLaneInfo lane);

    void hideLaneInfo();

    void onCalculateRouteSuccess(int[] routeIds);

    void notifyParallelRoad(int type);

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void onPlayRing(int type);

    void onCalculateRouteFailure(int errorCode);

    void onEndEmulatorNavi();

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void showModeCross(AMapModelCross cross);

    void hideModeCross();

    void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status);

    void onNaviRouteNotify(AMapNaviRouteNotifyData data);

    void onGpsSignalWeak(boolean weak);
}
