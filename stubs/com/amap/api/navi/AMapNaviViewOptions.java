// Stand-in for AMap's AMapNaviViewOptions: how the navigation view shows the drive.
package com.amap.api.navi;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.amap.api.navi.model.RouteOverlayOptions;

/**
 * AMap's AMapNaviViewOptions: how the navigation view shows the drive. The stand-in view uses the
 * car picture, the car's place on screen, night mode and route drawing; the other settings belong
 * to parts of the real renderer that are not rebuilt and are only kept.
 */
public class AMapNaviViewOptions {
    boolean layoutVisible = true, trafficBarEnabled = true, afterRouteAutoGray, autoChangeZoom = true,
            autoDrawRoute = true, autoLockCar = true, cameraBubbleShow = true, cameraInfoUpdateEnabled = true,
            laneInfoShow = true, modeCrossDisplayShow = true, realCrossDisplayShow = true, naviNight,
            autoNaviViewNightMode, screenAlwaysBright, sensorEnable;
    double pointX = 0.5, pointY = 0.5;
    int tilt;
    Rect crossLandscape, crossPortrait;
    RouteOverlayOptions routeOverlayOptions;
    Bitmap carBitmap;

    public void setLayoutVisible(boolean b) {
        layoutVisible = b;
    }

    public void setTrafficBarEnabled(boolean b) {
        trafficBarEnabled = b;
    }

    /** Where the car stands, as fractions of the view's width and height. */
    public void setPointToCenter(double x, double y) {
        pointX = x;
        pointY = y;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public void setAfterRouteAutoGray(boolean b) {
        afterRouteAutoGray = b;
    }

    public void setAutoChangeZoom(boolean b) {
        autoChangeZoom = b;
    }

    public void setAutoDrawRoute(boolean b) {
        autoDrawRoute = b;
    }

    public void setAutoLockCar(boolean b) {
        autoLockCar = b;
    }

    public void setCameraBubbleShow(boolean b) {
        cameraBubbleShow = b;
    }

    public void setCameraInfoUpdateEnabled(boolean b) {
        cameraInfoUpdateEnabled = b;
    }

    public void setLaneInfoShow(boolean b) {
        laneInfoShow = b;
    }

    public void setModeCrossDisplayShow(boolean b) {
        modeCrossDisplayShow = b;
    }

    public void setRealCrossDisplayShow(boolean b) {
        realCrossDisplayShow = b;
    }

    public void setNaviNight(boolean b) {
        naviNight = b;
    }

    public void setAutoNaviViewNightMode(boolean b) {
        autoNaviViewNightMode = b;
    }

    public void setScreenAlwaysBright(boolean b) {
        screenAlwaysBright = b;
    }

    public void setSensorEnable(boolean b) {
        sensorEnable = b;
    }

    public void setCrossLocation(Rect landscape, Rect portrait) {
        crossLandscape = landscape;
        crossPortrait = portrait;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        routeOverlayOptions = options;
    }

    public void setCarBitmap(Bitmap bitmap) {
        carBitmap = bitmap;
    }
}
