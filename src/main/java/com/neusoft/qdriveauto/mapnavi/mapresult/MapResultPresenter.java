/*
 * Connects the result view to MapResultModel. It registers itself as the view's presenter,
 * forwards search requests to the model and turns each listener outcome into a view call. Success
 * passes the list to onDataResult, while fail and noData first move the camera back to the current
 * location and then show the matching message view. Marker drawing and saving go straight to
 * MapResultModel and CollectModel.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.neusoft.qdriveauto.mapnavi.collect.CollectModel;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;

import java.util.ArrayList;

public class MapResultPresenter implements MapResultContract.Presenter {

    private MapResultView mMapResultView;

    /**
     * Registers this presenter with the view; with a null view nothing is registered and
     * mMapResultView stays null.
     */
    public MapResultPresenter(MapResultView resultView){
        if(resultView !=null){
            this.mMapResultView = resultView;
            this.mMapResultView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    /**
     * 获取周边数据
     *
     * @param aMap     地图对象
     * @param context  上下文对象
     * @param classify 检索关键字
     * @param page     页码
     */
    @Override
    public void getNearByData(final AMap aMap, Context context, final String classify, final int page) {
        Log.e("MapResult", "classify==" + classify + "currentPage" + page);

        // Without a current location no search is made and the view is not updated.
        if (MyLocationService.getmLocationBean() != null) {
            MapResultModel.getNearByData(context, classify, MyLocationService.getmLocationBean(), page, new SearchCallBackListener() {
                @Override
                public void success(ArrayList<MyPoiBean> list) {//回调成功，处理数据，刷新界面
                    mMapResultView.onDataResult(list);
                    Log.e("MapResult", "getNearByData==success");
                }

                @Override
                public void fail() {
                    Log.e("MapResult", "getNearByData==fail");
                    // fail and noData both re-center the map on the current location, which is
                    // read again when the callback runs.
                    MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                    mMapResultView.showNetFailView();
                }

                @Override
                public void noData() {
                    Log.e("MapResult", "getNearByData==noData");
                    MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                    mMapResultView.showNoDataView();
                }
            });

        }
    }

    /**
     * 获取搜索关键字返回的值
     *
     * @param aMap        地图对象
     * @param context     上下文对象
     * @param key         关键字
     * @param currentPage 页码
     */
    @Override
    public void getSearchKeyData(final AMap aMap, Context context, String key, int currentPage) {
        // Starts the district, tips, then keyword chain in MapResultModel; whichever stage reports
        // an outcome, it arrives at this one listener.
        MapResultModel.getTextSearchKeyData(context,key,currentPage, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> list) {
              mMapResultView.onDataResult(list);
            }

            @Override
            public void fail() {
                MapResultModel.moveCamera(aMap,MyLocationService.getmLocationBean().getLatitude(),MyLocationService.getmLocationBean().getLongitude());
                mMapResultView.showNetFailView();
            }

            @Override
            public void noData() {
                MapResultModel.moveCamera(aMap, MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                mMapResultView.showNoDataView();
            }
        });
    }

    /**
     * 添加Marker
     *
     * @param aMap         地图对象
     * @param context      上下文对象
     * @param poiItems     集合
     * @param currentIndex 当前索引
     * @return 已添加的Marker集合
     */
    @Override
    public ArrayList<Marker> addMarksToMap(AMap aMap, Context context, ArrayList<MyPoiBean> poiItems, int currentIndex) {
        // Uses the overload that always moves the camera to the selected marker.
        return MapResultModel.addMarksToMap(aMap, context, poiItems, currentIndex);
    }

    @Override
    public void saveCollect(CollectBean bean) {
        // Takes the context from the view, so a view must have been supplied at construction.
        CollectModel.saveCollect(mMapResultView.getContext(),bean);
    }
}
