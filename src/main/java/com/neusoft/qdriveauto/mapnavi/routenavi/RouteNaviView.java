/*
 * Runs the in-route navigation page: an AMap navigation map, a guidance panel, lane and cross
 * views, and group chat widgets. Construction inflates the layout, creates the presenter, injects
 * views and sets up the map. Resuming binds a route service and a group-location service. The
 * route service connection starts navigation and pushes guidance through myNaviInfoListener into
 * the widgets. The settings panel reports changes back through the CustomNaviSettingListener
 * callbacks, and destruction stops navigation and unbinds both services.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.DriveWayView;
import com.autonavi.ae.gmap.gloverlay.AVectorCrossAttr;
import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.bean.EnterGroupBean;
import com.neusoft.qdriveauto.mapnavi.bean.ExitRouteNaviBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.bean.MyGuideInfoBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.CustomNaviSettingListener;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.RouteNaviInfoListener;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.mapnavi.routenavi.view.CustomGuideInfoView;
import com.neusoft.qdriveauto.mapnavi.routenavi.view.CustomNaviSettingView;
import com.neusoft.qdriveauto.mapnavi.service.GPSOtherUserInfoService;
import com.neusoft.qdriveauto.mapnavi.view.CreateGroupHintView;
import com.neusoft.qdriveauto.mapnavi.view.CustomZoomBtnView;
import com.neusoft.qdriveauto.mapnavi.view.GroupSettingView;
import com.neusoft.qdriveauto.mapnavi.view.WalkieTalkieView;
import com.neusoft.qdriveauto.voicecontrol.bean.ExitVoiceBean;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RouteNaviView extends BaseLayoutView implements RouteNaviContract.View, CustomNaviSettingListener {
    /**
     * Assigned only through setPresenter, which must happen inside the RouteNaviPresenter
     * constructor because initView uses it straight afterwards.
     */
    RouteNaviContract.Presenter mPresenter;

    @Override
    public void setPresenter(RouteNaviContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @ViewInject(R.id.navi_view)
    private AMapNaviView mAMapNaviView;
    @ViewInject(R.id.my_drive_way_view)
    private DriveWayView mDriveWayView;

    @ViewInject(R.id.iv_cross)
    private ImageView iv_cross;
    /**
     * Last raster cross image shown, kept so recycleResource can recycle it when the view is
     * destroyed.
     */
    private Bitmap zoomInBitmap = null;
    private CrossOverlay crossOverlay;
    /**
     * Null until the route service connects and again after it disconnects; refresh, strategy,
     * voice and exit actions check for null before using it.
     */
    private RouteNaviService.MyBinder naviBinder;

    @ViewInject(R.id.iv_btn_continue)
    private ImageView iv_btn_continue;
    @ViewInject(R.id.iv_btn_exit)
    private ImageView iv_btn_exit;
    @ViewInject(R.id.iv_btn_setting)
    private ImageView iv_btn_setting;

    @ViewInject(R.id.tv_camera)
    private TextView tv_camera;
    @ViewInject(R.id.cgv_guide_info)
    private CustomGuideInfoView cgv_guide_info;
    @ViewInject(R.id.iv_refresh_route)
    private ImageView iv_refresh_route;
    @ViewInject(R.id.iv_display_over)
    private ImageView iv_display_over;
    @ViewInject(R.id.zbv_zoom_ctrl)
    private CustomZoomBtnView zbv_zoom_ctrl;
    @ViewInject(R.id.tv_scale_value)
    private TextView tv_scale_value;

    @ViewInject(R.id.tv_group_setting)
    private TextView tv_group_setting;
    @ViewInject(R.id.group_seting_view)
    private GroupSettingView group_seting_view;

    @ViewInject(R.id.talk_view)
    private WalkieTalkieView talk_view;

    @ViewInject(R.id.cnv_navi_setting)
    private CustomNaviSettingView cnv_navi_setting;

    @ViewInject(R.id.create_hint_view)
    private CreateGroupHintView create_hint_view;

    /**
     * Opens the group settings panel; enterGroup closes it again.
     */
    @Event(R.id.tv_group_setting)
    private void groupSettingOnClick(TextView view) {
        group_seting_view.showSetting();
    }

    @ViewInject(R.id.v_test)
    private View v_test;


    /**
     * Handed to the route service in onServiceConnected; the service calls these methods to push
     * guidance, camera, cross and end-of-route events into this view.
     */
    private RouteNaviInfoListener myNaviInfoListener = new RouteNaviInfoListener() {
        @Override
        public void updateGuideInfo(MyGuideInfoBean myGuideInfoBean) {
            // Nothing in this view hides the guidance panel again, so it stays visible after the
            // first update.
            cgv_guide_info.setVisibility(VISIBLE);
            cgv_guide_info.setIconType(myGuideInfoBean.getIconType());
            cgv_guide_info.setNextRoadDistance(myGuideInfoBean.getDistance());
            cgv_guide_info.setNextRoadName(myGuideInfoBean.getNextRoadName());
            cgv_guide_info.setCommonDistance(myGuideInfoBean.getCommonDistance());
            cgv_guide_info.setCommonTime(myGuideInfoBean.getCommonTime());
        }

        @Override
        public void updateSpeedCameraInfo(int distance) {
            // A distance of 0 or below hides the camera label; for example 150 shows "150" and 0
            // hides it.
            if (distance > 0) {
                tv_camera.setVisibility(VISIBLE);
                tv_camera.setText(String.valueOf(distance));
            } else {
                tv_camera.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void showCross(Bitmap bitmap) {
            zoomInBitmap = bitmap;
            iv_cross.setVisibility(VISIBLE);
            iv_cross.setImageBitmap(zoomInBitmap);
        }

        @Override
        public void hideCross() {
            iv_cross.setVisibility(INVISIBLE);
            // After the cross image goes away, the presenter applies the map options to the
            // navigation view again.
            mPresenter.setNaviMapOptions(getViewContext(), mAMapNaviView);
        }

        @Override
        public void showModeCross(byte[] bytes) {
            try {
                AVectorCrossAttr attr = new AVectorCrossAttr();
                // The vector cross is drawn in the same rectangle as the raster cross image view;
                // before layout these bounds are all 0.
                attr.stAreaRect = new Rect(iv_cross.getLeft(), iv_cross.getTop(), iv_cross.getRight(), iv_cross.getBottom());
                // Alpha 217 of 255 makes the background about 85% opaque grey, while the border
                // colour's alpha of 0 makes the arrow border fully transparent.
                attr.stAreaColor = Color.argb(217, 95, 95, 95);
                // Widths are given in dp and converted to pixels so the arrow keeps its size
                // across screen densities.
                attr.fArrowBorderWidth = DataUtils.dip2px(getViewContext(), 22);
                attr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
                attr.fArrowLineWidth = DataUtils.dip2px(getViewContext(), 18);

                attr.stArrowLineColor = Color.argb(255, 255, 253, 65);
                attr.dayMode = false;
                // Each call removes the previous overlay before adding a new one into crossOverlay.
                // hideModeCross and recycleResource act on that one only.
                if (crossOverlay != null) {
                    crossOverlay.remove();
                }
                crossOverlay = mAMapNaviView.getMap().addCrossOverlay(new CrossOverlayOptions().setAttribute(attr));
                crossOverlay.setData(bytes);
                crossOverlay.setVisible(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void hideModeCross() {
            if (crossOverlay != null) {
                // Only hides the overlay; the overlay object stays, so the next showModeCross or
                // recycleResource can remove it.
                crossOverlay.setVisible(false);
            }
        }

        @Override
        public void naviEnd() {
            showToastShort(getResources().getString(R.string.text_navi_end));
            // The page stays for 1500 ms so the end-of-navigation toast can be read, then
            // navigation stops and the page returns to MapNaviView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    naviBinder.stopNavi();
                    backgroundPageBack(0, MapNaviView.class);
                }
            }, 1500);

        }
    };

    /**
     * Set by viewDestroy; once true, a later service connection no longer starts navigation.
     */
    private boolean exitFlag = false;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because the service is local and returns its own MyBinder.
            RouteNaviService.MyBinder myBinder = (RouteNaviService.MyBinder) service;
            myBinder.initNaviService();
            naviBinder = myBinder;
            naviBinder.setRouteNaviInfoListener(myNaviInfoListener);
            // The voice type is read from shared preferences with 0 as the default, so a fresh
            // install starts with type 0.
            naviBinder.setNaviVoiceType((Integer) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", 0));
            if (!exitFlag) {
                naviBinder.startNavi();
                // The route is recalculated 1000 ms after navigation starts; on the first resume
                // this is the only recalculation, because viewResume had no binder yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        naviBinder.reCalculateRoute();
                    }
                }, 1000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Navigation stops and the listener is detached before the reference is cleared, so no
            // callbacks reach this view afterwards.
            naviBinder.stopNavi();
            naviBinder.setRouteNaviInfoListener(null);
            naviBinder = null;
        }
    };

    private ServiceConnection connGPSOtherUserInfo = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The group-location binder receives the map to draw on, but only if the map view
            // exists at connection time.
            mGPSOtherUserInfoBinder = (GPSOtherUserInfoService.MyBinder) service;
            if (mAMapNaviView != null) {
                mGPSOtherUserInfoBinder.setAMap(mAMapNaviView.getMap());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGPSOtherUserInfoBinder = null;
        }
    };
    /**
     * viewResume hands this binder the map and viewPause clears it, so it draws only while the
     * page is visible.
     */
    private GPSOtherUserInfoService.MyBinder mGPSOtherUserInfoBinder;


    public RouteNaviView(Context context) {
        super(context);
        // Each of the three constructors ends in the same initView setup.
        initView(context);
    }

    public RouteNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RouteNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {
        // Order matters: inflate first so view injection finds the views, and create the presenter
        // before initNaviView and shareTrip, which both call it.
        inflate(context, R.layout.layout_route_navi, this);
        new RouteNaviPresenter(this);
        MyXUtils.initViewInject(this);
        EventBus.getDefault().register(this);
        // This class has no handler for ExitVoiceBean; the event is for other subscribers.
        EventBus.getDefault().post(new ExitVoiceBean());
        initNaviView();
        mPresenter.shareTrip();
        Log.e("onDataResult", "initView==isRouteFirst = false");
    }

    private void initNaviView() {
        //对AMapNaviView设置监听器
        mPresenter.setNaviMapOptions(getViewContext(), mAMapNaviView);
        // An empty bundle is passed, so the map always starts without saved state.
        Bundle navibundle = new Bundle();
        mAMapNaviView.onCreate(navibundle);
        mPresenter.setMapNaviViewListener(mAMapNaviView);
        // The lane guidance view is handed to the map, which updates it during navigation.
        mAMapNaviView.setLazyDriveWayView(mDriveWayView);
        zbv_zoom_ctrl.setAMapNaviView(mAMapNaviView);
        // The scale label stays hidden until the zoom control first reports a scale value.
        zbv_zoom_ctrl.setScaleValueChangeListener(new CustomZoomBtnView.ScaleValueChangeListener() {
            @Override
            public void valueChange(String scaleValue) {
                tv_scale_value.setVisibility(VISIBLE);
                tv_scale_value.setText(scaleValue);
            }
        });
        // Changes in the settings panel come back through onStrategyChange, onTrafficChange,
        // onDayNightChange, onVoiceType and onFriendQuietChange below.
        cnv_navi_setting.setSettingListener(this);

    }

    private void initService() {
        Intent intent = new Intent(getViewContext(), RouteNaviService.class);
        // The route service is started as well as bound, so under Android service rules it keeps
        // running after unbinding until it is stopped.
        getViewContext().startService(intent);
        getViewContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);

        Intent intent1 = new Intent(getViewContext(), GPSOtherUserInfoService.class);
        // The group-location service is only bound, not started.
        getViewContext().bindService(intent1, connGPSOtherUserInfo, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void viewDestroy() {
        // Unregistering first keeps EventBus events from reaching this view during teardown.
        EventBus.getDefault().unregister(this);
        super.viewDestroy();
        // The cross overlay belongs to the map, so it is removed before the map view is destroyed.
        recycleResource();
        mAMapNaviView.onDestroy();
        // Blocks navigation from starting if a connection callback still arrives.
        exitFlag = true;
        if (naviBinder != null) {
            naviBinder.stopNavi();
        }
        getViewContext().unbindService(conn);

        getViewContext().unbindService(connGPSOtherUserInfo);
    }

    public void recycleResource() {
        try {
            if (zoomInBitmap != null) {
                zoomInBitmap.recycle();
                zoomInBitmap = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (crossOverlay != null) {
            crossOverlay.remove();
        }
    }

    @Override
    public void onLockMap() {
        // Locking the map resets the overview toggle, so the next overview click enters overview
        // again, and it hides all map controls.
        iv_display_over.setImageResource(R.drawable.selector_navi_display_over_view);
        isDisplayOverView = false;

        iv_btn_continue.setVisibility(INVISIBLE);
        zbv_zoom_ctrl.setVisibility(INVISIBLE);
        iv_refresh_route.setVisibility(INVISIBLE);
        iv_display_over.setVisibility(INVISIBLE);
        iv_btn_exit.setVisibility(INVISIBLE);
        iv_btn_setting.setVisibility(INVISIBLE);
    }

    @Override
    public void onUnLockMap() {
        // Unlocking shows the same six controls that onLockMap hides.
        iv_btn_continue.setVisibility(VISIBLE);
        zbv_zoom_ctrl.setVisibility(VISIBLE);
        iv_refresh_route.setVisibility(VISIBLE);
        iv_display_over.setVisibility(VISIBLE);
        iv_btn_exit.setVisibility(VISIBLE);
        iv_btn_setting.setVisibility(VISIBLE);
    }

    /**
     * The friend-message setting is not applied on this page.
     */
    @Override
    public void onFriendQuietChange(boolean isPlayFriendTextMessage) {

    }

    @Override
    public void onStrategyChange(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean avoidHighSpeed) {
        // The presenter stores the new strategy; recalculating right away applies it to the
        // current route, and without a binder it is only stored.
        mPresenter.setStrategy(avoidCongestion, avoidHighway, avoidCost, avoidHighSpeed);
        if (naviBinder != null) {
            naviBinder.reCalculateRoute();
        }
    }

    @Override
    public void onTrafficChange(boolean isTraffic) {
        mPresenter.setTraffic(isTraffic, mAMapNaviView);
    }

    @Override
    public void onDayNightChange(int dayNight) {
        mPresenter.setDayNight(dayNight, mAMapNaviView);
    }

    @Override
    public void onVoiceType(int index) {
        // The presenter keeps the choice and a connected service switches voice at once;
        // onServiceConnected reads KEY_NAVI_VOICE_TYPE on the next connection.
        mPresenter.setVoiceType(index);
        if (naviBinder != null) {
            naviBinder.setNaviVoiceType(index);
        }
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // The second check overrides the first: a logged-in user with group id 0 sees no group
        // widgets, and a null user with a nonzero group id still gets them shown.
        if (UserUtils.getInstance().getUserInfo() == null) {
            talk_view.setVisibility(GONE);
            tv_group_setting.setVisibility(GONE);
            group_seting_view.setVisibility(GONE);
        } else {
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

        // The first resume binds the services; later resumes reuse the binder.
        if (naviBinder == null) {
            initService();
        }
        mAMapNaviView.onResume();
        // Gives the map back to the group-location binder after viewPause cleared it.
        if (mGPSOtherUserInfoBinder != null) {
            mGPSOtherUserInfoBinder.setAMap(mAMapNaviView.getMap());
        }
        // Every resume with a connected service recalculates the route.
        if (naviBinder != null) {
            naviBinder.reCalculateRoute();
        }

        updateCarIcon();
    }

    @Override
    public void viewPause() {
        super.viewPause();
        // Clearing the map stops the group-location binder from drawing while the page is paused.
        mAMapNaviView.onPause();
        if (mGPSOtherUserInfoBinder != null) {
            mGPSOtherUserInfoBinder.setAMap(null);
        }
    }

    CustomDialog customDialog;

    /**
     * 退出导航
     */
    @Event(R.id.iv_btn_exit)
    private void btnExit(ImageView view) {
        // Confirm stops navigation, switches the main page to index 1 and returns to MapNaviView;
        // cancel leaves navigation running.
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("确定退出导航");
        customDialog.setConfirmText("退出");
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                if (naviBinder != null) {
                    naviBinder.stopNavi();
                }
                ((MainPageView) getMainView()).changePage(1);
                pageBack(MapNaviView.class);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

    /**
     * 导航设置
     *
     * @param view
     */
    @Event(R.id.iv_btn_setting)
    private void btnSetting(ImageView view) {
        // The panel reports its changes through the CustomNaviSettingListener methods of this
        // view.
        cnv_navi_setting.setVisibility(VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterGroup(EnterGroupBean bean) {
        // Entering a group closes the settings panel.
        group_seting_view.hideSetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitRouteNavi(ExitRouteNaviBean bean) {
        // Also called from onKeyDown; unlike the exit dialog it returns without calling stopNavi.
        Log.e("exitRouteNavi", "exitRouteNavi");
        ((MainPageView) getMainView()).changePage(1);
        pageBack(MapNaviView.class);
    }

    /**
     * 群变化的处理
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupChange(GroupChangeBean bean) {
        // A group id of 0 hides all group widgets; for GREAT_GROUP with the group found in cache,
        // the widgets appear and a hint shows the group number and member count.
        if (UserUtils.getInstance().getGroupId() == 0) {
            talk_view.setVisibility(GONE);
            tv_group_setting.setVisibility(GONE);
            group_seting_view.setVisibility(GONE);
        }
        if (bean.getChangeType() == GroupChangeBean.GroupChangeType.GREAT_GROUP) {
            GroupBean groupBean = CaCheUtils.Group.getGroup(UserUtils.getInstance().getGroupId());
            if (groupBean != null) {
                talk_view.setVisibility(View.VISIBLE);
                tv_group_setting.setVisibility(View.VISIBLE);
                group_seting_view.setVisibility(GONE);
                create_hint_view.setHintText(groupBean.getGroupNumber(), groupBean.getTotalCount());
                create_hint_view.show();
            }
        }
    }

    /**
     * 立即刷新路线
     */
    @Event(R.id.iv_refresh_route)
    private void refreshRouteClick(ImageView view) {
        if (naviBinder != null) {
            naviBinder.reCalculateRoute();
        }
    }

    @Event(R.id.iv_display_over)
    private void displayOverClick(ImageView view) {
        // Leaving overview restores lock mode, but the icon is reset only in onLockMap; entering
        // overview swaps the icon to its exit image.
        if (isDisplayOverView) {
            mAMapNaviView.recoverLockMode();
        } else {
            mAMapNaviView.displayOverview();
            iv_display_over.setImageResource(R.drawable.selector_navi_display_over_exit);
        }
        isDisplayOverView = !isDisplayOverView;
    }

    @Event(R.id.iv_btn_continue)
    private void btnContinue(ImageView view) {
        // Returns the map to lock mode, which also clears the overview toggle through onLockMap.
        mAMapNaviView.recoverLockMode();

    }

    /**
     * True while the overview is shown; set by displayOverClick and cleared by onLockMap.
     */
    private boolean isDisplayOverView = false;

    @Override
    public void viewReClick() {
        super.viewReClick();
        // A re-click whose parameters hold both the end station and main POI keys leaves this page
        // and reopens MapNaviView with that bundle.
        Bundle forkBundle = getParam();
        if (forkBundle != null && forkBundle.containsKey("KEY_NAVIGATION_PLANNING_END_STATION") && forkBundle.containsKey("KEY_MAP_NAVIGATION_MAIN_POI")) {
            pageBack(MapNaviView.class);
            addOrResumeMainViewToPage(0, MapNaviView.class, forkBundle, false, true, true);
        }
    }

    public void updateCarIcon() {
        // Without a logged-in user the car icon stays unchanged.
        UserInfo mUserInfo = UserUtils.getInstance().getUserInfo();
        if (mUserInfo != null) {
            AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
            // The marker layout is inflated detached, with the application context, only to be
            // rendered into a bitmap.
            final View view = View.inflate(getContext().getApplicationContext(), R.layout.custom_navi_car_icon, null);
            ImageView iv_user_icon = view.findViewById(R.id.iv_user_icon);
            // The placeholder and error image mean the car marker still gets the default avatar
            // when the user icon fails to load.
            ImageLoaderUtils.with(getContext()).load(mUserInfo.getUserIcon()).placeholder(R.mipmap.user_icon_default).
                    error(R.mipmap.user_icon_default).setListener(new ImageLoaderUtils.ImageRequestListener() {
                @Override
                public void onSuccess() {
                    // fromView renders the inflated marker layout, with the loaded avatar, into
                    // the car bitmap.
                    options.setCarBitmap(BitmapDescriptorFactory.fromView(view).getBitmap());
                    mAMapNaviView.setViewOptions(options);
                }

                @Override
                public void onError() {
                    options.setCarBitmap(BitmapDescriptorFactory.fromView(view).getBitmap());
                    mAMapNaviView.setViewOptions(options);
                }
            }).intoMark(iv_user_icon);
            // This runs before the image callbacks fire. The callbacks apply the options again
            // once the car bitmap is set.
            mAMapNaviView.setViewOptions(options);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves navigation straight away without the confirm dialog and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitRouteNavi(new ExitRouteNaviBean());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
