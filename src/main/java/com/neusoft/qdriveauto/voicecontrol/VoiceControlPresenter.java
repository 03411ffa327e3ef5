/*
 * Turns each voice-assistant request into a VoiceControlBean and hands it to the VoiceControlView,
 * which registers this presenter in the constructor. Weather is fetched asynchronously in two
 * steps, live weather first and the forecast only after it succeeds, with the outcome reported as
 * a status code. Place searches, route calculation and contact lists are delegated to the map and
 * route models or taken as given, wrapped in paged info objects of PAGE_SIZE entries, and sent to
 * the matching view method. Network failures are spoken back through arrangeSimpleSpeak as an
 * assistant line.
 */
package com.neusoft.qdriveauto.voicecontrol;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultModel;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.inter.RouteCallBackListener;
import com.neusoft.qdriveauto.phone.bean.BaiduResultBean;
import com.neusoft.qdriveauto.voice.VoiceModel;
import com.neusoft.qdriveauto.voicecontrol.bean.LinkmanInfo;
import com.neusoft.qdriveauto.voicecontrol.bean.SkillDetailBean;
import com.neusoft.qdriveauto.voicecontrol.bean.SpeakInfo;
import com.neusoft.qdriveauto.voicecontrol.bean.VoiceControlBean;
import com.neusoft.qdriveauto.voicecontrol.bean.VoicePoiInfo;
import com.neusoft.qdriveauto.voicecontrol.bean.WeatherInfo;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VoiceControlPresenter 语音助手(小萌)Presenter: turns each request into a bean for the voice list
 * and hands it to the view. Results are paged three to a page.
 */
public class VoiceControlPresenter implements VoiceControlContract.Presenter {

    /**
     * Spoken when a place search or route calculation reports failure.
     */
    private static final String BAD_NET = "网络不给力，请检查当前网络";
    /**
     * Results per page; maxPage is the item count divided by this, rounded up.
     */
    private static final int PAGE_SIZE = 3;

    private final VoiceControlView mView;

    public VoiceControlPresenter(VoiceControlView view) {
        // The view learns its presenter here, so the presenter must be built after the view.
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 查询天气: live weather, then the forecast, of city. The answer goes to
     * responseWeatherForecast: 0 with the result, 1 without network, 2 when the weather service
     * has nothing for the city, 3 without a city.
     *
     * @param city       the city asked for
     * @param areaName   the place as it was recognised, shown and spoken
     * @param date       the recognised date, "" when none was said
     * @param weatherDay 0 today .. 3
     */
    @Override
    public void requestWeatherForecast(final Context mContext, final String city, String areaName, final String date,
                                       final int weatherDay) {
        // Network is checked before the city, so with no network and no city the answer is 1, not
        // 3.
        if (!NetUtils.isEnable(mContext)) {
            mView.responseWeatherForecast(1, null);
            return;
        }
        if (StringUtils.isEmpty(city)) {
            mView.responseWeatherForecast(3, null);
            return;
        }
        // Shared by both callbacks: the live callback fills the live weather and the forecast
        // callback fills the rest, so one object carries both results to the view.
        final WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setDay(weatherDay);
        weatherInfo.setCityName(city);
        // An empty recognised place falls back to the city so the view always has something to
        // show.
        weatherInfo.setAreaName(StringUtils.isEmpty(areaName) ? city : areaName);
        final WeatherSearch weatherSearch = new WeatherSearch(mContext);
        weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getLiveResult() != null) {
                    weatherInfo.setWeatherLive(result.getLiveResult());
                    // The same WeatherSearch and listener are reused: the forecast query is only
                    // issued after live weather succeeds, so a live failure ends the chain with
                    // code 2 and no forecast is ever requested.
                    weatherSearch.setQuery(new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST));
                    weatherSearch.searchWeatherAsyn();
                } else {
                    mView.responseWeatherForecast(2, null);
                }
            }

            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {
                // Any failure code, missing result or empty day list is reported as 2, the same
                // code as a failed live lookup.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getForecastResult() == null
                        || result.getForecastResult().getWeatherForecast() == null
                        || result.getForecastResult().getWeatherForecast().isEmpty()) {
                    mView.responseWeatherForecast(2, null);
                    return;
                }
                List<LocalDayWeatherForecast> days = result.getForecastResult().getWeatherForecast();
                // Replaces the city asked for with the city name the weather service returned.
                weatherInfo.setCityName(result.getForecastResult().getCity());
                weatherInfo.setLocalDayWeatherForecastList(days);
                // With no spoken date the date of the asked day is taken from the forecast; for
                // example weatherDay 1 with four forecast days gives days.get(1).getDate(), while
                // weatherDay 5 is out of range and leaves the empty date as it was.
                weatherInfo.setDate(StringUtils.isEmpty(date) && weatherDay >= 0 && weatherDay < days.size()
                        ? days.get(weatherDay).getDate() : date);
                mView.responseWeatherForecast(0, weatherInfo);
            }
        });
        weatherSearch.setQuery(new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE));
        weatherSearch.searchWeatherAsyn();
    }

    @Override
    public void startCalcRoute(Context context, MyPoiBean startPoiBean, MyPoiBean endPoiBean,
                               ArrayList<MyPoiBean> waypoints, AMapNavi aMapNavi, AMap aMap) {
        // Read up front so the callback does not need the Context later.
        final String noRoute = context.getResources().getString(R.string.text_voice_no_route);
        RouteResultModel.startCalcRoute(context, startPoiBean, endPoiBean, waypoints, aMapNavi, aMap,
                new RouteCallBackListener() {
                    @Override
                    public void success(ArrayList<MyRouteResultPathBean> data) {
                        mView.onRouteDataResult(data);
                    }

                    @Override
                    public void fail() {
                        // Any routing failure is spoken as the bad-network line, with -1 so it
                        // shows as the assistant's speech.
                        arrangeSimpleSpeak(BAD_NET, -1);
                    }

                    @Override
                    public void noData() {
                        arrangeSimpleSpeak(noRoute, -1);
                    }
                });
    }

    /**
     * 一句话: the user's own words with orderFlag 3, else the assistant's.
     */
    @Override
    public void arrangeSimpleSpeak(String str, int orderFlag) {
        VoiceControlBean bean = new VoiceControlBean();
        // Only USER_SPEAK marks the user's words; every other flag, including -1 used throughout
        // this class, becomes assistant speech.
        bean.setVoiceType(orderFlag == VoiceControlBean.USER_SPEAK ? VoiceControlBean.USER_SPEAK : VoiceControlBean.VR_SPEAK);
        bean.setSpeakInfo(new SpeakInfo(str));
        mView.showSimpleSpeak(bean);
    }

    /**
     * 地点搜索, page orderWord of the results.
     */
    @Override
    public void requestSearchPlace(Context context, String keyword, int orderWord) {
        MapResultModel.getSearchKeyData(context, keyword, orderWord, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> myPoiBeanList) {
                VoicePoiInfo voicePoiInfo = new VoicePoiInfo();
                voicePoiInfo.setPoiBeanList(myPoiBeanList);
                // Rounds up, so 7 places give (7 + 2) / 3 = 3 pages and an empty list gives 0; the
                // view starts on page 0.
                voicePoiInfo.setMaxPage((myPoiBeanList.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                voicePoiInfo.setPageIndex(0);
                VoiceControlBean bean = new VoiceControlBean();
                bean.setVoiceType(VoiceControlBean.NAVIGATION);
                bean.setVoicePoiInfo(voicePoiInfo);
                mView.showSearchPoiResult(bean);
            }

            @Override
            public void fail() {
                arrangeSimpleSpeak(BAD_NET, -1);
            }

            @Override
            public void noData() {
                // No places found goes to its own view callback instead of a spoken line.
                mView.onVoiceNotPlace();
            }
        });
    }

    /**
     * 联系人结果列表: the contacts already found by the phone service.
     */
    @Override
    public void requestSearchLinkman(List<BaiduResultBean> mPhoneDataList, String keyword, String orderWord) {
        LinkmanInfo linkmanInfo = new LinkmanInfo();
        linkmanInfo.setLinkmanList(mPhoneDataList);
        // Same rounding as the place list; mPhoneDataList must not be null, since its size is read
        // directly.
        linkmanInfo.setMaxPage((mPhoneDataList.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        linkmanInfo.setPageIndex(0);
        VoiceControlBean bean = new VoiceControlBean();
        bean.setVoiceType(VoiceControlBean.TELEPHONE);
        bean.setLinkmanInfo(linkmanInfo);
        mView.showSearchTelResult(bean);
    }

    /**
     * 技能列表: what can be said, by skill, from the hints of VoiceHint; a missing example is the
     * fill-in text, which the list hides.
     */
    @Override
    public void requestRecyclerViewSkillDetailData(Context context) {
        // Fill-in text for empty example slots; the class note says the list hides it.
        String fillIn = context.getResources().getString(R.string.voice_skill_second_level_fill_in);
        List<SkillDetailBean> skills = new ArrayList<>();
        skills.add(skill("导航", fillIn, VoiceHint.NAVI_VOICE_HINT));
        skills.add(skill("音乐", fillIn, VoiceHint.MUSIC_VOICE_HINT));
        skills.add(skill("电话", fillIn, "“给妈妈打电话”", "“打电话给10086”"));
        skills.add(skill("天气", fillIn, "“今天天气怎么样”", "“明天北京天气”", "“后天会下雨吗”"));
        skills.add(skill("选择", fillIn, VoiceHint.CHOOSE_VOICE_HINT));
        mView.responseRecyclerViewSkillDetailData(skills);
    }

    /**
     * Fills four example slots in order from the varargs; slots beyond the examples given get
     * fillIn and examples past the fourth are dropped, so the weather skill's three examples leave
     * slot four as fillIn.
     */
    private static SkillDetailBean skill(String title, String fillIn, String... examples) {
        SkillDetailBean bean = new SkillDetailBean();
        bean.setIconId(R.mipmap.voice_list_icon);
        bean.setFirstLevelTitle(title);
        bean.setSlTitle01(examples.length > 0 ? examples[0] : fillIn);
        bean.setSlTitle02(examples.length > 1 ? examples[1] : fillIn);
        bean.setSlTitle03(examples.length > 2 ? examples[2] : fillIn);
        bean.setSlTitle04(examples.length > 3 ? examples[3] : fillIn);
        return bean;
    }

    @Override
    public void addAppData(String musicName) {
        arrangeSimpleSpeak(musicName, -1);
    }

    /**
     * 未设置家或公司: speaks the hint, after which the view opens the favourites page.
     */
    @Override
    public void settingCollectPlace(String keyword, int orderworkFlag) {
        // Built like an assistant line but sent to settingCollectPlace, so the view can follow it
        // by opening the favourites page.
        VoiceControlBean bean = new VoiceControlBean();
        bean.setVoiceType(VoiceControlBean.VR_SPEAK);
        bean.setSpeakInfo(new SpeakInfo(keyword));
        mView.settingCollectPlace(bean);
    }

    @Override
    public MyPoiBean getHomePOI() {
        // Index 0 asks VoiceModel for the home place and index 1 below for the work place.
        return VoiceModel.getHomeOrWorkPOI(0);
    }

    @Override
    public MyPoiBean getWorkPOI() {
        return VoiceModel.getHomeOrWorkPOI(1);
    }
}
