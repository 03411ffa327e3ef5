/*
 * Connects the voice assistant view to the chat, place-search and route models. Chat methods build
 * an item through VoiceModel and push it straight to the view. Search and route methods start a
 * model call and map its success, fail and noData callbacks onto the matching view methods. The
 * view passed to the constructor is the only state, and every method except start uses it.
 */
package com.neusoft.qdriveauto.voice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultModel;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.inter.RouteCallBackListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;

import java.util.ArrayList;

/**
 * VoicePresenter  语音助手Presenter
 */
public class VoicePresenter implements VoiceContract.Presenter {
    private VoiceView mVoiceView;

    /**
     * Registers itself with the view; with a null view the field stays null, so such a presenter
     * must not be used.
     */
    public VoicePresenter(VoiceView voiceView) {
        if (voiceView != null) {
            mVoiceView = voiceView;
            mVoiceView.setPresenter(this);
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void addAppData(String strChat) {
        // Click type 0 is used when the caller gives none.
        mVoiceView.addDataFinish(VoiceModel.addAppChatData(strChat, 0));
    }

    @Override
    public void addAppData(String strChat, int clickType) {
        mVoiceView.addDataFinish(VoiceModel.addAppChatData(strChat, clickType));
    }

    @Override
    public void addUserData(Bitmap userPhoto, String strMsg) {
        mVoiceView.addDataFinish(VoiceModel.addUserChatData(userPhoto, strMsg));
    }

    @Override
    public void addAppErrorData(String strChat) {
        // Builds the same item as addAppData with click type 0, but delivers it through the error
        // callback so the view can treat it as an error.
        mVoiceView.addErrorDataFinish(VoiceModel.addAppChatData(strChat, 0));
    }

    @Override
    public MyPoiBean getHomePOI() {
        // Collect type 0 holds the home place and type 1 the work place; both getters return null
        // when nothing is saved.
        return VoiceModel.getHomeOrWorkPOI(0);
    }

    @Override
    public MyPoiBean getWorkPOI() {
        return VoiceModel.getHomeOrWorkPOI(1);
    }

    @Override
    public void getSearchKeyData(Context context, final String key, int index, final String voiceType) {
        Log.e("textuser", "getSearchKeyData VoicePresenter");
        MapResultModel.getSearchKeyData(context, key, index,
                new SearchCallBackListener() {
                    @Override
                    public void success(ArrayList<MyPoiBean> mPoiBeanList) {
                        mVoiceView.onDataResult(mPoiBeanList, key, voiceType);
                    }

                    @Override
                    public void fail() {
                        mVoiceView.showNetFailView();
                    }

                    @Override
                    public void noData() {
                        mVoiceView.showNoDataView();
                    }
                });
    }

    @Override
    public void getNearByData(Context context, final String classify, int radius, final String voiceType) {
        // Searches only around a known current location; without one the view shows the no-data
        // state and no request is made.
        if (MyLocationService.getmLocationBean() != null) {
            MapResultModel.getNearByDataWithString(context, classify, MyLocationService.getmLocationBean(), radius, new SearchCallBackListener() {
                @Override
                public void success(ArrayList<MyPoiBean> mPoiBeanList) {
                    mVoiceView.onDataResult(mPoiBeanList, classify, voiceType);
                }

                @Override
                public void fail() {
                    mVoiceView.showNetFailView();
                }

                @Override
                public void noData() {
                    mVoiceView.showNoDataView();
                }
            });
        } else {
            mVoiceView.showNoDataView();
        }
    }

    @Override
    public void startCalcRoute(Context mContext, MyPoiBean start, MyPoiBean end, ArrayList<MyPoiBean> waypoints, AMapNavi aMapNavi, AMap aMap) {
        // Route outcomes use the route-specific view states, which are separate from the
        // place-search states.
        RouteResultModel.startCalcRoute(mContext, start, end, waypoints, aMapNavi, aMap, new RouteCallBackListener() {
            @Override
            public void success(ArrayList<MyRouteResultPathBean> list) {
                mVoiceView.onRouteDataResult(list);
            }

            @Override
            public void fail() {
                mVoiceView.showRouteNetFailView();
            }

            @Override
            public void noData() {
                mVoiceView.showRouteNoDataView();
            }
        });
    }
}
