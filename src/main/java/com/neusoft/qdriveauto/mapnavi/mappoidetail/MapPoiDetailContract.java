/*
 * Contract for the place detail screen. The presenter adds a marker for a MyPoiBean and moves the
 * camera to a coordinate, and View adds nothing beyond BaseView's presenter binding.
 */
package com.neusoft.qdriveauto.mapnavi.mappoidetail;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface MapPoiDetailContract {
    interface View extends BaseView<Presenter>{
    }
    /**
     * 界面操作接口
     */
    interface Presenter extends BasePresenter {
        void addMarkToMap(Context context, AMap aMap, MyPoiBean myPoiBean);
        void moveToMark(AMap aMap, double latitude, double longitude);
    }
}
