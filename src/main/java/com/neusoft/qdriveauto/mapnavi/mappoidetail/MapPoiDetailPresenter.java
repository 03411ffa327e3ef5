/*
 * Presenter for the place detail screen. It keeps a reference to the view and forwards both map
 * actions to the static methods of MapPoiDetailModel, without state or logic of its own.
 */
package com.neusoft.qdriveauto.mapnavi.mappoidetail;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;

public class MapPoiDetailPresenter implements MapPoiDetailContract.Presenter {
    private MapPoiDetailView mMapPoiDetailView;

    public MapPoiDetailPresenter(MapPoiDetailView mapPoiDetailView) {
        // Registers itself on the view through setPresenter. MapPoiDetailView.initView depends on
        // this to get mPresenter before initData. A null view leaves the presenter unattached.
        if(mapPoiDetailView!=null){
            this.mMapPoiDetailView = mapPoiDetailView;
            mMapPoiDetailView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }
    /**
     * 在地图添加点标记
     * @param context
     * @param aMap
     * @param myPoiBean
     */
    @Override
    public void addMarkToMap(Context context, AMap aMap, MyPoiBean myPoiBean) {
        // The model method takes the map first and the context second, the reverse of this
        // method's order.
        MapPoiDetailModel.addMarkToMap(aMap,context,myPoiBean);
    }

    /**
     * 移动地图
     * @param aMap
     * @param latitude
     * @param longitude
     */
    @Override
    public void moveToMark(AMap aMap, double latitude, double longitude) {
        MapPoiDetailModel.moveCamera(aMap,latitude,longitude);
    }

}
