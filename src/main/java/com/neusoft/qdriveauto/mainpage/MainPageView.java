/*
 * A car launcher's home screen: a five-button menu (map navigation, music, phone, apps, settings)
 * swaps the content page by index through the BaseLayoutView page helpers, and a collapsible panel
 * lists app shortcuts that launch other apps. initView inflates the layout, registers with
 * EventBus, builds the presenter, injects views and then builds the menu and panel layouts, so
 * injected fields are usable only after that point. A bound speech service reports when
 * understanding starts and stops, and the view plays a front, looping-centre and closing animation
 * on the voice button in response. EventBus handlers on the main thread handle logout, group
 * removal, trip invitations, group entry and the device-link dialog; viewDestroy unregisters them
 * and unbinds the service.
 */
package com.neusoft.qdriveauto.mainpage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.interconnection.ScreenCaptureManager;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.disclaimer.DisclaimerView;
import com.neusoft.qdriveauto.interconnection.ConnectSuccessBean;
import com.neusoft.qdriveauto.mainpage.adapter.AppListAdapter;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdriveauto.mainpage.inter.AppClickListener;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.RequestLocationBean;
import com.neusoft.qdriveauto.mapnavi.bean.EnterGroupBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView;
import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdriveauto.mine.NeedLoginBean;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.otherapp.OtherAppView;
import com.neusoft.qdriveauto.phone.PhoneView;
import com.neusoft.qdriveauto.voicecontrol.VoiceControlView;
import com.neusoft.qdriveauto.voicecontrol.bean.ExitVoiceBean;
import com.neusoft.qdriveauto.wifilink.LinkDialog;
import com.neusoft.qdriveauto.wifilink.ShowLinkBean;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.SettingSDKActivity;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.bean.eventbusbean.LogoutEventBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.vo.TripPushVo;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.InitUtils;
import com.neusoft.qdsdk.utils.QDPreferenceUtils;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.ToastInterface;
import com.neusoft.qdsdk.utils.UserUtils;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//首页页面
public class MainPageView extends BaseLayoutView implements MainPageContract.View, AppClickListener, ToastInterface {
    /**
     * Assigned only in setPresenter; initView uses it right after constructing MainPagePresenter,
     * so that constructor has to call setPresenter on this view.
     */
    MainPageContract.Presenter mPresenter;

    @ViewInject(R.id.cl_menu)
    private ConstraintLayout cl_menu;
    @ViewInject(R.id.cl_map_navi)
    private ConstraintLayout cl_map_navi;
    @ViewInject(R.id.iv_navi)
    private ImageView iv_navi;
    @ViewInject(R.id.iv_music)
    private ImageView iv_music;
    @ViewInject(R.id.iv_phone)
    private ImageView iv_phone;
    @ViewInject(R.id.iv_app)
    private ImageView iv_app;
    @ViewInject(R.id.iv_setting)
    private ImageView iv_setting;
    @ViewInject(R.id.rv_app_list)
    private RecyclerView rv_app_list;
    @ViewInject(R.id.fl_launch)
    private View fl_launch;
    @ViewInject(R.id.iv_no_red)
    private View iv_no_red;
    @ViewInject(R.id.v_launch)
    private View v_launch;
    @ViewInject(R.id.v_launch2)
    private View v_launch2;
    @ViewInject(R.id.tv_app_add_finish)
    private TextView tv_app_add_finish;
    @ViewInject(R.id.layout_disclaimer_view)
    private DisclaimerView layout_disclaimer_view;
    @ViewInject(R.id.iv_voice_bg)
    private ImageView iv_voice_bg;

    @ViewInject(R.id.iv_app_ctl)
    private ImageView iv_app_ctl;
    @ViewInject(R.id.iv_voice)
    private ImageView iv_voice;
    @ViewInject(R.id.voice_control_view)
    public VoiceControlView voice_control_view;
    /**
     * Menu buttons in display order; changePageComplete swaps entries so index 0 always holds the
     * button of the page currently shown.
     */
    private ImageView[] viewArray;
    /**
     * The button currently in slot 0 of viewArray, i.e. the page being shown; starts as iv_navi.
     */
    private ImageView showImageView;

    private AppListAdapter adapter;

    /**
     * Menu page types passed to changePage; TYPE_NULL matches no case there, so it only closes the
     * app panel and dismisses the loading dialog.
     */
    public static final int TYPE_NULL = -1;
    public static final int TYPE_NAVI = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_PHONE = 3;
    public static final int TYPE_APP = 4;
    public static final int TYPE_SETTING = 5;

    /**
     * Hidden-gesture state for settingOnClick: clickCount counts settings clicks that each came
     * within one second of the previous one, showTime is when the last click happened.
     */
    private int clickCount = 0;
    private long showTime;
    /**
     * True while the app shortcut panel is open; appCtrl sets it and changePage and refreshAppList
     * read it.
     */
    private boolean appShowFlag = false;
    /**
     * Set in viewDestroy so a service connection that completes after destruction does not
     * register the understanding callback.
     */
    private boolean exitFlag = false;
    private HashMap<String, ArrayList<MyAppInformationBean>> appDataMap = new HashMap<>();
    /**
     * Every known app, shown by the adapter in edit mode; indexes here must match adapter
     * positions, since appOnSelectedListener uses the click position on it directly.
     */
    private ArrayList<MyAppInformationBean> appDataAllList = new ArrayList<>();
    /**
     * The apps chosen for the panel, shown when not editing; new picks go in before its last
     * element.
     */
    private ArrayList<MyAppInformationBean> appDataSelectList = new ArrayList<>();

    private CustomLoadingDialog loadingDialog;

    public static final int VOICE_CONTROL_IMAGEVIEW_NORMAL = 0;
    public static final int VOICE_CONTROL_IMAGEVIEW_SELECTED = 1;

    private LinkDialog linkDialog;

    private IflytekSDKService.MyBinder voiceBinder;

    /**
     * True from the start of a front animation until startVoiceBehindAnimation; the delayed
     * runnables check it so a newer phase is not overwritten by an older timer. Volatile because
     * it is written from callbacks posted to the UI thread and read in Handler runnables.
     */
    private volatile boolean voiceAnimationFlag = false;

    private ConstraintSet constraintSetOpen;
    private ConstraintSet constraintSetClose;

    public MainPageView(Context context) {
        super(context);
        initView(context);
    }

    public MainPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View v = inflate(context, R.layout.layout_main_page, this);
        ConstraintLayout cl_page_layout = v.findViewById(R.id.cl_page_layout);
        this.setLayoutView(cl_page_layout);
        EventBus.getDefault().register(this);
        // Must come before any mPresenter use below, since the presenter attaches itself through
        // setPresenter.
        new MainPagePresenter(this);
        // Fills the ViewInject fields, so every use of them, starting with the ConstraintSet
        // clones, must come after this call.
        MyXUtils.initViewInject(this);
        // The app panel's two layouts: closed as inflated, open with the app list shown.
        constraintSetClose = new ConstraintSet();
        constraintSetClose.clone(cl_map_navi);
        constraintSetOpen = new ConstraintSet();
        constraintSetOpen.clone(cl_map_navi);
        constraintSetOpen.setVisibility(R.id.rv_app_list, VISIBLE);
        InitUtils.getInstance().initQDToast(this);

        // Display order of the menu; position 0 passed to pageChange lays out the menu with the
        // map button first.
        ImageView[] viewArray = {iv_navi, iv_music, iv_phone, iv_app, iv_setting};
        this.viewArray = viewArray;
        showImageView = iv_navi;
        loadingDialog = new CustomLoadingDialog(getViewContext());
        mPresenter.pageChange(cl_menu, showImageView, viewArray, 0, iv_navi);
        // The map page is always created at start-up and placed at page index 0.
        MapNaviView mapNaviView = new MapNaviView(mContext);
        addViewToPage(0, mapNaviView, true);
        // The flag defaults to true, so app information is seeded only on the very first launch,
        // then the flag is stored as false.
        if ((Boolean) SharedPreferencesUtils.getParam(getViewContext(), "KEY_IS_FIRST_START", true)) {
            mPresenter.initAppInfo();
            SharedPreferencesUtils.setParam(getViewContext(), "KEY_IS_FIRST_START", false);
        }
        initService();
        initDisclaimer();
        // The voice overlay starts hidden, and any recognition or speech is stopped before the
        // page is shown.
        closeVoiceControlSingle(voice_control_view);
    }

    private void initLaunch() {
        // Runs at most once per install: the INIT_LAUNCH flag is set right after the guide is
        // shown.
        if (!(Boolean) SharedPreferencesUtils.getParam(mContext, "INIT_LAUNCH", false)) {
            // Empty click listeners make the guide layers consume taps so they do not reach the
            // views underneath.
            v_launch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            v_launch2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            fl_launch.setVisibility(VISIBLE);
            iv_no_red.setVisibility(VISIBLE);
            SharedPreferencesUtils.setParam(mContext, "INIT_LAUNCH", true);
        }
    }

    @Event(value = {R.id.iv_navi})
    private void naviOnClick(ImageView view) {
        changePage(TYPE_NAVI);
        closeVoiceControlSingle(voice_control_view);
        imageViewVoiceControlState(iv_voice);
        // Page indices used in this class: 0 map, 1 music, 2 phone, 5 apps, 6 settings/account.
        addOrResumeMainViewToPage(0, MapNaviView.class, null, true);
    }

    @Event(value = {R.id.iv_music})
    private void musicOnClick(ImageView view) {
        changePage(TYPE_MUSIC);
        closeVoiceControlSingle(voice_control_view);
        imageViewVoiceControlState(iv_voice);
        // Music is added from a shared static instance on MusicConstant instead of being found or
        // created by class.
        addViewToPage(1, MusicConstant.mainMusicView, true);
    }

    @Event(value = {R.id.iv_phone})
    private void pboneOnClick(ImageView view) {
        changePage(TYPE_PHONE);
        closeVoiceControlSingle(voice_control_view);
        imageViewVoiceControlState(iv_voice);
        addOrResumePhoneViewToPage();
    }

    public void addOrResumePhoneViewToPage() {
        addOrResumeMainViewToPage(2, PhoneView.class, null, true);
    }

    @Event(value = {R.id.iv_app})
    private void friendOnClick(ImageView view) {
        changePage(TYPE_APP);
        closeVoiceControlSingle(voice_control_view);
        imageViewVoiceControlState(iv_voice);
        // Both login states open OtherAppView on page 5 in the same way.
        if (UserUtils.getInstance().getUserInfo() == null) {
            addOrResumeMainViewToPage(5, OtherAppView.class, null, true);
        } else {
            addOrResumeMainViewToPage(5, OtherAppView.class, null, true);
        }
    }

    @Event(value = {R.id.iv_setting})
    private void settingOnClick(ImageView view) {
        // Opening settings dismisses the first-launch guide and its red marker if still visible.
        if (fl_launch.getVisibility() == VISIBLE) {
            fl_launch.setVisibility(GONE);
            iv_no_red.setVisibility(GONE);
        }
        changePage(TYPE_SETTING);
        closeVoiceControlSingle(voice_control_view);
        imageViewVoiceControlState(iv_voice);
        addOrResumeMainViewToPage(6, MineView.class, null, true);
        // Hidden entry to SettingSDKActivity. A click more than one second after the previous one
        // restarts the count at 0; each quicker click adds one. Example: clicks 200 ms apart give
        // counts 0,1,2,3,4,5,6, and the seventh click (count 6 > 5) opens the activity and resets
        // the count.
        if (System.currentTimeMillis() - showTime > 1 * 1000) {
            clickCount = 0;
            showTime = System.currentTimeMillis();
        } else {
            showTime = System.currentTimeMillis();
            clickCount++;
            if (clickCount > 5) {
                clickCount = 0;
                getViewContext().startActivity(new Intent(getViewContext(), SettingSDKActivity.class));
            }
        }
    }

    @Event(value = {R.id.tv_app_add_finish})
    private void appAddFinish(TextView view) {
        // Leaves edit mode: the adapter goes back to showing only the selected apps.
        tv_app_add_finish.setVisibility(INVISIBLE);
        adapter.setEditFlag(false);
        adapter.setDataList(appDataSelectList);
        adapter.notifyDataSetChanged();
    }

    @Event(value = {R.id.iv_app_ctl})
    private void appCtlClick(ImageView view) {
        appCtrl(!appShowFlag);
    }

    @Event(R.id.iv_voice)
    private void voiceOnClick(ImageView view) {
        // Clicks within one second of the last accepted click, or while recognition is already
        // running, are ignored.
        if (MainPageView.isDoubleClick()) {
            return;
        }
        if (VoiceControlView.isVrUnderstanding) {
            return;
        }
        openVoiceControlSingle(voice_control_view);
        imageViewVoiceControlState(iv_voice);
    }


    public static long lastClickTime;

    /**
     * Shared across all instances because lastClickTime is static; the time is updated only when a
     * click is accepted. Example: accepted at t=0, a click at t=500 is rejected without moving the
     * window, a click at t=1200 is accepted.
     */
    public static synchronized boolean isDoubleClick() {
        ChatLog.e("DoubleCheckUtils===500");
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // 判断时间差，超过间隔时才重置点击时间
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    private void imageViewVoiceControlState(ImageView view) {

    }

    @Override
    public void setPresenter(MainPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Maps the type to its menu button; settings is the only type that stays marked selected,
     * every other call clears that state first.
     */
    public void changePage(int type) {
        iv_setting.setSelected(false);
        loadingDialog.dismissCustomDialog();
        ImageView imageView = null;
        switch (type) {
            case TYPE_NAVI:
                imageView = iv_navi;
                break;
            case TYPE_MUSIC:
                imageView = iv_music;
                break;
            case TYPE_PHONE:
                imageView = iv_phone;
                break;
            case TYPE_APP:
                imageView = iv_app;
                break;
            case TYPE_SETTING:
                imageView = iv_setting;
                imageView.setSelected(true);
                break;
        }
        // Any page change collapses an open app panel.
        if (appShowFlag) {
            appCtrl(false);
        }
        if (imageView == null) {
            return;
        }
        // The presenter returns where the button sits in viewArray and computes the new menu
        // layout, which comes back through changePageComplete.
        int position = mPresenter.getSelectBtnViewPosition(imageView, viewArray);
        mPresenter.pageChange(cl_menu, showImageView, viewArray, position, imageView);
    }

    private void appCtrl(boolean isShow) {
        // The flag is stored before the transition so callers and refreshAppList see the new state
        // at once.
        appShowFlag = isShow;

        initIsLinkButton();

        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(400);
        tv_app_add_finish.setVisibility(INVISIBLE);
        if (isShow) {
            try {
                TransitionManager.beginDelayedTransition(cl_map_navi, transition);
                constraintSetOpen.applyTo(cl_map_navi);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.toString());
            }
            loadingDialog.dismissCustomDialog();
            // A new adapter over the selected list is built on every open, so the panel always
            // opens outside edit mode; adapter stays null until the panel has been opened once.
            adapter = new AppListAdapter(getViewContext(), appDataSelectList);
            adapter.setEditFlag(false);
            adapter.setAppClickListener(this);
            rv_app_list.setAdapter(adapter);
            // Two rows laid out horizontally: items fill a column of two and then scroll sideways.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_app_list.setLayoutManager(gridLayoutManager);
        } else {
            try {
                TransitionManager.beginDelayedTransition(cl_map_navi, transition);
                constraintSetClose.applyTo(cl_map_navi);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.toString());
            }

        }
        // The open/close icon is swapped after 399 ms, just before the 400 ms ChangeBounds
        // transition ends; the Handler is bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    iv_app_ctl.setImageResource(R.mipmap.icon_app_close);
                } else {
                    iv_app_ctl.setImageResource(R.mipmap.icon_app_open);
                }
            }
        }, 399);
    }

    @Override
    public void viewResume() {
        super.viewResume();
        ChatLog.e("MainPageView===viewResume");
        initIsLinkButton();
        refreshAppList();
        // A logout message saved in preferences is shown on resume; logout(String) clears it first
        // so it appears only once.
        if (!StringUtils.isEmpty(QDPreferenceUtils.getLogout())) {
            logout(QDPreferenceUtils.getLogout());
        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        EventBus.getDefault().unregister(this);
        // exitFlag is raised before the service is unbound so a late onServiceConnected skips
        // listener registration.
        exitFlag = true;
        voice_control_view.viewDestroy();
        if (voiceBinder != null) voiceBinder.unregisterUnderstandingCallBackListener();
        getViewContext().unbindService(voiceConn);

        voice_control_view.unbindVoiceControlService();
        voice_control_view.releaseVoiceControlResources();
    }

    @Override
    public void startVoiceWakeup() {}

    @Override
    public void stopVoiceWakeup() {}

    @Override
    public void changePageComplete(ConstraintSet applyConstraintSet, int position, ImageView imageView) {
        TransitionManager.beginDelayedTransition(cl_menu);
        applyConstraintSet.applyTo(cl_menu);
        viewArray[0] = imageView;
        viewArray[position] = showImageView;
        showImageView = imageView;
    }

    @Override
    public void appOnClickListener(String packageName) {
        PackageManager manager = this.getViewContext().getPackageManager();
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
        // Packages without a launch intent are ignored, and the panel stays open.
        if (launchIntent == null) {
            return;
        }
        appCtrl(false);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getMyApplication().startActivity(launchIntent);
        // Wakes the screen, then tells the screen-capture manager the foreground has moved to
        // another app.
        checkScreenOn();
        ScreenCaptureManager.getInstance(this.getViewContext()).changeOutApp();
    }

    @Override
    public void appOnSelectedListener(MyAppInformationBean bean, int position) {
        // Toggles an app in edit mode: the clicked bean and the entry at the same index in
        // appDataAllList are updated together, and the selected list and stored app info follow.
        // The selected list must already hold at least one entry, since the insertion index is
        // size() - 1.
        if (bean.isSelected()) {
            bean.setSelected(false);
            appDataAllList.get(position).setSelected(false);
            appDataSelectList.remove(bean);
            mPresenter.deleteAppInfo(bean);
        } else {
            bean.setSelected(true);
            appDataAllList.get(position).setSelected(true);
            appDataSelectList.add(appDataSelectList.size() - 1, bean);
            mPresenter.addAppInfo(bean);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void addApp() {
        // Enters edit mode: shows the finish button and swaps the adapter to the full app list,
        // scrolled to the start.
        tv_app_add_finish.setVisibility(VISIBLE);
        adapter.setEditFlag(true);
        adapter.setDataList(appDataAllList);
        loadingDialog.dismissCustomDialog();
        adapter.notifyDataSetChanged();
        rv_app_list.scrollToPosition(0);
    }

    private void checkScreenOn() {
        PowerManager pm = (PowerManager) MyApplication.getMyApplication().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing
        // immediately afterwards keeps the effect of waking without holding the screen on for the
        // 10 s timeout.
        PowerManager.WakeLock mWakelock = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
        mWakelock.acquire(10000);
        mWakelock.release();
    }

    /**
     * Receives the binder of IflytekSDKService, bound in initService and unbound in viewDestroy.
     */
    private ServiceConnection voiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceBinder = (IflytekSDKService.MyBinder) service;
            if (!exitFlag) {
                // The callbacks may arrive off the UI thread, so each posts its animation through
                // runOnUiThread; this cast requires the view context to be MainActivity.
                voiceBinder.setSDKUnderstandingCallBackListener(new IflytekSDKService.SDKUnderstandingCallBackListener() {
                    @Override
                    public void understandStart() {
                        LogUtils.d("understandStart");
                        ((MainActivity) (getViewContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startVoiceFrontAnimation();
                            }
                        });
                    }

                    @Override
                    public void understandStop() {
                        LogUtils.d("understandStop");
                        ((MainActivity) (getViewContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startVoiceBehindAnimation();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the callback and the binder reference so viewDestroy skips unregistering when
            // the service is already gone.
            voiceBinder.unregisterUnderstandingCallBackListener();
            voiceBinder = null;
        }
    };

    private Handler handler = new Handler();

    /**
     * Plays the opening animation and, after 2900 ms, switches to the looping centre animation as
     * long as understanding has not stopped in the meantime.
     */
    public void startVoiceFrontAnimation() {
        voiceAnimationFlag = true;
        iv_voice_bg.setVisibility(VISIBLE);
        iv_voice_bg.setImageResource(R.drawable.speak_voice_front_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice_bg.getDrawable();
        animationDrawable.start();
        // The view is re-shown only if still listening; startVoiceCenterAnimation checks the flag
        // again on its own.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voiceAnimationFlag) {
                    iv_voice_bg.setVisibility(VISIBLE);
                }
                startVoiceCenterAnimation();
            }
        }, 2900);
    }

    private void startVoiceCenterAnimation() {
        if (voiceAnimationFlag) {
            iv_voice_bg.setImageResource(R.drawable.speak_voice_center_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice_bg.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Clearing the flag first stops a pending centre animation from starting after the closing
     * one.
     */
    public void startVoiceBehindAnimation() {
        voiceAnimationFlag = false;
        iv_voice_bg.setImageResource(R.drawable.speak_voice_behind_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice_bg.getDrawable();
        animationDrawable.start();
        // Hides the background after 2000 ms unless a new front animation has begun since.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!voiceAnimationFlag) {
                    iv_voice_bg.setVisibility(INVISIBLE);
                }
            }
        }, 2000);
    }

    /**
     * Re-binds the adapter to whichever list matches its current mode; nothing happens while the
     * panel is closed or before it was first opened.
     */
    private void refreshAppList() {
        if (appShowFlag) {
            if (adapter != null) {
                if (adapter.isEditFlag()) {
                    adapter.setDataList(appDataAllList);
                } else {
                    adapter.setDataList(appDataSelectList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initService() {
        Intent intentVoice = new Intent(getViewContext(), IflytekSDKService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection is delivered later to
        // voiceConn.
        getViewContext().bindService(intentVoice, voiceConn, Context.BIND_AUTO_CREATE);
    }

    private void initDisclaimer() {
        // AUTO_LINK is read once here and captured, so a change after start-up does not affect the
        // deferred callback.
        boolean autoLink = (Boolean) SharedPreferencesUtils.getParam(mContext, "AUTO_LINK", false);
        Boolean aBoolean = (Boolean) SharedPreferencesUtils.getParam(this.getViewContext(), "KEY_DISCLAIMER_READ", false);
        if (!aBoolean) {
            layout_disclaimer_view.setVisibility(VISIBLE);
            // Until the disclaimer is accepted, creating the link dialog, showing the launch guide
            // and requesting the location are deferred to its hide callback.
            layout_disclaimer_view.setHideCallBack(new DisclaimerView.HideCallBack() {
                @Override
                public void hide() {
                    if (autoLink) {
                        linkDialog = new LinkDialog(mContext, true);
                    } else {
                        linkDialog = new LinkDialog(mContext);
                    }
                    initLaunch();
                    RequestLocationBean requestLocationBean = new RequestLocationBean();
                    EventBus.getDefault().post(requestLocationBean);
                }
            });
        } else {
            // Disclaimer already read: the same steps run immediately.
            if (autoLink) {
                linkDialog = new LinkDialog(mContext, true);
            } else {
                linkDialog = new LinkDialog(mContext);
            }
            initLaunch();
            RequestLocationBean requestLocationBean = new RequestLocationBean();
            EventBus.getDefault().post(requestLocationBean);
        }
    }

    /**
     * Forwards to the base helper with its fourth argument fixed to false.
     */
    public void addOrResumeMainViewToPageMainPage(int count, Class<?> findClass, Bundle bundle, boolean aBoolean) {
        super.addOrResumeMainViewToPage(count, findClass, bundle, false, aBoolean);
    }

    /**
     * Forwards to the six-argument base helper with its fifth argument fixed to false.
     */
    public void addOrResumeMainViewToPageMainPage(int count, Class<?> findClass, Bundle bundle, boolean changeMenu, boolean needResume) {
        super.addOrResumeMainViewToPage(count, findClass, bundle, changeMenu, false, needResume);
    }


    @Override
    public void showToast(String s) {
        showToastShort(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(final LogoutEventBean loginBean) {
        // Only codes 1002 and 1003 show the logout dialog, after a 200 ms delay on the shared
        // handler.
        android.os.Handler handler = HandlerUtils.getHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginBean.getCode() == 1002 || loginBean.getCode() == 1003) {
                    MainPageView.this.logout(loginBean.getMessage());
                }
            }
        }, 200);

        // If the apps page (5) is current, it is popped back to OtherAppView regardless of the
        // code.
        if (5 == Construct.getPageNum()) {
            pageBack(OtherAppView.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupChange(GroupChangeBean groupChangeBean) {
        // Shows a toast naming the group when the cached group is marked as removed; unknown group
        // ids are ignored.
        GroupBean group = CaCheUtils.Group.getGroup(groupChangeBean.getGroupId());
        if (group != null && group.isRemove()) {
            showToastShort("您已经被“" + group.getGroupName() + "”群移出群聊");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterGroup(EnterGroupBean bean) {
        // Acts only while the map page (0) is current: returns to an active RouteNaviView on that
        // page's stack if one exists, else to MapNaviView.
        boolean mapResult = true;
        ArrayList<BaseLayoutView> mapViewList = Construct.getViewList(0);
        if (Construct.getPageNum() == 0) {
            if (mapViewList != null && mapViewList.size() > 0) {
                for (int i = 0; i < mapViewList.size(); i++) {
                    BaseLayoutView temp = mapViewList.get(i);
                    if (temp instanceof RouteNaviView) {
                        mapResult = false;
                        break;
                    }
                }
            }
            if (mapResult) {
                pageBack(MapNaviView.class);
            } else {
                pageBack(RouteNaviView.class);
            }

        }

    }

    /**
     * Clears the saved message and the user at once, then shows a single-button dialog whose
     * confirm sends the user to the login flow.
     */
    public void logout(String message) {
        QDPreferenceUtils.saveLogout("");//需要主动设置为空 或者该退出通知推给所有的值会保留
        UserUtils.getInstance().removeUser();
        CustomDialog customDialog = new CustomDialog(getViewContext());
        customDialog.setConfirmSingle();
        customDialog.setTitle(message);
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                // NeedLoginBean is posted only when the settings page (6) is current and already
                // holds views, so the open page can react.
                ArrayList<BaseLayoutView> viewList = Construct.getViewList(6);
                if (6 == Construct.getPageNum() && (viewList != null && viewList.size() > 0)) {
                    EventBus.getDefault().post(new NeedLoginBean());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_GO_TO_LOGIN", true);
                addOrResumeMainViewToPage(6, MineView.class, bundle, false, true, true);
                // changePage(5) is TYPE_SETTING, moving the menu selection to the settings button.
                MainPageView mainView = (MainPageView) Construct.getMainView();
                mainView.changePage(5);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tripPush(final TripPushVo tripPushVo) {
        // Invitation dialog showing the inviter's nickname and the destination; ignoring it does
        // nothing.
        CustomDialog customDialog = new CustomDialog(getViewContext());
        customDialog.setTitle("目的地邀请");
        customDialog.setTitleBold();
        customDialog.setCancelText("忽略");
        customDialog.setConfirmText("前往");
        customDialog.setContext(tripPushVo.getUserVo().getNickname() + " 邀请您去: " + tripPushVo.getDestination());
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                MyPoiBean asPoiOverlay = new MyPoiBean();
                // Coordinates arrive as strings; a value that is not a number makes parseDouble
                // throw.
                asPoiOverlay.setLongitude(Double.parseDouble(tripPushVo.getGpsPo().getLog()));
                asPoiOverlay.setLatitude(Double.parseDouble(tripPushVo.getGpsPo().getLat()));
                asPoiOverlay.setAddress(tripPushVo.getDestination());
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_NAVIGATION_PLANNING_END_STATION", true);
                bundle.putSerializable("KEY_MAP_NAVIGATION_MAIN_POI", asPoiOverlay);
                ((MainPageView) getMainView()).changePage(TYPE_NAVI);
                // The menu is switched to the map first, then MapNaviView on page 0 receives the
                // point as a route end station.
                addOrResumeMainViewToPage(0, MapNaviView.class, bundle, false, true, true);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

    /**
     * Hides the given view and the voice overlay, stops recognition and speech, clears its state
     * and lifts the temporary navigation mute.
     */
    public void closeVoiceControlSingle(View view) {
        view.setVisibility(GONE);
        if (voice_control_view != null) {
            voice_control_view.setVisibility(View.GONE);
            voice_control_view.stopVRUnderstandingOnDestroy();
            voice_control_view.stopTTSSpeaking();
            voice_control_view.clearVoiceViewState();
        }
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
    }

    /**
     * Same as the overload but without clearing the overlay's state; used by the ExitVoiceBean
     * handler.
     */
    public void closeVoiceControlSingle() {
        Logger.e("closeVoiceControlSingle");
        if (voice_control_view != null) {
            voice_control_view.setVisibility(View.GONE);
            voice_control_view.stopVRUnderstandingOnDestroy();
            voice_control_view.stopTTSSpeaking();
        }
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
        imageViewVoiceControlState(iv_voice);
    }

    private void openVoiceControlSingle(final View view) {
        // Recognition is started only if not already running, but the view is shown in both cases.
        if (!VoiceControlView.isVrUnderstanding) {
            voice_control_view.startVRManagerUnderstanding(0);
        }
        view.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitVoice(ExitVoiceBean exitVoiceBean) {
        closeVoiceControlSingle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLinkDialog(ShowLinkBean showLinkBean) {
        // Created lazily because connectSuccess discards the dialog after each link.
        if (linkDialog == null) {
            linkDialog = new LinkDialog(mContext);
        }
        linkDialog.startSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectSuccess(ConnectSuccessBean connectSuccessBean) {
        if (linkDialog != null) {
            linkDialog.saveLinkHistory();
            linkDialog.dismissCustomDialog();
        }
        // Set to null even when no dialog existed, so the next ShowLinkBean creates a fresh one.
        linkDialog = null;
    }

    private void initIsLinkButton() {

    }

}
