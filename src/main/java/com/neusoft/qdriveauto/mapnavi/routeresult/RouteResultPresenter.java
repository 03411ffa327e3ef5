/*
 * Forwards each contract call to the static RouteResultModel and turns the model's route callback
 * into view updates. Success delivers the path beans through onDataResult, while both failure and
 * no-data show the no-data view. The constructor binds itself as the view's presenter, and every
 * callback writes to that view, so the view must be supplied before any calculation starts.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.inter.RouteCallBackListener;

import java.util.ArrayList;

public class RouteResultPresenter implements RouteResultContract.Presenter {

    private RouteResultView mRouteResultView;

    /**
     * A null view is ignored, which leaves mRouteResultView unset.
     */
    public RouteResultPresenter(RouteResultView routeResultView) {
        if (routeResultView != null) {
            mRouteResultView = routeResultView;
            mRouteResultView.setPresenter(this);
        }
    }

    @Override
    public void startCalcRoute(Context mContext, MyPoiBean startBean, MyPoiBean endBean,
                               ArrayList<MyPoiBean> waypointList, AMapNavi mAMapNavi, AMap aMap) {
        RouteResultModel.startCalcRoute(mContext, startBean, endBean, waypointList, mAMapNavi, aMap,
                new RouteCallBackListener() {
            @Override
            public void success(ArrayList<MyRouteResultPathBean> result) {
                mRouteResultView.onDataResult(result);
            }

            @Override
            public void fail() {
                // Calculation failure and an empty result both show the same no-data view;
                // showNetFailView is not called here.
                mRouteResultView.showNoDataView();
            }

            @Override
            public void noData() {
                mRouteResultView.showNoDataView();
            }
        });
    }

    @Override
    public void changeRoute(int retuslt, AMapNavi mAMapNavi, AMap aMap) {
        // retuslt is passed on unchanged as a list position; the model maps it to a route id.
        RouteResultModel.changeRoute(retuslt, mAMapNavi, aMap);
    }

    @Override
    public void saveHistory(MyPoiBean poiBean) {
        RouteResultModel.savePoiHistory(poiBean);
    }

    @Override
    public void setStrategy(boolean congestion, boolean charges, boolean highSpeed, boolean toll) {
        // Arguments go by position: highSpeed fills the model's avoidHighSpeed parameter and toll
        // fills its highSpeed parameter.
        RouteResultModel.setStrategy(congestion, charges, highSpeed, toll);
    }

    @Override
    public void setTraffic(boolean show) {
        RouteResultModel.setTraffic(show);
    }

    @Override
    public void setDayNight(int dayNight) {
        RouteResultModel.setDayNightType(dayNight);
    }

    @Override
    public void setVoiceType(int dayNight) {
        // The dayNight parameter carries the voice mode value, which is stored under
        // KEY_NAVI_VOICE_TYPE.
        RouteResultModel.setVoiceType(dayNight);
    }

    @Override
    public void start() {
    }

}
