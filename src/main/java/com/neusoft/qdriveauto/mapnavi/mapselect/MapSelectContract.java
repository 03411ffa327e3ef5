package com.neusoft.qdriveauto.mapnavi.mapselect;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;

/**
 * 地图选点功能
 * view 界面
 * model 数据操作类
 * presenter 中间的召唤甲
 */

public interface MapSelectContract {

    /**
     * The view delegates these calls. Each call is given the view's AMap rather than the presenter
     * holding its own.
     */
    interface Presenter extends BasePresenter {
        /**
         * 根据经纬度获取周围POI点
         *
         * @param mAMap
         * @param latLngBean
         * @param context
         */
        void getNearByData(AMap mAMap, MyLatLongBean latLngBean, Context context, int chargeStationType);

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
        ArrayList<Marker> addMarksToMap(AMap mAMap, Context context, ArrayList<MyPoiBean> dataList, int selectedPosition, boolean isListClick);

        /**
         * 保存收藏信息
         */
        void saveCollect(CollectBean collectBean);

        /**
         * Converts a pixel inside the map view to latitude and longitude using the map's current
         * projection.
         */
        MyLatLongBean screenToLocation(int x, int y, AMap aMap);
    }


    /**
     * One callback for each search outcome: results, failed request, or no results.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 搜索成功有数据回调
         *
         * @param dataList
         */
        void onDataResult(ArrayList<MyPoiBean> dataList);


        /**
         * 网络故障
         */
        void showNetFailView();

        /**
         * 搜索成功无数据回调
         */
        void showNoDataView();
    }
}
