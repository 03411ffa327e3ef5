/*
 * Shows alternative driving routes from a start point to an end point on a map with a selectable
 * list, and hands off to turn-by-turn navigation. Construction fills in the start point (falling
 * back to the current location), creates the presenter, inflates the layout, registers with
 * EventBus and calls startCalcRoute. The presenter answers through onDataResult, showNoDataView or
 * showNetFailView, and most outcomes post a RouteResultBean to report success or failure. After a
 * result, a per-second countdown on the circle button ends by calling btnClick, which pushes a
 * RouteNaviView. Settings-panel changes go to the presenter, and a strategy change reposts the end
 * point so the MyPoiBean subscriber here recalculates the routes.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.navi.AMapNavi;
import com.google.gson.Gson;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.bean.OpenGpsBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.CustomNaviSettingListener;
import com.neusoft.qdriveauto.mapnavi.routenavi.view.CustomNaviSettingView;
import com.neusoft.qdriveauto.mapnavi.routeresult.adapter.RouteResultAdapter;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.RouteResultBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.StartNaviBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.inter.RouteResultClickListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationBtnView;
import com.neusoft.qdriveauto.mapnavi.view.CustomZoomBtnView;
import com.neusoft.qdrivezeusbase.utils.GpsUtil;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdrivezeusbase.view.xrefreshview.XRefreshView;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RouteResultView extends BaseLayoutView implements RouteResultContract.View, RouteResultClickListener,
        CustomNaviSettingListener {

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.map_view_route)
    private TextureMapView mMapView;
    @ViewInject(R.id.refresh_view)
    private XRefreshView refresh_view;
    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;
    @ViewInject(R.id.v_test)
    private View v_test;
    /**
     * Built in initView over routeList; onDataResult later hands it a new list through setData.
     */
    RouteResultAdapter routeAdapter;
    @ViewInject(R.id.zbv_zoom_ctrl)
    private CustomZoomBtnView zbv_zoom_ctrl;
    @ViewInject(R.id.lbv_location)
    private CustomLocationBtnView lbv_location;
    @ViewInject(R.id.tv_scale_value)
    private TextView tv_scale_value;
    /**
     * Both state views are inflated once and swapped into refresh_view's center slot as the
     * calculation outcome requires.
     */
    private View netFailView;//网络失败View
    private View noDataView;//无数据View
    LinearLayoutManager layoutManager;
    AMapNavi mAMapNavi;
    AMap mAMap;

    /**
     * Assigned only through setPresenter, so it must be set before initView runs startCalcRoute,
     * which calls into it.
     */
    RouteResultContract.Presenter mPresenter;
    @ViewInject(R.id.btn_setting)
    private ImageView btn_setting;
    @ViewInject(R.id.tv_btn_circle)
    private TextView tv_btn_circle;
    @ViewInject(R.id.cnv_navi_setting)
    private CustomNaviSettingView cnv_navi_setting;
    CustomDialog customDialog;

    @Event(R.id.tv_btn_circle)
    private void btnClick(TextView btn) {
        if (!GpsUtil.isOPen(mContext)) {
            customDialog = new CustomDialog(mContext);
            customDialog.setTitle("需要打开系统定位开关");
            customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    EventBus.getDefault().post(new OpenGpsBean());
                }

                @Override
                public void onCancelClickListener() {

                }
            });
            customDialog.showCustomDialog();
        } else {
            // The destination is only logged as JSON when the user belongs to a group (non-zero
            // id) and has user info.
            if (UserUtils.getInstance().getGroupId() != 0 && UserUtils.getInstance().getUserInfo() != null) {
                ChatLog.e("分享目的地====" + new Gson().toJson(endPoi));
            }
            btn.setText(R.string.text_start_navi);
            addViewToPage(0, new RouteNaviView(getViewContext()), true);
            mPresenter.saveHistory(endPoi);
        }
    }

    /**
     * startPoi stays null when no start was passed and no location fix exists; startCalcRoute then
     * shows the location-error dialog instead of calculating.
     */
    MyPoiBean startPoi = null;
    MyPoiBean endPoi = null;
    ArrayList<MyPoiBean> poiList = null;
    ArrayList<MyRouteResultPathBean> routeList = new ArrayList<>();

    public RouteResultView(Context context) {
        super(context);
        // The presenter object is not kept here; it must hand itself back through setPresenter
        // before initView, because initView ends in startCalcRoute.
        new RouteResultPresenter(this);

        initView(context);
    }

    public RouteResultView(Context context, MyPoiBean startPoi, MyPoiBean endPoi, ArrayList<MyPoiBean> poiList) {
        super(context);
        // A null start means "from here": the current fix from MyLocationService is used if there
        // is one.
        if (startPoi == null) {
            if (MyLocationService.getmLocationBean() != null) {
                this.startPoi = new MyPoiBean(MyLocationService.getmLocationBean().getLatitude(),
                        MyLocationService.getmLocationBean().getLongitude());
            }
        } else this.startPoi = startPoi;
        this.endPoi = endPoi;
        this.poiList = poiList;
        new RouteResultPresenter(this);
        initView(context);
    }

    public RouteResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RouteResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Event(R.id.btn_setting)
    private void settingOnClick(ImageView btn_setting) {
        // Opening the settings panel cancels the auto-start countdown for good, since stopTimer
        // leaves stopTimerFlag set.
        stopTimer();
        cnv_navi_setting.setVisibility(VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        // The adapter highlights the tapped row, the presenter switches the route drawn on the map
        // and used by AMapNavi, and any choice by the user stops the auto-start.
        routeAdapter.setSelectedPosition(position);
        routeAdapter.notifyDataSetChanged();
        mPresenter.changeRoute(position, mAMapNavi, mAMap);
        stopTimer();
    }

    @Override
    public void setPresenter(RouteResultContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_route_result, this);
        Logger.e("initView");
        MyXUtils.initViewInject(this);
        // Paired with the unregister in viewDestroy; the two @Subscribe methods only receive
        // events while registered.
        EventBus.getDefault().register(this);
        Log.e("onDataResult", "initView");
        initMapView();
        ctv_title.setTitle(getViewContext().getResources().getString(R.string.text_route_result_title));
        rv_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getViewContext());
        rv_list.setLayoutManager(layoutManager);
        routeAdapter = new RouteResultAdapter(getViewContext(), routeList);
        routeAdapter.setItemListener(this);
        rv_list.setAdapter(routeAdapter);
        // Pulling and loading more are all disabled: refresh_view is only used as a container
        // whose center view shows loading, no-data or network-error states over the list.
        refresh_view.setMoveForHorizontal(true);
        refresh_view.setAutoLoadMore(false);
        refresh_view.enableReleaseToLoadMore(false);
        refresh_view.enableRecyclerViewPullUp(false);
        refresh_view.enablePullUpWhenLoadCompleted(false);
        View loadingView = View.inflate(getViewContext(), R.layout.custom_loading_view, null);
        refresh_view.setCenterView(loadingView);
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        initNetEmptyView();
        initNoDataView();
        // Runs after the map, adapter and state views exist, because the presenter's callbacks use
        // all of them.
        startCalcRoute();
        cnv_navi_setting.setSettingListener(this);
    }

    private void initMapView() {
        Bundle bundle = new Bundle();
        // The map view needs onCreate before getMap; an empty Bundle is passed since no saved map
        // state is restored.
        mMapView.onCreate(bundle);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMapNavi = AMapNavi.getInstance(getViewContext());
        lbv_location.setAMap(mAMap, true);
        zbv_zoom_ctrl.setAMap(mAMap);
        zbv_zoom_ctrl.setScaleValueChangeListener(new CustomZoomBtnView.ScaleValueChangeListener() {
            @Override
            public void valueChange(String value) {
                tv_scale_value.setVisibility(VISIBLE);
                tv_scale_value.setText(value);
            }
        });
        // Moves the map's center point right and up so routes sit clear of the list; on a 1920×720
        // screen this gives (1248, 288), truncated by the int cast.
        mAMap.setPointToCenter((int) (MyApplication.getMyApplication().getMyScreenWidth() * 0.65f), (int) (MyApplication.getMyApplication().getMyScreenHeight() * 0.40f));
    }

    /**
     * Same as the four-argument constructor, except mIsReadyToStartNavi can be false so that
     * results are shown without the auto-start countdown.
     */
    public RouteResultView(Context context, MyPoiBean startPoi, MyPoiBean endPoi, ArrayList<MyPoiBean> poiList, boolean
            mIsReadyToStartNavi) {
        super(context);
        if (startPoi == null) {
            if (MyLocationService.getmLocationBean() != null) {
                this.startPoi = new MyPoiBean(MyLocationService.getmLocationBean().getLatitude(),
                        MyLocationService.getmLocationBean().getLongitude());
            }
        } else {
            this.startPoi = startPoi;
        }
        this.endPoi = endPoi;
        this.poiList = poiList;
        this.mIsReadyToStartNavi = mIsReadyToStartNavi;
        new RouteResultPresenter(this);
        initView(context);
    }

    private void initNetEmptyView() {
        netFailView = inflate(getViewContext(), R.layout.custom_loading_net_error_view, null);
        // Retry puts a fresh loading view back in the center before recalculating, so the error
        // view is replaced while the request runs.
        netFailView.findViewById(R.id.tv_empty_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_view.setCenterView(View.inflate(getViewContext(), R.layout.custom_loading_view, null));
                refresh_view.enableCenterView(true);
                startCalcRoute();
            }
        });
    }

    private void initNoDataView() {
        noDataView = inflate(getViewContext(), R.layout.custom_loading_no_data_view, null);
    }

    @Override
    public void showNetFailView() {
        Logger.e("showNetFailView");
        refresh_view.setCenterView(netFailView);
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        // The start button is hidden while there are no routes to navigate.
        tv_btn_circle.setVisibility(INVISIBLE);
        // Reports failure to other subscribers; the no-data path below does the same.
        EventBus.getDefault().post(new RouteResultBean(false));
    }

    @Override
    public void showNoDataView() {
        Logger.e("showNoDataView");
        EventBus.getDefault().post(new RouteResultBean(false));
        refresh_view.setCenterView(noDataView);
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        tv_btn_circle.setVisibility(INVISIBLE);
    }

    @Override
    public void onDataResult(ArrayList<MyRouteResultPathBean> list) {
        Logger.e("onDataResult==list.size" + list.size());
        refresh_view.enableCenterView(false);
        tv_btn_circle.setVisibility(VISIBLE);
        // The old list is emptied before the field is pointed at the presenter's list, and the
        // adapter is given the new reference.
        routeList.clear();
        this.routeList = list;
        routeAdapter.setData(routeList);
        routeAdapter.notifyDataSetChanged();
        // When auto-start is not wanted the routes are shown but no countdown runs and no success
        // event is posted.
        if (!mIsReadyToStartNavi) {
            return;
        }
        startTimer();
        EventBus.getDefault().post(new RouteResultBean(true));
    }


    private boolean mIsReadyToStartNavi = true;

    private void startCalcRoute() {
        // No start point means no location fix; the dialog's confirm leaves the page.
        // RouteResultBean(true) is still posted here, as it is for the equal-points case below.
        if (startPoi == null) {
            final CustomDialog dialog = new CustomDialog(getViewContext());
            dialog.setTitle(getResources().getString(R.string.text_location_error));
            dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    pageBack();
                }

                @Override
                public void onCancelClickListener() {
                }
            });
            dialog.showCustomDialog();
            EventBus.getDefault().post(new RouteResultBean(true));
            return;
        }
        // Start and end are compared by exact double equality; only identical coordinates count as
        // the same place, and no route is requested.
        if (startPoi.getLatitude() == endPoi.getLatitude() && startPoi.getLongitude() == endPoi.getLongitude()) {
            showNoDataView();
            final CustomDialog dialog = new CustomDialog(getViewContext());
            dialog.setTitle(getResources().getString(R.string.text_start_end_dif));
            dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    pageBack();
                }

                @Override
                public void onCancelClickListener() {
                }
            });
            dialog.setConfirmSingle();
            dialog.showCustomDialog();
            EventBus.getDefault().post(new RouteResultBean(true));
            return;
        }
        // Both a network connection and a current location fix are required; a missing fix also
        // shows the network-failure view.
        if (NetUtils.isNetworkConnected(getViewContext()) && MyLocationService.getmLocationBean() != null) {
            mPresenter.startCalcRoute(getViewContext(), startPoi, endPoi, poiList, mAMapNavi, mAMap);
        } else {
            showNetFailView();
        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        Log.e("onDataResult", "viewDestroy");
        EventBus.getDefault().unregister(this);
        // The map view and the countdown are released together with the EventBus subscription.
        mMapView.onDestroy();
        stopTimer();
    }

    @Override
    public void viewPause() {
        super.viewPause();
        mMapView.onPause();
        // Pausing the page cancels the countdown, and it will not resume later because
        // stopTimerFlag stays true.
        stopTimer();
    }

    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Seconds shown in the countdown; it is decremented on the UI thread only and never reset.
     */
    private int timerStep = 10;
    private boolean stopTimerFlag = false;

    private void stopTimer() {
        // The flag makes every later startTimer call return at once, so a stopped countdown never
        // restarts in this view. The timer itself is cancelled but not nulled.
        stopTimerFlag = true;
        tv_btn_circle.setText(R.string.text_start_navi);
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    // Counts down once per second on the button, then starts navigation automatically
    private void startTimer() {
        // A timer object, once created, also blocks a second schedule, so only one countdown can
        // ever run per view.
        if (stopTimerFlag) return;
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    ((Activity) getViewContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trace with timerStep 10: the tick at 0 s shows 10 and leaves 9,
                            // ticks continue down to showing 1 at 9 s, and at the 10 s tick the
                            // step is 0 and navigation starts.
                            if (timerStep == 0) {
                                // The settings panel is hidden before navigation starts, and
                                // stopTimer afterwards ends the repeating task.
                                cnv_navi_setting.setVisibility(GONE);
                                tv_btn_circle.setText(R.string.text_start_navi);
                                btnClick(tv_btn_circle);
                                stopTimer();
                            } else {
                                String resultStr = getViewContext().getResources().getString(R.string.text_start_navi) +
                                        getViewContext().getResources().getString(R.string.text_label_bracket_left) +
                                        (timerStep--) + getViewContext().getResources().getString(R.string
                                        .text_label_bracket_right);
                                tv_btn_circle.setText(resultStr);
                            }
                        }
                    });
                }
            };
            // First tick with no delay, then one per 1000 ms.
            timer.schedule(task, 0, 1000);
        }
    }

    @Override
    public void viewResume() {
        super.viewResume();
        Log.e("RouteResultView", "viewResume");
        mMapView.onResume();
    }

    @Override
    public void onStrategyChange(boolean avoidCost, boolean priority, boolean highSpeed, boolean avoidHighSpeed) {
        // The strategy goes to the presenter before the repost, so the recalculation uses it.
        mPresenter.setStrategy(avoidCost, priority, highSpeed, avoidHighSpeed);
        // The routes are worked out again under the new strategy (onReCalculateRouteResult).
        EventBus.getDefault().post(endPoi);
    }

    @Override
    public void onFriendQuietChange(boolean value) {

    }

    @Override
    public void onTrafficChange(boolean value) {
        // Traffic, day/night and voice settings are only passed to the presenter; they do not
        // trigger a route recalculation.
        mPresenter.setTraffic(value);
    }

    @Override
    public void onDayNightChange(int position) {
        mPresenter.setDayNight(position);
    }

    @Override
    public void onVoiceType(int voiceType) {
        mPresenter.setVoiceType(voiceType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReCalculateRouteResult(MyPoiBean bean) {
        if (MyLocationService.getmLocationBean() != null) {
            startPoi = new MyPoiBean(MyLocationService.getmLocationBean().getLatitude(),
                    MyLocationService.getmLocationBean().getLongitude());
        }
        startCalcRoute();
        routeAdapter.setSelectedPosition(0);
        routeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReCalculateRouteResult(StartNaviBean startNaviBean) {
        // A successful StartNaviBean starts navigation at once, like the countdown reaching zero;
        // a failed one only stops the countdown.
        if (startNaviBean.isSuccess()) {
            Log.e("RouteResult", "startNaviBean.true");
            stopTimer();
            cnv_navi_setting.setVisibility(GONE);
            btnClick(tv_btn_circle);
        } else {
            Log.e("RouteResult", "startNaviBean.false");
            stopTimer();
        }

    }

}
