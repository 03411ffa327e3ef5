/*
 * Pairs the map screen's view and presenter interfaces. The view reports long presses, scrolls and
 * taps and receives weather text. The presenter offers marker, camera, projection, history and
 * weather operations. Map operations take the AMap instance as an argument on each call, and the
 * view is tied to its presenter through the BaseView type parameter.
 */
package com.neusoft.qdriveauto.mapnavi;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * Description: MVP接口类
 */
public interface MapNaviContract {

    /**
     * Description: 主界面View层接口
     * <p>
     * V - View是指View层，一般View层都是Activity或者Fragment；
     * 它的主要作用是负责去处理显示效果以及少数的和用户交互的逻辑代码；
     */
    interface View extends BaseView<Presenter> {

        /**
         * 地图长按的回调
         */
        void mapLongPress(MyLatLongBean myLatLong);

        /**
         * 设置地图滑动的监听
         */
        void onMapScroll(float x, float y);

        /**
         * 设置地图点击的监听
         */
        void onMapSingleTap(float x, float y);

        /**
         * 更新天气信息
         *
         * @param weather     天气
         * @param temparature 温度
         */
        void onWeatherSearchResult(String weather, String temparature);

    }

    /**
     * Description: 主界面Presenter层接口
     * <p>
     * P - Presenter是指Presenter层，一般View层和Model是不会直接打交道的，
     * 中间需要Presenter层去做交互，并且View层引用Presenter层；Presenter持有View层的接口，
     * 每次需要更改ui的时候直接调用view层的接口；同时Presenter层也持有Model层数据接口，
     * 去处理View层和Model交互，以及业务代码
     */
    interface Presenter extends BasePresenter {

        /**
         * MapNaviPresenter implements this by hiding the zoom buttons; it registers no gesture
         * listener.
         */
        void registerMapGestureListener(AMap aMap);

        /**
         * markIcon is a drawable resource id; the added marker is returned so the caller keeps a
         * handle on it.
         */
        Marker addMarkToMap(AMap aMap, MyLatLongBean locationBean, int markIcon);

        void saveHistory(MyPoiBean historyPioItem);

        /**
         * Returns null when the map projection cannot turn the screen point into a coordinate.
         */
        MyLatLongBean screenLocToLatLong(AMap aMap, float x, float y);

        /**
         * 根据城市查询天气
         *
         * @param currentCity 城市
         */
        void searchWeatherByCity(String currentCity);

        /**
         * 移动视角
         */
        void moveCameraToLocation(AMap aMap, LatLng point, float zoom);
    }
}
