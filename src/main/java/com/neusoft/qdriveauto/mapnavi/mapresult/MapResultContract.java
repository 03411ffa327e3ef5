/*
 * Defines the two halves of the POI result screen. The view receives a page of results, or is told
 * there is no data or the network failed. The presenter runs nearby and keyword searches, draws
 * markers and saves a CollectBean.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;

/**
 * POI数据结果模块MVP
 */

public interface MapResultContract {

    interface View extends BaseView<Presenter>{

        void onDataResult(ArrayList<MyPoiBean> list);

        void showNoDataView();
        void showNetFailView();
  }

    interface Presenter extends BasePresenter{
        void getNearByData(AMap aMap,Context context,String classify,int currentPage);
        void getSearchKeyData(AMap aMap,Context context,String key,int currentPage);
        /**
         * Returns the markers it placed so the caller can keep them for later use.
         */
        ArrayList<Marker> addMarksToMap(AMap aMap,Context context, ArrayList<MyPoiBean> list, int currentIndex);
        void saveCollect(CollectBean bean);
    }

}
