/*
 * Turns a screen pixel point into latitude and longitude through the map's current projection, so
 * the same pixel gives different coordinates after the camera moves.
 */
package com.neusoft.qdriveauto.mapnavi.mapselect;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;

public class MapSelectModel {

    /**
     * 屏幕像素坐标 转换成经纬度
     *
     * @param x
     * @param y
     * @param mAMap 当前地图对象
     * @return
     */
    public static MyLatLongBean screenToLocation(int x, int y, AMap mAMap) {
        Point point = new Point(x, y);
        LatLng latLng = mAMap.getProjection().fromScreenLocation(point);
        MyLatLongBean bean = new MyLatLongBean(latLng.latitude, latLng.longitude);
        return bean;
    }
}
