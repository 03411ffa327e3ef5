/*
 * Converts a screen pixel on the AMap view into a latitude and longitude through the map's current
 * projection.
 */
package com.neusoft.qdriveauto.mapnavi.mapfriendselect;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;

public class MapFriendSelectModel {
    /**
     * 屏幕坐标转地理坐标
     * @param screenX x坐标
     * @param screenY y坐标
     * @return 经纬度
     */
    public static MyLatLongBean screenToLocation(int screenX, int screenY, AMap aMap){
        Projection projection = aMap.getProjection();
        Point point = new Point(screenX, screenY);
        // The result depends on the camera at call time, so the same pixel maps to another place
        // after the map pans or zooms.
        LatLng latLng = projection.fromScreenLocation(point);
        return new MyLatLongBean(latLng.latitude, latLng.longitude);
    }

}
