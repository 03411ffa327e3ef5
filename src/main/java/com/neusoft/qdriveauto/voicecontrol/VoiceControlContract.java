/*
 * Declares the voice control contract between presenter and view. The presenter takes requests for
 * weather, route planning, place and contact search, skill list data, app data and favourite-place
 * setup, and it also hands back home and work points. The view receives the weather and skill list
 * results. requestWeatherForecast and requestRecyclerViewSkillDetailData each pair with a response
 * method on the view.
 */
package com.neusoft.qdriveauto.voicecontrol;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.phone.bean.BaiduResultBean;
import com.neusoft.qdriveauto.voicecontrol.bean.SkillDetailBean;
import com.neusoft.qdriveauto.voicecontrol.bean.WeatherInfo;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface VoiceControlContract {
    interface Presenter extends BasePresenter {
        /**
         * 请求天气信息
         * @param mContext
         * @param city
         * @param province
         * @param appKey
         * @param weatherDays
         */
        void requestWeatherForecast(Context mContext, String city, String province, String appKey, int weatherDays);

        /**
         * 进行路线规划
         *
         */
        void startCalcRoute(Context context, MyPoiBean startPoiBean, MyPoiBean endPoiBean,
                            ArrayList<MyPoiBean> waypoints, AMapNavi aMapNavi, AMap aMap);

        /**
         * Takes text plus an int order flag, the same flag style used by requestSearchPlace and
         * settingCollectPlace.
         */
        void arrangeSimpleSpeak(String str,int orderFlag);

        /**
         * 请求地点搜索
         * @param keyword
         */
        void requestSearchPlace(Context context,String keyword,int orderWord);

        /**
         * 在联系人列表中搜索联系人
         * @param keyword
         */
        void requestSearchLinkman(List<BaiduResultBean> mPhoneDataList, String keyword, String orderWord);

        /**
         * 请求技能列表数据
         * @param context
         */
        void requestRecyclerViewSkillDetailData(Context context);

        void addAppData(String musicName);

        /**
         * 设置收藏地点
         * @param keyword
         * @param orderworkFlag
         */
        void settingCollectPlace(String keyword,int orderworkFlag);

        /**
         * Return the home and work points as MyPoiBean values.
         */
        MyPoiBean getHomePOI();
        MyPoiBean getWorkPOI();

    }

    interface View extends BaseView<Presenter> {

        /**
         * Passes an order flag along with the weather result, although requestWeatherForecast
         * itself takes no flag.
         */
        void responseWeatherForecast(int orderFlag, WeatherInfo weatherInfo);

        /**
         * 返回技能列表数据
         * @param addData
         */
        void responseRecyclerViewSkillDetailData(List<SkillDetailBean> addData);
    }
}
