/*
 * Pairs the route navigation View and Presenter. The Presenter configures an AMapNaviView
 * (options, listener, traffic, day/night) and saves strategy and voice choices, and the View is
 * told when the map locks or unlocks. BaseView<Presenter> links the two through setPresenter.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi;

import android.content.Context;

import com.amap.api.navi.AMapNaviView;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface RouteNaviContract {

    interface View extends BaseView<Presenter>{

        void onLockMap();
        void onUnLockMap();
    }

    interface Presenter  extends BasePresenter{
        void setNaviMapOptions(Context context, AMapNaviView aMapNaviView);
        void setMapNaviViewListener(AMapNaviView aMapNaviView);
        void setStrategy(boolean calcCongestionCondition, boolean calcChargesCondition, boolean calcAvoidHighSpeedCondition, boolean calcHighSpeedCondition);
        void setTraffic(boolean isEnable, AMapNaviView aMapNaviView);
        void setDayNight(int dayNight, AMapNaviView aMapNaviView);
        void setVoiceType(int voiceType);
        void shareTrip();
    }
}
