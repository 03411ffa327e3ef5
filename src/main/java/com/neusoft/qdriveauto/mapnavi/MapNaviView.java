/*
 * Hosts the main map screen. It inflates the map layout, injects its child views, hands one AMap
 * instance to the zoom, traffic and location buttons, and binds three services whose binders it
 * keeps in fields. Location fixes reach onLocationSuccess, which starts the presenter's weather
 * search; the result comes back through onWeatherSearchResult to the status bar. On each resume
 * the page Bundle is read and, depending on which key it holds, a route, result or search page is
 * pushed. EventBus group events show or hide the walkie-talkie controls and clear other users'
 * positions, and viewDestroy undoes the registration and bindings made at construction.
 */
package com.neusoft.qdriveauto.mapnavi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.bean.EnterGroupBean;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.inter.LocationSuccessListener;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.nearby.NearByView;
import com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView;
import com.neusoft.qdriveauto.mapnavi.searchkey.SearchKeyView;
import com.neusoft.qdriveauto.mapnavi.searchpoi.SearchPoiView;
import com.neusoft.qdriveauto.mapnavi.service.GPSOtherUserInfoService;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.mapnavi.view.CreateGroupHintView;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationBtnView;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationDetailView;
import com.neusoft.qdriveauto.mapnavi.view.CustomTrafficBtnView;
import com.neusoft.qdriveauto.mapnavi.view.CustomZoomBtnView;
import com.neusoft.qdriveauto.mapnavi.view.GroupSettingView;
import com.neusoft.qdriveauto.mapnavi.view.WalkieTalkieView;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomStatusBar;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图导航View
 */
public class MapNaviView extends BaseLayoutView implements MapNaviContract.View, LocationSuccessListener {

    /**
     * Status bar styled black in initView; it shows the temperature text from
     * onWeatherSearchResult, and its battery hook is released in viewDestroy.
     */
    @ViewInject(R.id.csb_status_bar)
    private CustomStatusBar csb_status_bar;
    /**
     * Map widget; initMapView, viewResume, viewPause and viewDestroy forward onCreate, onResume,
     * onPause and onDestroy to it.
     */
    @ViewInject(R.id.map_view)
    private TextureMapView mMapView;
    @ViewInject(R.id.zbv_zoom_ctrl)
    private CustomZoomBtnView zbv_zoom_ctrl;
    @ViewInject(R.id.tbv_traffic)
    private CustomTrafficBtnView tbv_traffic;
    @ViewInject(R.id.lbv_location)
    private CustomLocationBtnView lbv_location;
    /**
     * Detail panel shared by the location button and long press. Its type, COLLECT or GO_HERE,
     * decides which gestures close it.
     */
    @ViewInject(R.id.ldv_loc_detail)
    private CustomLocationDetailView ldv_loc_detail;
    @ViewInject(R.id.iv_search_nearby)
    private TextView iv_search_nearby;
    /**
     * Walkie-talkie control, visible only while the current user has a nonzero group id.
     */
    @ViewInject(R.id.talk_view)
    private WalkieTalkieView talk_view;
    /**
     * Group settings panel opened by the tv_group_setting click and hidden again by group change
     * or enter events.
     */
    @ViewInject(R.id.group_seting_view)
    private GroupSettingView group_seting_view;
    @ViewInject(R.id.create_hint_view)
    private CreateGroupHintView create_hint_view;
    /**
     * Stays hidden until the zoom control first reports a scale value.
     */
    @ViewInject(R.id.tv_scale_value)
    private TextView tv_scale_value;
    @ViewInject(R.id.tv_group_setting)
    private TextView tv_group_setting;
    /**
     * Map model taken from mMapView in initMapView; the buttons, the presenter calls and the GPS
     * binder all use this one instance.
     */
    private AMap mAMap;

    /**
     * Assigned only in setPresenter. initMapView dereferences it, so it must be set before that
     * call runs.
     */
    private MapNaviContract.Presenter mPresenter;
    /**
     * Marker for the most recent long press. Each new long press removes the old one first, so at
     * most one exists; taps, map clicks and the location button also remove it.
     */
    private Marker longClickMarker = null;
    /**
     * Re-read from getParam on every resume and reclick.
     */
    private Bundle mBundleParam = null;
    /**
     * Speech service binder; null until the connection callback arrives and again after a
     * disconnect.
     */
    private IflytekSDKService.MyBinder mBinder;
    private MyLocationService.MyBinder myLocationBinder;
    /**
     * Binder of the other-users GPS service; it is given the map on connect and resume, and
     * cleared on pause.
     */
    private GPSOtherUserInfoService.MyBinder mGPSOtherUserInfoBinder;
    /**
     * Shown while a Bundle is dispatched, then dismissed when that dispatch ends or when the view
     * pauses.
     */
    private CustomLoadingDialog loadingDialog;

    /**
     * Opens the group settings panel from its header entry.
     */
    @Event(R.id.tv_group_setting)
    private void groupSettingOnClick(TextView view) {
        group_seting_view.showSetting();
    }

    @Override
    public void setPresenter(MapNaviContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Every constructor calls initView after the superclass constructor, so the child views,
     * presenter and service bindings exist whichever inflation path created the view.
     */
    public MapNaviView(Context context) {
        super(context);
        initView(context);
    }

    public MapNaviView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public MapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initView(Context context) {
        // Order matters here: the layout must be inflated before injection can find the child
        // views. mPresenter must be set before initMapView uses it. Injection must come before
        // initMapView and the widget setup below, because fields marked @ViewInject stay null
        // until then.
        inflate(context, R.layout.layout_map_navi, this);
        new MapNaviPresenter(this);
        MyXUtils.initViewInject(this);
        // Without this registration groupChange and enterGroup never receive events; viewDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initMapView();
        // Binding is asynchronous, so the three binder fields are still null when this returns and
        // may stay null through the first viewResume.
        initService();
        iv_search_nearby.getPaint().setFakeBoldText(true);
        csb_status_bar.setStyleBlack();
        ldv_loc_detail.setVisibility(View.GONE);
        lbv_location.setBtnDrawable(R.drawable.selector_btn_location);
        loadingDialog = new CustomLoadingDialog(getViewContext());
    }

    /**
     * 初始化地图域控件
     */
    private void initMapView() {
        // A new empty Bundle is passed, so no saved map state is restored.
        Bundle bundle = new Bundle();
        mMapView.onCreate(bundle);
        mAMap = mMapView.getMap();
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The return value is discarded; the call only makes the navigation singleton
                // exist once the map has loaded.
                AMapNavi.getInstance(getViewContext());
            }
        });
        // A plain map click closes the detail panel and removes the long-press marker, but unlike
        // onMapSingleTap it leaves the location button's drawable as it is.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (ldv_loc_detail.getVisibility() == View.VISIBLE) {
                    ldv_loc_detail.setVisibility(View.GONE);
                    if (longClickMarker != null && !longClickMarker.isRemoved()) {
                        longClickMarker.remove();
                    }
                }
            }
        });
        // Hands the map to the presenter for its gesture listener.
        mPresenter.registerMapGestureListener(mAMap);
        tbv_traffic.setAMap(mAMap);
        lbv_location.setAMap(mAMap, true, true);
        // The location button reports two things: presses, with the current car position, and long
        // presses, as raw screen coordinates.
        lbv_location.setBackToCarListener(new CustomLocationBtnView.BackToCarListener() {
            @Override
            public void locationPositionCallBack(MyLatLongBean myLatLong) {
                if (longClickMarker != null && !longClickMarker.isRemoved()) {
                    longClickMarker.remove();
                }
                // Acts as a toggle. A press while a COLLECT panel is open closes it and restores
                // the normal icon. Otherwise the blue icon is set and the panel opens in COLLECT
                // mode, so a GO_HERE panel left by a long press is replaced rather than closed.
                if (ldv_loc_detail.getVisibility() == View.VISIBLE && CustomLocationDetailView.DETAIL_TYPE.COLLECT == ldv_loc_detail.getmType()) {
                    lbv_location.setBtnDrawable(R.drawable.selector_btn_location);
                    ldv_loc_detail.setVisibility(View.GONE);
                } else {
                    lbv_location.setBtnDrawable(R.drawable.selector_btn_location_blue);
                    ldv_loc_detail.setVisibility(View.VISIBLE);
                    ldv_loc_detail.setLatLong(myLatLong, CustomLocationDetailView.DETAIL_TYPE.COLLECT);
                }
            }

            @Override
            public void onMapLongPress(float x, float y) {
                // The presenter converts the screen x and y into latitude and longitude before the
                // panel and marker use them.
                MyLatLongBean latLongBean = mPresenter.screenLocToLatLong(mAMap, x, y);
                mapLongPress(latLongBean);
            }
        });
        zbv_zoom_ctrl.setAMap(mAMap);
        // Each scale change from the zoom control makes the scale label visible and replaces its
        // text.
        zbv_zoom_ctrl.setScaleValueChangeListener(new CustomZoomBtnView.ScaleValueChangeListener() {
            @Override
            public void valueChange(String scaleValue) {
                tv_scale_value.setVisibility(View.VISIBLE);
                tv_scale_value.setText(scaleValue);
            }// 标尺的变化
        });
    }

    // 绑定IFlytekSDK服务
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (IflytekSDKService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    // 绑定MyLocation服务
    private ServiceConnection connLocation = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myLocationBinder = (MyLocationService.MyBinder) service;
            myLocationBinder.setLocationSuccessListener(MapNaviView.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myLocationBinder = null;
        }
    };

    // 绑定其他用户GPS信息服务
    private ServiceConnection connGPSOtherUserInfo = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGPSOtherUserInfoBinder = (GPSOtherUserInfoService.MyBinder) service;
            if (mAMap != null) {
                mGPSOtherUserInfoBinder.setAMap(mAMap);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGPSOtherUserInfoBinder = null;
        }
    };

    /**
     * 初始化服务
     */
    private void initService() {
        // The GPS service is both started and bound, so it stays running after viewDestroy
        // unbinds. The other two services are only bound with BIND_AUTO_CREATE.
        Intent serviceIntent = new Intent(getViewContext(), IflytekSDKService.class);
        getViewContext().bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);

        Intent locationIntent = new Intent(getViewContext(), MyLocationService.class);
        getViewContext().bindService(locationIntent, connLocation, Context.BIND_AUTO_CREATE);

        Intent gpsInfoIntent = new Intent(getViewContext(), GPSOtherUserInfoService.class);
        getViewContext().startService(gpsInfoIntent);
        getViewContext().bindService(gpsInfoIntent, connGPSOtherUserInfo, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void mapLongPress(MyLatLongBean latLongBean) {
        // Restores the normal location icon because the panel now shows a GO_HERE point, not the
        // car position.
        lbv_location.setBtnDrawable(R.drawable.selector_btn_location);
        ldv_loc_detail.setVisibility(View.VISIBLE);
        ldv_loc_detail.setLatLong(latLongBean, CustomLocationDetailView.DETAIL_TYPE.GO_HERE);
        // Removing the previous marker first keeps at most one long-press marker on the map.
        if (longClickMarker != null && !longClickMarker.isRemoved()) {
            longClickMarker.remove();
        }
        longClickMarker = mPresenter.addMarkToMap(mAMap, latLongBean, R.mipmap.navi_icon_location_blue);
    }

    @Override
    public void onMapScroll(float x, float y) {
        // Scrolling closes only a COLLECT panel, the one opened by the location button; a GO_HERE
        // panel and its marker stay so the chosen point remains visible.
        if (ldv_loc_detail.getVisibility() == View.VISIBLE && CustomLocationDetailView.DETAIL_TYPE.COLLECT == ldv_loc_detail.getmType()) {
            lbv_location.setBtnDrawable(R.drawable.selector_btn_location);
            ldv_loc_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapSingleTap(float x, float y) {
        // A single tap closes the panel of either type and removes the long-press marker.
        if (ldv_loc_detail.getVisibility() == View.VISIBLE) {
            lbv_location.setBtnDrawable(R.drawable.selector_btn_location);
            ldv_loc_detail.setVisibility(View.GONE);
        }
        if (longClickMarker != null && !longClickMarker.isRemoved()) {
            longClickMarker.remove();
        }
    }

    @Override
    public void onWeatherSearchResult(String weather, String temperature) {
        // Both values are stored in Constants before the empty check, so an empty result also
        // overwrites earlier ones.
        Constants.weather = weather;
        Constants.temperature = temperature;
        // If either part is empty, only the text_empty resource is shown. Otherwise the text is
        // the weather, two copies of text_empty, the temperature and the centigrade resource, in
        // that order.
        if (StringUtils.isEmpty(weather) || StringUtils.isEmpty(temperature)) {
            csb_status_bar.setTemperature(getViewContext().getResources().getString(R.string.text_empty));
        } else {
            csb_status_bar.setTemperature(weather + getViewContext().getResources().getString(R.string.text_empty) + getViewContext().getResources().getString(R.string.text_empty) + temperature + getViewContext().getResources().getString(R.string.text_centigrade));
        }
    }

    @Override
    public void viewResume() {
        super.viewResume();
        Log.e("onDataResult", "viewResume==isRouteFirst = true");
        //没有用户信息先隐藏对讲组件
        if (UserUtils.getInstance().getUserInfo() == null) {
            talk_view.setVisibility(GONE);
            tv_group_setting.setVisibility(GONE);
            group_seting_view.setVisibility(GONE);
        }
        if (UserUtils.getInstance().getGroupId() == 0) {
            talk_view.setVisibility(GONE);
            tv_group_setting.setVisibility(GONE);
            group_seting_view.setVisibility(GONE);
        } else {
            tv_group_setting.setVisibility(VISIBLE);
            talk_view.setVisibility(VISIBLE);
            talk_view.viewResume();
            group_seting_view.onResume();
        }
        // The traffic button gets the map again, and the map widget resumes before any page is
        // pushed.
        tbv_traffic.setAMap(mAMap);
        mMapView.onResume();
        mBundleParam = getParam();
        // Keys are checked in a fixed order and only the first match acts. For example, a Bundle
        // holding both KEY_NAVIGATION_MAP_END_STATION and KEY_SEARCH_STATION_POI only reaches the
        // first branch.
        if (mBundleParam != null) {
            loadingDialog.showCustomDialog();
            // A map end station with a main POI starts navigation at once through RouteNaviView
            // and saves the POI to history. Without a POI, the station text is searched by
            // keyword.
            if (mBundleParam.containsKey("KEY_NAVIGATION_MAP_END_STATION")) {
                if (mBundleParam.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
                    MyPoiBean myPoiBean = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                    addViewToPage(0, new RouteNaviView(getViewContext()), true);
                    mPresenter.saveHistory(myPoiBean);
                } else {
                    // The voice flag is set only if the speech binder has already connected, and
                    // only on paths that open a search from spoken text.
                    if (mBinder != null) {
                        mBinder.setVoiceFlag(true);
                    }
                    addViewToPage(0, new MapResultView(getViewContext(), mBundleParam.getString("KEY_NAVIGATION_MAP_END_STATION"), MapResultView.RESULT_TYPE.SEARCH_KEY), true);
                }
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_PLANNING_END_STATION")) {
                if (mBundleParam.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
                    MyPoiBean myPoiBean = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                    addViewToPage(0, new RouteResultView(getViewContext(), null, myPoiBean, null), true);
                } else {
                    if (mBinder != null) {
                        mBinder.setVoiceFlag(true);
                    }
                    addViewToPage(0, new MapResultView(getViewContext(), mBundleParam.getString("KEY_NAVIGATION_PLANNING_END_STATION"), MapResultView.RESULT_TYPE.SEARCH_KEY), true);
                }
            } else if (mBundleParam.containsKey("KEY_SEARCH_STATION_POI")) {
                if (mBinder != null) {
                    mBinder.setVoiceFlag(true);
                }
                addViewToPage(0, new MapResultView(getViewContext(), mBundleParam.getString("KEY_SEARCH_STATION_POI"), MapResultView.RESULT_TYPE.SEARCH_KEY), true);
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_PLANNING_COMPANY")) {
                MyPoiBean myPoiBean = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                if (myPoiBean != null) {
                    addViewToPage(0, new RouteResultView(getViewContext(), null,
                            myPoiBean, null), true);
                } else {
                    loadingDialog.dismissCustomDialog();
                    LogUtils.e("Voice get work poi is null");
                }
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_GO_HOME")) {
                MyPoiBean myPoiBean = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                if (myPoiBean != null) {
                    addViewToPage(0, new RouteResultView(getViewContext(), null,
                            myPoiBean, null), true);
                } else {
                    loadingDialog.dismissCustomDialog();
                    LogUtils.e("Voice get home poi is null");
                }
            } else if (mBundleParam.containsKey("KEY_NEARBY_SEARCH_STATION")) {
                if (mBinder != null) {
                    mBinder.setVoiceFlag(true);
                }
                addViewToPage(0, new MapResultView(getViewContext(), mBundleParam.getString("KEY_NEARBY_SEARCH_STATION"), MapResultView.RESULT_TYPE.NEAR_BY), true);
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_MAP_COMPANY")) {
                if (mBundleParam.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
                    MyPoiBean myPoiBean2 = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                    addViewToPage(0, new RouteNaviView(getViewContext()), true);
                    mPresenter.saveHistory(myPoiBean2);
                } else {
                    loadingDialog.dismissCustomDialog();
                    LogUtils.e("Voice get home poi is null");
                }
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_MAP_GO_HOME")) {
                if (mBundleParam.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
                    MyPoiBean myPoiBean2 = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                    addViewToPage(0, new RouteNaviView(getViewContext()), true);
                    mPresenter.saveHistory(myPoiBean2);
                } else {
                    loadingDialog.dismissCustomDialog();
                    LogUtils.e("Voice get home poi is null");
                }
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_HOME_SETTING")) {
                if (mBinder != null) {
                    mBinder.setVoiceFlag(true);
                }
                // Opens POI search with 0 for the home-setting key and 1 for the work-setting key
                // below, plus this class.
                addViewToPage(0, new SearchPoiView(getViewContext(), 0, MapNaviView.class), true);
            } else if (mBundleParam.containsKey("KEY_NAVIGATION_WORK_SETTING")) {
                if (mBinder != null) {
                    mBinder.setVoiceFlag(true);
                }
                addViewToPage(0, new SearchPoiView(getViewContext(), 1, MapNaviView.class), true);
            } else if (mBundleParam.containsKey("VALUE_MAIN_GOTO_LOCATION_POINT")) {
                LatLng location = mBundleParam.getParcelable("VALUE_MAIN_GOTO_LOCATION_POINT");
                if (location == null) {
                    if (MyLocationService.getmLocationBean() != null) {
                        MyLocationStyle locationStyle = mAMap.getMyLocationStyle();
                        locationStyle.myLocationType(6);
                        mAMap.setMyLocationStyle(locationStyle);
                        location = new LatLng(MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                        mPresenter.moveCameraToLocation(mAMap, location, 4.0F);
                    }
                } else {
                    MyLocationStyle locationStyle = mAMap.getMyLocationStyle();
                    locationStyle.myLocationType(6);
                    mAMap.setMyLocationStyle(locationStyle);
                    mPresenter.moveCameraToLocation(mAMap, location, 12.0F);
                }
            }
            // Reached by every branch, including those that already dismissed, so the dialog is
            // only up while the page is created.
            loadingDialog.dismissCustomDialog();
        }
        // Reattaches the map to the GPS service, mirroring the detach in viewPause.
        if (mGPSOtherUserInfoBinder != null) {
            mGPSOtherUserInfoBinder.setAMap(mAMap);
        }
        lbv_location.updateUserIcon();
    }

    @Override
    public void viewPause() {
        super.viewPause();
        // Pauses the map, closes any dialog left open and detaches the map from the GPS service
        // while this view is hidden.
        mMapView.onPause();
        loadingDialog.dismissCustomDialog();
        if (mGPSOtherUserInfoBinder != null) {
            mGPSOtherUserInfoBinder.setAMap(null);
        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // Unregisters from EventBus, destroys the map and unbinds all three connections made in
        // initService.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        getViewContext().unbindService(conn);
        // The location listener is cleared before unbinding, so the binder stops holding this
        // view.
        if (myLocationBinder != null) {
            myLocationBinder.setLocationSuccessListener(null);
        }
        getViewContext().unbindService(connLocation);
        getViewContext().unbindService(connGPSOtherUserInfo);
        csb_status_bar.unInitBattery();
    }

    @Override
    public void onLocationSuccess(String adCode) {
        // Each fix's area code starts a weather search, whose result returns through
        // onWeatherSearchResult.
        mPresenter.searchWeatherByCity(adCode);
    }

    @Override
    public void onViewResult(Bundle bundle) {
        // Handles a Bundle returned by a child page. Only the location-point and planning
        // end-station keys are checked, with the location key first; each branch matches the same
        // branch in viewResume.
        super.onViewResult(bundle);
        if (bundle != null) {
            loadingDialog.showCustomDialog();
            if (bundle.containsKey("VALUE_MAIN_GOTO_LOCATION_POINT")) {
                LatLng location = bundle.getParcelable("VALUE_MAIN_GOTO_LOCATION_POINT");
                if (location == null) {
                    if (MyLocationService.getmLocationBean() != null) {
                        MyLocationStyle locationStyle = mAMap.getMyLocationStyle();
                        locationStyle.myLocationType(6);
                        mAMap.setMyLocationStyle(locationStyle);
                        location = new LatLng(MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
                        mPresenter.moveCameraToLocation(mAMap, location, 4.0F);
                    }
                } else {
                    MyLocationStyle locationStyle = mAMap.getMyLocationStyle();
                    locationStyle.myLocationType(6);
                    mAMap.setMyLocationStyle(locationStyle);
                    mPresenter.moveCameraToLocation(mAMap, location, 12f);
                }
            } else if (bundle.containsKey("KEY_NAVIGATION_PLANNING_END_STATION")) {
                if (bundle.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
                    MyPoiBean myPoiBean = (MyPoiBean) bundle.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                    addViewToPage(0, new RouteResultView(getViewContext(), null, myPoiBean, null), true);
                } else {
                    mBinder.setVoiceFlag(true);
                    addViewToPage(0, new MapResultView(getViewContext(), bundle.getString("KEY_NAVIGATION_PLANNING_END_STATION"), MapResultView.RESULT_TYPE.SEARCH_KEY), true);
                }
            }
            loadingDialog.dismissCustomDialog();
        }
    }

    /**
     * 群发生变化
     *
     * @param change
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupChange(GroupChangeBean change) {
        if (UserUtils.getInstance().getGroupId() == 0) {
            talk_view.setVisibility(GONE);
            tv_group_setting.setVisibility(GONE);
            group_seting_view.setVisibility(GONE);
        }
        if (change.getChangeType() == GroupChangeBean.GroupChangeType.GREAT_GROUP) {
            GroupBean groupBean = CaCheUtils.Group.getGroup(UserUtils.getInstance().getGroupId());
            if (groupBean != null) {
                talk_view.setVisibility(VISIBLE);
                tv_group_setting.setVisibility(VISIBLE);
                group_seting_view.setVisibility(GONE);
                create_hint_view.setHintText(groupBean.getGroupNumber(), groupBean.getTotalCount());
                create_hint_view.show();
            }
        }
        // Other users' data is cleared when the event concerns a group other than the current one,
        // or when the current group is missing from the cache or marked removed.
        if (change.getGroupId() != UserUtils.getInstance().getGroupId()) {
            if (mGPSOtherUserInfoBinder != null) {
                mGPSOtherUserInfoBinder.clearUserInfoMap();
            }
        } else {
            GroupBean groupBean = CaCheUtils.Group.getGroup(change.getGroupId());
            if (groupBean == null || groupBean.isRemove()) {
                if (mGPSOtherUserInfoBinder != null) {
                    mGPSOtherUserInfoBinder.clearUserInfoMap();
                }
            }
        }
    }

    /**
     * 进入群
     *
     * @param enterGroup
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterGroup(EnterGroupBean enterGroup) {
        // Entering a group closes the settings panel and drops the stored data about other users.
        group_seting_view.setVisibility(GONE);
        if (mGPSOtherUserInfoBinder != null) {
            mGPSOtherUserInfoBinder.clearUserInfoMap();
        }
    }

    @Override
    public void viewReClick() {
        // When the page is selected again, only a planning end station with a main POI is acted
        // on, reopening its route result page; no loading dialog is shown here.
        super.viewReClick();
        mBundleParam = getParam();
        if (mBundleParam != null) {
            if (mBundleParam.containsKey("KEY_NAVIGATION_PLANNING_END_STATION")) {
                if (mBundleParam.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
                    MyPoiBean myPoiBean = (MyPoiBean) mBundleParam.getSerializable("KEY_MAP_NAVIGATION_MAIN_POI");
                    addViewToPage(0, new RouteResultView(getViewContext(), null, myPoiBean, null), true);
                }
            }
        }
    }

    @Event(R.id.iv_search_key) // 搜索框消息处理
    private void searchKeyOnClick(ImageView imageView) {
        addViewToPage(0, new SearchKeyView(getViewContext()), true);
    }

    @Event(R.id.iv_search_nearby) // 附近消息处理
    private void searchNearByOnClick(TextView textView) {
        addViewToPage(0, new NearByView(getViewContext()), true);
    }

}
