/*
 * Applies and persists navigation map settings through static helpers. setNaviMapOptions builds
 * the full AMapNaviViewOptions set, reading the stored day/night mode and traffic flag from
 * SharedPreferences. setTraffic and setDayNightType write those same keys and apply the change at
 * once, so a later setup starts from the last choice. setMapNaviViewListener turns the view's lock
 * events into MapNaviViewCallBackListener calls, while setStrategy and setVoiceType only store
 * values.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.MapNaviViewCallBackListener;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultModel;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;

public class RouteNaviModel {

    public static void setNaviMapOptions(Context context, AMapNaviView aMapNaviView) {
        AMapNaviViewOptions options = aMapNaviView.getViewOptions();
        options.setLayoutVisible(false);
        options.setTrafficBarEnabled(false);
        // Anchors the car at half the view width and two thirds of its height, given as ratios of
        // the view size.
        options.setPointToCenter(0.5, 0.6666666666666666);
        options.setTilt(0);
        options.setAfterRouteAutoGray(true);
        options.setAutoChangeZoom(false);
        options.setAutoDrawRoute(true);
        options.setAutoLockCar(true);
        options.setCameraBubbleShow(true);
        options.setCameraInfoUpdateEnabled(true);
        options.setLaneInfoShow(true);
        options.setModeCrossDisplayShow(true);
        // Default for the night flag. The switch below overrides it only when the stored mode is
        // 0, 1 or 2; any other value leaves auto night mode as getViewOptions returned it.
        options.setNaviNight(false);
        options.setRealCrossDisplayShow(true);
        options.setScreenAlwaysBright(true);
        options.setSensorEnable(true);
        // 0: auto, 1: day, 2: night
        int dayNight = (int) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_DAY_NIGHT", 0);
        switch (dayNight) {
            case 0:
                options.setAutoNaviViewNightMode(true);
                options.setNaviNight(false);
                break;
            case 1:
                options.setAutoNaviViewNightMode(false);
                options.setNaviNight(false);
                break;
            case 2:
                options.setAutoNaviViewNightMode(false);
                options.setNaviNight(true);
                break;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);

        Point point = new Point();
        // getRealSize gives the full physical display size, including the areas taken by system
        // bars.
        display.getRealSize(point);

        // width is the short side of the screen, height the long side
        int width;
        int height;
        // Sorting the two sides makes the layout below the same whether the display reports itself
        // in landscape or portrait.
        if (point.x > point.y) {
            width = point.y;
            height = point.x;
        } else {
            width = point.x;
            height = point.y;
        }
        // Example: a 1920x1080 display gives width 1080 and height 1920, so y = (int)(1080 *
        // 0.45f) = 486, and each cross image box starts 486 px from the top.
        int y = (int) (width * 0.45f);
        // Each Rect is left, top, right, bottom: 15dp in from the left, y from the top, a right
        // edge at 45% of the long side minus 70dp, and a bottom 15dp above the short side. The
        // second rect's right edge sits a further 15dp inside.
        options.setCrossLocation(new Rect(DataUtils.dip2px(context, 15.0f), y,
                        (int) ((height - DataUtils.dip2px(context, 70.0f)) * 0.45f), width - DataUtils.dip2px(context, 15.0f)),
                new Rect(DataUtils.dip2px(context, 15.0f), y,
                        (int) ((height - DataUtils.dip2px(context, 70.0f)) * 0.45f - DataUtils.dip2px(context, 15.0f)),
                        width - DataUtils.dip2px(context, 15.0f)));
        // Draws the route with the same overlay options that RouteResultModel builds.
        options.setRouteOverlayOptions(RouteResultModel.getRouteOverlay(context));
        aMapNaviView.setViewOptions(options);
        // Traffic comes from KEY_TRAFFIC, the key setTraffic writes, and defaults to off.
        aMapNaviView.getMap().setTrafficEnabled((boolean) SharedPreferencesUtils.getParam(context, "KEY_TRAFFIC", false));
    }

    /**
     * callback is called without a null check on each lock change, so it must not be null; every
     * other listener event is ignored.
     */
    public static void setMapNaviViewListener(AMapNaviView aMapNaviView, MapNaviViewCallBackListener callback) {
        aMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {
            @Override
            public void onNaviSetting() {

            }

            @Override
            public void onNaviCancel() {

            }

            @Override
            public boolean onNaviBackClick() {
                return false;
            }

            @Override
            public void onNaviMapMode(int i) {

            }

            @Override
            public void onNaviTurnClick() {

            }

            @Override
            public void onNextRoadClick() {

            }

            @Override
            public void onScanViewButtonClick() {

            }

            @Override
            public void onLockMap(boolean b) {
                LogUtils.d("onLockMap" + b);
                // Maps the boolean onto the two callback methods: true goes to onLockMap and false
                // to onUnLockMap.
                if (b) {
                    callback.onLockMap();
                } else {
                    callback.onUnLockMap();
                }
            }

            @Override
            public void onNaviViewLoaded() {

            }


            @Override
            public void onMapTypeChanged(int i) {
            }

            @Override
            public void onNaviViewShowMode(int i) {

            }
        });
    }

    /**
     * Only stores the four route preference flags. Nothing here recalculates a route, so code
     * reading these keys sees the new values on its next read.
     */
    public static void setStrategy(boolean calcCongestionCondition, boolean calcChargesCondition, boolean calcAvoidHighSpeedCondition, boolean calcHighSpeedCondition) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_CONGESTION_CONDITION", calcCongestionCondition);
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_CHARGES_CONDITION", calcChargesCondition);
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_AVOID_HIGH_SPEED_CONDITION", calcAvoidHighSpeedCondition);
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CALC_HIGH_SPEED_CONDITION", calcHighSpeedCondition);
    }

    /**
     * Persists the choice and switches the layer on the live map, keeping the view and the value
     * that setNaviMapOptions reads in step.
     */
    public static void setTraffic(boolean isEnable, AMapNaviView aMapNaviView) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "KEY_TRAFFIC", isEnable);
        aMapNaviView.getMap().setTrafficEnabled(isEnable);
    }

    public static void setDayNightType(int dayNightType, AMapNaviView aMapNaviView) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "KEY_DAY_NIGHT", dayNightType);
        AMapNaviViewOptions options = aMapNaviView.getViewOptions();
        // Uses the same 0/1/2 mapping as setNaviMapOptions (auto, day, night), so the two switches
        // must change together. Any other value is stored but changes no option.
        switch (dayNightType) {
            case 0:
                options.setAutoNaviViewNightMode(true);
                options.setNaviNight(false);
                break;
            case 1:
                options.setAutoNaviViewNightMode(false);
                options.setNaviNight(false);
                break;
            case 2:
                options.setAutoNaviViewNightMode(false);
                options.setNaviNight(true);
                break;
        }
        aMapNaviView.setViewOptions(options);
    }

    /**
     * Stores the voice type only; nothing is applied to the view here.
     */
    public static void setVoiceType(int voiceType) {
        SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", voiceType);
    }
}
