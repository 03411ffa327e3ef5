/*
 * Links the map-select view to the result, collect and select models and keeps no state except the
 * view. A nearby search first clears the map markers, then MapResultModel calls back. On success
 * the list goes to the view. On failure or no data, the camera moves back to the location stored
 * in MyLocationService and the matching placeholder is shown. Marker drawing, saving and
 * screen-to-coordinate conversion are passed straight to the models.
 */
package com.neusoft.qdriveauto.mapnavi.mapselect;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.collect.CollectModel;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;

import java.util.ArrayList;

/**
 * 地图选点的Presenter。
 */
public class MapSelectPresenter implements MapSelectContract.Presenter {

    /**
     * Only set when the constructor receives a non-null view. The other methods use it without
     * checking, so they depend on that.
     */
    private MapSelectView mMapSelectView;

    public MapSelectPresenter(MapSelectView mapSearchView) {
        if (mapSearchView != null) {
            mMapSelectView = mapSearchView;
            // Registers itself with the view. MapSelectView's constructors drop the presenter they
            // create, so this call is how the view gets mPresenter.
            mMapSelectView.setPresenter(this);
        }

    }

    @Override
    public void start() {

    }

    /**
     * 查询周边兴趣点
     *
     * @param aMap
     * @param locationBean
     * @param context
     */
    @Override
    public void getNearByData(final AMap aMap, MyLatLongBean locationBean, Context context, int chargeStationType) {
        // Old markers are removed before the search starts, so the previous results do not stay on
        // the map while the new ones load.
        MapResultModel.clearMarkers(aMap);
        MapResultModel.getNearByData(context, "", locationBean, chargeStationType, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> myPoiBeanList) {
                mMapSelectView.onDataResult(myPoiBeanList);
            }

            @Override
            public void fail() {
                // Recenters on the location service's stored location. MapSelectView only starts a
                // search after checking that this location is not null.
                MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                mMapSelectView.showNetFailView();
            }

            @Override
            public void noData() {
                MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                mMapSelectView.showNoDataView();
            }
        });
    }

    /**
     * 标记覆盖物上地图
     *
     * @param mAMap
     * @param context
     * @param dataList
     * @param selectedPosition
     * @param isListClick      是否是adapter 操作的
     * @return
     */
    @Override
    public ArrayList<Marker> addMarksToMap(AMap mAMap, Context context, ArrayList<MyPoiBean> dataList, final int selectedPosition, boolean isListClick) {
        return MapResultModel.addMarksToMap(mAMap, context, dataList, selectedPosition, isListClick);
    }

    @Override
    public void saveCollect(CollectBean collectBean) {
        // Saving uses the view's context.
        CollectModel.saveCollect(mMapSelectView.getContext(), collectBean);
    }

    @Override
    public MyLatLongBean screenToLocation(int x, int y, AMap aMap) {
        return MapSelectModel.screenToLocation(x, y, aMap);
    }
}
