/*
 * Pairs a presenter with a view for route results. The presenter starts route calculation,
 * switches the shown route, saves history and stores route and display settings. The view receives
 * either the calculated path beans or a no-data or network-failure state.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;

public interface RouteResultContract {

    interface Presenter extends BasePresenter {
        void startCalcRoute(Context mContext, MyPoiBean start, MyPoiBean endBean, ArrayList<MyPoiBean> waypointList,
                            AMapNavi mAMapNavi, AMap aMap);
        /**
         * retuslt is a position in the result list, not a route id. The model maps it to a route
         * id by ascending id order.
         */
        void changeRoute(int retuslt, AMapNavi mAMapNavi, AMap aMap);
        void saveHistory(MyPoiBean poiBean);

        // 策略
        void setStrategy(boolean congestion, boolean charges,
                         boolean highSpeed, boolean toll);

        /**
         * 设置路况
         * @param show
         */
        void setTraffic(boolean show);

        /**
         * 日夜模式
         * @param dayNight
         */
        void setDayNight(int dayNight);

        /**
         * 播报模式
         * @param dayNight
         */
        void setVoiceType(int dayNight);

    }

    interface View extends BaseView<Presenter> {
        /**
         * Receives one bean per route id that had a path in the engine's path map.
         */
        void onDataResult(ArrayList<MyRouteResultPathBean> result);

        void showNoDataView();

        void showNetFailView();
    }
}
