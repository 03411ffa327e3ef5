/*
 * Static map helpers for the place detail screen. addMarkToMap replaces whatever is on the AMap
 * with one red location marker at the bean's coordinates, then centres the camera there.
 * moveCamera leaves the actual camera movement to MapNaviModel.
 */
package com.neusoft.qdriveauto.mapnavi.mappoidetail;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.MapNaviModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;

public class MapPoiDetailModel {
    public static void addMarkToMap(AMap aMap, Context context, MyPoiBean myPoiBean){
        // Clears earlier markers first, so each call leaves only this place's marker on the map.
        aMap.clear(true);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(myPoiBean.getLatitude(), myPoiBean.getLongitude()));
        markerOption.draggable(true);//设置Marker可拖动
        // The icon bitmap is decoded from resources again on every call.
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),R.mipmap.navi_icon_location_red)));
        aMap.addMarker(markerOption);
        // The camera moves only after the marker has been added, so the view lands on the new
        // marker.
        moveCamera(aMap,myPoiBean.getLatitude(), myPoiBean.getLongitude());
    }

    /**
     * 移动地图
     * @param aMap
     * @param latitude
     * @param longitude
     */
    public static void moveCamera(AMap aMap, double latitude, double longitude) {
        MapNaviModel.moveCamera(aMap, latitude, longitude);
    }
}
