/*
 * Defines how the voice assistant screen and its presenter talk to each other. The presenter turns
 * chat text into chat items, looks up the saved home and work places, and runs keyword, nearby and
 * route searches. It answers only through the View methods, reporting each search as data, no data
 * or a network failure.
 */
package com.neusoft.qdriveauto.voice;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.voice.bean.VoiceChatBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;

/**
 * VoiceContract  语音助手契约接口
 */
public interface VoiceContract {

    /**
     * Implemented by the screen; every method is a rendering callback that the presenter calls
     * with its results.
     */
    interface View extends BaseView<Presenter> {

        void addDataFinish(VoiceChatBean voiceChatBean);

        void addErrorDataFinish(VoiceChatBean voiceChatBean);

        /**
         * Receives the POI list along with the search key and voice type that started the search,
         * so the screen can tell which request it answers.
         */
        void onDataResult(ArrayList<MyPoiBean> myPoiResultList, String searchKey, String voiceType);

        void onRouteDataResult(ArrayList<MyRouteResultPathBean> routeResultPathList);

        void showNoDataView();

        void showNetFailView();

        void showRouteNoDataView();

        void showRouteNetFailView();

    }

    interface Presenter extends BasePresenter {

        void addUserData(Bitmap userPhoto, String strMsg);

        void addAppData(String strChat);

        void addAppData(String strChat, int clickType);

        void addAppErrorData(String strChat);

        MyPoiBean getHomePOI();

        MyPoiBean getWorkPOI();

        void getSearchKeyData(Context context, String searchKey, int searchType, String voiceType);

        void getNearByData(Context context, String searchKey, int searchType, String voiceType);

        void startCalcRoute(Context mContext, MyPoiBean mStartPoiBean, MyPoiBean mEndPoiBean, ArrayList<MyPoiBean> mMiddleList, AMapNavi aMapNavi, AMap aMap);

    }

}
