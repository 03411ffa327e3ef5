/*
 * Calculates driving routes with the AMap navigation engine, draws each returned route as a
 * traffic-coloured overlay and lets the caller switch the highlighted route. startCalcRoute first
 * clears old overlays and reads the route flags that setStrategy stored in shared preferences. It
 * then registers a listener that removes itself and starts the calculation. When the result comes
 * back, the listener draws overlays, hands path beans to the callback and selects the first route.
 * The overlay array and z-index counter are static, so all callers share one route set, and each
 * new calculation replaces the previous one.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.inter.RouteCallBackListener;
import com.neusoft.qdriveauto.mapnavi.searchkey.SearchKeyModel;
import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so every caller works on the same overlays and z-order counter.
 */
public class RouteResultModel {

    /**
     * Drawn overlays keyed by engine route id. SparseArray keeps keys in ascending order, so a
     * position passed to changeRoute maps to the n-th smallest id. For example, ids 12 and 13 give
     * position 0 → 12 and position 1 → 13.
     */
    private static SparseArray<RouteOverLay> routeOverlays = new SparseArray<>();
    /**
     * Next z-index for the selected overlay. clearRoute resets it to 1, and each selection
     * increments it so the latest choice sits above earlier ones; three selections use 1, 2 and 3.
     */
    private static int zindex = 1;

    public static void startCalcRoute(final Context mContext, MyPoiBean startBean, final MyPoiBean endBean,
                                      ArrayList<MyPoiBean> waypointList, final AMapNavi mAMapNavi, final AMap aMap,
                                      final RouteCallBackListener callBackListener) {
        // Removes the previous calculation's overlays first, so their ids cannot mix with the new
        // result in routeOverlays.
        clearRoute();
        // A negative strategy skips both listener registration and the calculate call below, so no
        // callback reaches the caller. getStrategyFlag returns 0 if conversion throws, which still
        // calculates.
        int crossStrategy = getStrategyFlag(mAMapNavi);
        if (crossStrategy >= 0) {
            // The listener is registered before calculateDriveRoute, so it is in place before any
            // result callback can be delivered.
            initCalcRouteListener(mContext, mAMapNavi, aMap, callBackListener, endBean);
        }

        List<NaviLatLng> start = new ArrayList<>();
        List<NaviLatLng> end = new ArrayList<>();
        List<NaviLatLng> points = new ArrayList<>();

        // startBean and endBean must be non-null. Start and end each hold exactly one point.
        start.add(new NaviLatLng(startBean.getLatitude(), startBean.getLongitude()));
        end.add(new NaviLatLng(endBean.getLatitude(), endBean.getLongitude()));

        // A null or empty waypoint list leaves points empty, which requests a direct start-to-end
        // route. Otherwise the waypoints are passed in list order.
        if(waypointList!=null&& waypointList.size()>0){
            for(int i=0; i<waypointList.size(); i++){
                points.add(new NaviLatLng(waypointList.get(i).getLatitude(),waypointList.get(i).getLongitude()));
            }
        }

        if(crossStrategy>=0) {
            // Results do not come back from this call; they arrive through the listener registered
            // above.
            mAMapNavi.calculateDriveRoute(start, end, points, crossStrategy);
        }
    }

    /**
     * Removes every overlay from the map before clearing the array, because clearing alone would
     * only drop the references and leave the lines drawn. It also resets the z-index counter.
     */
    public static void clearRoute() {
        for (int j = 0; j < routeOverlays.size(); j++) {
            RouteOverLay overLay = routeOverlays.valueAt(j);
            overLay.removeFromMap();
        }

        routeOverlays.clear();
        zindex = 1;
    }

    /**
     * Draws one route and records it under route id i, the key changeRoute later uses to look it
     * up. The camera tilt is reset to 0 so routes are shown top-down.
     */
    public static void drawRoutes(Context context,int i, AMapNaviPath path, AMap aMap) {
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        final RouteOverLay routeOverLay = new RouteOverLay(aMap, path, context);

        RouteOverlayOptions routeOverlay = getRouteOverlay(context);
        routeOverLay.setRouteOverlayOptions(routeOverlay);
        // Colours the line by traffic state using the textures from getRouteOverlay. Traffic light
        // markers are hidden.
        routeOverLay.setTrafficLine(true);

        routeOverLay.setLightsVisible(false);
        routeOverLay.addToMap();
        routeOverlays.put(i, routeOverLay);
    }

    /**
     * Builds new options on each call. It decodes one bitmap per traffic state (unknown, smooth,
     * slow, jam, very jam) plus the arrow texture, so each drawn route decodes six bitmaps.
     */
    public static RouteOverlayOptions getRouteOverlay(Context context) {
        RouteOverlayOptions routeOverlay = new RouteOverlayOptions();
        routeOverlay.setUnknownTraffic(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.custtexture)
        );

        routeOverlay.setSmoothTraffic(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.custtexture_green)
        );

        routeOverlay.setSlowTraffic(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.custtexture_slow)
        );

        routeOverlay.setJamTraffic(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.custtexture_bad)
        );

        routeOverlay.setVeryJamTraffic(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.custtexture_serious)
        );

        routeOverlay.setArrowOnTrafficRoute(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.position_map_icon_start)
        );
        return routeOverlay;
    }

    /**
     * position is an index into routeOverlays, not a route id, and must be within 0 to size-1. The
     * engine route is selected even when aMap is null, but highlighting and camera moves need the
     * map.
     */
    public static void changeRoute(int position, AMapNavi mAMapNavi, AMap aMap) {
        int naviRouteId = routeOverlays.keyAt(position);
        mAMapNavi.selectRouteId(naviRouteId);

        if(aMap!=null) {
            // With a single route there is nothing to dim, so transparency and z-order are left
            // alone. With several routes, all are dimmed to 0.4 and the chosen one is made opaque
            // and raised above the others.
            if (routeOverlays.size() > 1) {

                for (int i = 0; i < routeOverlays.size(); i++) {
                    int key = routeOverlays.keyAt(i);
                    routeOverlays.get(key).setTransparency(0.4f);
                }

                routeOverlays.get(naviRouteId).setTransparency(1f);
                routeOverlays.get(naviRouteId).setZindex(zindex++);
            }

            // Frames the chosen route with 60dp padding on the right, top and bottom and half the
            // screen width on the left. For example, a 1920px-wide screen leaves 960px on the
            // left.
            int padding = DataUtils.dip2px(
                    MyApplication.getMyApplication(), 60);
            aMap.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(
                            routeOverlays.get(naviRouteId).getAMapNaviPath().getBoundsForPath(),
                            (int) (MyApplication.getMyApplication().getMyScreenWidth()*0.5f), padding, padding, padding
                    ));
        }
    }

    /**
     * Reads the four flags stored by setStrategy, each defaulting to false, and converts them to
     * an engine strategy code. The last argument, true, asks for multiple alternative routes. If
     * conversion throws, the stack trace is printed and 0 is returned.
     */
    public static int getStrategyFlag(AMapNavi mapNavi) {
        boolean congestion = (boolean) SharedPreferencesUtils.getParam(
                MyApplication.getMyApplication(), "CALC_CONGESTION_CONDITION", false);
        boolean charges = (boolean) SharedPreferencesUtils.getParam(
                MyApplication.getMyApplication(), "CALC_CHARGES_CONDITION", false);
        boolean highSpeed = (boolean) SharedPreferencesUtils.getParam(
                MyApplication.getMyApplication(), "CALC_HIGH_SPEED_CONDITION", false);
        boolean toll = (boolean) SharedPreferencesUtils.getParam(
                MyApplication.getMyApplication(), "CALC_AVOID_HIGH_SPEED_CONDITION", false);

        int crossStrategy = 0;
        try {
            // Arguments go in the order congestion, toll, charges, highSpeed. Here toll holds the
            // value read from the avoid-high-speed key.
            crossStrategy = mapNavi.strategyConvert(congestion, toll, charges, highSpeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crossStrategy;
    }

    /**
     * Records endBean as a search history entry stamped with the current time in milliseconds.
     * Only the title, address and coordinates are copied.
     */
    public static void savePoiHistory(MyPoiBean endBean) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setTimeFlag(System.currentTimeMillis());
        bean.setTitle(endBean.getTitle());
        bean.setAddress(endBean.getAddress());
        bean.setLatitude(endBean.getLatitude());
        bean.setLongitude(endBean.getLongitude());

        SearchKeyModel.saveHistory(bean);
    }

    /**
     * Registers an anonymous listener that removes itself on init success or failure and on route
     * success or failure, so each startCalcRoute call yields at most one route result. Most other
     * engine callbacks are left empty.
     */
    public static void initCalcRouteListener(final Context context, final AMapNavi aMapNavi,
                                             final AMap aMap, final RouteCallBackListener callBack,
                                             final MyPoiBean endBean) {
        aMapNavi.addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onInitNaviFailure() {
                LogUtils.d("onInitNaviFailure");
                // Removing the listener here also stops it from receiving any later route result.
                aMapNavi.removeAMapNaviListener(this);
            }

            @Override
            public void onInitNaviSuccess() {
                LogUtils.d("onInitNaviSuccess");
                aMapNavi.removeAMapNaviListener(this);
            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onTrafficStatusUpdate() {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onGetNavigationText(int i, String s) {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onEndEmulatorNavi() {

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onGpsOpenStatus(boolean b) {

            }

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {

            }

            @Override
            public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

            }

            @Override
            public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

            }

            @Override
            public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

            }

            @Override
            public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {

            }

            @Override
            public void hideCross() {

            }

            @Override
            public void showModeCross(AMapModelCross aMapModelCross) {

            }

            @Override
            public void hideModeCross() {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

            }

            @Override
            public void hideLaneInfo() {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {
            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void notifyParallelRoad(int i) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

            }

            @Override
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

            }

            @Override
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

            }

            @Override
            public void onPlayRing(int i) {

            }

            @Override
            public void onReCalculateRouteForTrafficJam() {

            }

            @Override
            public void onReCalculateRouteForYaw() {

            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
                // Of the failure callbacks, only this overload reports to the caller; the
                // int-based one above is empty. routeOverlays is already empty here, because
                // clearRoute ran before calculation.
                callBack.fail();
                aMapNavi.removeAMapNaviListener(this);
            }

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                // Removed first, so engine events from later calculations no longer reach this
                // callback.
                aMapNavi.removeAMapNaviListener(this);
                ArrayList<MyRouteResultPathBean> resultBeans = new ArrayList<>();
                int[] ids = aMapCalcRouteResult.getRouteid();
                // A null or empty id array counts as no data. Ids without a path in getNaviPaths
                // are skipped, so resultBeans can be shorter than ids.
                if(ids!=null&&ids.length!=0) {
                    HashMap<Integer, AMapNaviPath> paths = aMapNavi.getNaviPaths();
                    for (int i=0; i<ids.length; i++) {
                        AMapNaviPath path = paths.get(ids[i]);
                        if(path != null) {
                            if(aMap != null) {
                                // Overlays are drawn only when a map is given; the bean list is
                                // built either way.
                                drawRoutes(context, ids[i], path, aMap);
                            }

                            // Each bean carries total length, total time, labels, traffic light
                            // count and the path itself.
                            MyRouteResultPathBean pathBean = new MyRouteResultPathBean();
                            pathBean.setAllLength(path.getAllLength());
                            pathBean.setAllTime(path.getAllTime());
                            pathBean.setLabel(path.getLabels());
                            pathBean.setLightSize(path.getLightList().size());
                            pathBean.setNaviPath(path);
                            resultBeans.add(pathBean);
                        }
                    }

                    // Stored in a static field of RouteNaviService before the success callback, so
                    // the destination is already set when the view receives the routes.
                    RouteNaviService.calcEndBean = endBean;
                    callBack.success(resultBeans);
                    // Runs after success, so the first route in overlay order (the lowest route
                    // id) is selected and framed. Without a map no overlay is drawn, so the first
                    // route id is selected directly.
                    if (aMap != null) changeRoute(0, aMapNavi, aMap);
                    else aMapNavi.selectRouteId(ids[0]);
                } else {
                    // In this case no overlay is drawn and no route is selected.
                    callBack.noData();
                }
            }

            @Override
            public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

            }

            @Override
            public void onGpsSignalWeak(boolean b) {

            }
        });
    }

    /**
     * These setters only persist values to shared preferences; none of them touches the map or the
     * navigation engine.
     */
    public static void setDayNightType(int type) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "KEY_DAY_NIGHT", type);
    }

    public static void setVoiceType(int type) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", type);
    }

    public static void setTraffic(boolean show) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "KEY_TRAFFIC", show);
    }

    /**
     * Persists the four flags that getStrategyFlag reads back. They take effect on the next
     * startCalcRoute, not on routes already drawn. RouteResultPresenter passes its highSpeed into
     * avoidHighSpeed and its toll into highSpeed by position.
     */
    public static void setStrategy(boolean congestion, boolean charges, boolean avoidHighSpeed, boolean highSpeed) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_CONGESTION_CONDITION", congestion);
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_CHARGES_CONDITION", charges);
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_AVOID_HIGH_SPEED_CONDITION", avoidHighSpeed);
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_HIGH_SPEED_CONDITION", highSpeed);


    }
}
