/*
 * Connects a map view to search services. Nearby-place searches and keyword tip lookups go to
 * MapResultModel, and their outcomes are pushed to the view, while screen-to-coordinate conversion
 * is delegated to MapFriendSelectModel. The constructor registers the presenter with its view
 * through setPresenter, and every callback reports to that view. When a nearby search fails or
 * finds nothing, the camera moves to the location held by MyLocationService before the matching
 * message view is shown.
 */
package com.neusoft.qdriveauto.mapnavi.mapfriendselect;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;

import java.util.ArrayList;

public class MapFriendSelectPresenter implements MapFriendSelectContract.Presenter {


    private MapFriendSelectView mMapFriendSelectView;

    public MapFriendSelectPresenter(MapFriendSelectView mapFriendSelectView) {
        // With a null view nothing is registered and mMapFriendSelectView stays null, so the
        // search methods must not be called.
        if (mapFriendSelectView != null) {
            mMapFriendSelectView = mapFriendSelectView;
            mMapFriendSelectView.setPresenter(this);
        }
    }

    @Override
    public void getNearByData(final AMap aMap, MyLatLongBean centerLatLong, Context context, int isNavi) {
        // 清除地图上之前的标签
        MapResultModel.clearMarkers(aMap);
        // Old markers are cleared first. The search passes an empty keyword, so only the center
        // point and isNavi narrow it.
        MapResultModel.getNearByData(context, "", centerLatLong, isNavi, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> list) {
                // 返回成功数据
                mMapFriendSelectView.onDataResult(list);
            }

            @Override
            public void fail() {
                // 移动地图
                MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                mMapFriendSelectView.showNetFailView();
            }

            @Override
            public void noData() {
                // 移动地图
                MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                mMapFriendSelectView.showNoDataView();
            }
        });
    }

    @Override
    public MyLatLongBean screenToLocation(int screenX, int screenY, AMap aMap) {
        return MapFriendSelectModel.screenToLocation(screenX, screenY, aMap);
    }

    @Override
    public void getSearchKeyTipsResult(Context context, String searchKey) {
        MapResultModel.getSearchKeyTipsData(context, searchKey, new SearchCallBackListener() {

            @Override
            public void success(ArrayList<MyPoiBean> dataList) {
                mMapFriendSelectView.initSearchKeyResult(dataList);
            }

            @Override
            public void fail() {
                // Failure and no data both report null, so the view has to handle a null list and
                // cannot tell the two apart.
                mMapFriendSelectView.initSearchKeyResult(null);
            }

            @Override
            public void noData() {
                mMapFriendSelectView.initSearchKeyResult(null);
            }
        });
    }

    @Override
    public void start() {

    }
}
