/*
 * Runs a voice-assistant panel: it binds a speech service whose binder runs recognition and
 * text-to-speech, turns each recognized intent (navigation, calls, music, weather, paging, confirm
 * or cancel) into presenter requests or direct actions, and shows results in a scrolling
 * conversation list. Control loops through startVRManagerUnderstanding, the recognition callbacks,
 * the presenter, the show and response methods, and startTTSSpeaking; when speech ends,
 * ttsOnSpeechFinish reads voiceState to decide whether to listen again, close the panel, play
 * music or open another page. State is shared across these steps: voiceState, doVoiceBean,
 * poiData, telPhone, and the static flags isVrSpeaking and isVrUnderstanding. Both callbacks can
 * be registered only after the service connection has delivered qdLinkVRManager, so they are
 * registered again on connect and at each listening start.
 */
package com.neusoft.qdriveauto.voicecontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.baidu.tts.client.SpeechError;
import com.google.gson.Gson;
import com.neusoft.interconnection.ConnectionLinkManager;
import com.neusoft.qdaudio.CarPcmBean;
import com.neusoft.qdlinkvrsdk.FileAudioInputStream;
import com.neusoft.qdlinkvrsdk.QDLinkVRManager;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDK;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDKService;
import com.neusoft.qdlinkvrsdk.VoiceUtils;
import com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean.FinishBean;
import com.neusoft.qdlinkvrsdk.vrbean.vrsubbean.WordForWordBean;
import com.neusoft.qdlinkvrsdk.vrinterface.CallBackCarStopUnderstanding;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerResult;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerTTSSpeech;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.bean.ExitRouteNaviBean;
import com.neusoft.qdriveauto.mapnavi.bean.OpenGpsBean;
import com.neusoft.qdriveauto.mapnavi.collect.CollectView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.RouteResultBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.bean.StartNaviBean;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.phone.bean.BaiduResultBean;
import com.neusoft.qdriveauto.phone.service.PhoneService;
import com.neusoft.qdriveauto.voicecontrol.adapter.VoiceControlHelpSkillAdapter;
import com.neusoft.qdriveauto.voicecontrol.adapter.VoiceControlShowResultMultiAdapter;
import com.neusoft.qdriveauto.voicecontrol.bean.LinkmanInfo;
import com.neusoft.qdriveauto.voicecontrol.bean.SkillDetailBean;
import com.neusoft.qdriveauto.voicecontrol.bean.VoiceControlBean;
import com.neusoft.qdriveauto.voicecontrol.bean.WeatherInfo;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.GpsUtil;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.UserUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements VRLossAudio so that the speech manager can close the panel through vrLossAudio, which
 * it is handed on service connect and detached from in viewDestroy.
 */
public class VoiceControlView extends BaseLayoutView implements VoiceControlContract.View, QDLinkVRManager.VRLossAudio {
    /**
     * Set true by the TTS start and progress callbacks, and set false on the UI thread when a
     * finish other than a user stop arrives. stopTTSSpeaking returns early while it is false, so
     * it stops only speech that the callbacks have reported as running.
     */
    private static boolean isVrSpeaking = false;// 小萌正在说话中
    /**
     * The voiceState sentinels are negative, so they never collide with the non-negative working
     * states 0, 1, 2 and 5. In ttsOnSpeechFinish this one closes the panel and releases audio
     * focus once the sentence has been spoken.
     */
    public static final int ONLY_SPEAK_AND_FINISH = -100;
    /**
     * After speaking, recognition stops and audio focus is released, but the panel stays open; the
     * weather card uses this.
     */
    private static final int ONLY_SPEAK = -101;// 只是说话
    /**
     * After speaking, the panel closes and the collect page opens; settingCollectPlace sets it.
     */
    private static final int SPEAK_AFTER_START = -102;
    /**
     * After speaking, the panel closes and music plays with the stored playType.
     */
    public static final int ONLY_SPEAK_AND_SEARCH_PLAY_MUSIC = -103;
    /**
     * Holds the dialogue state that ttsOnSpeechFinish dispatches on. This class uses 1 while a
     * paged list accepts "next page" and "which one", 2 while it waits for confirm or cancel, 5
     * while a route calculation is pending, and 0 for "listen again". The initial -1000 makes the
     * finish callback do nothing, and no code here sets that value again.
     */
    public int voiceState = -1000;

    @ViewInject(R.id.cl_voice_control_single)
    private ConstraintLayout cl_voice_control_single;

    @ViewInject(R.id.cl_help_skill_detail)
    private ConstraintLayout cl_help_skill_detail;

    @ViewInject(R.id.cl_show_result)
    private ConstraintLayout cl_show_result;

    @ViewInject(R.id.text_voice_control_speak)
    public TextView text_voice_control_speak;// 显示语音识别结果

    @ViewInject(R.id.recycler_view_show_say_detail)
    private RecyclerView recycler_view_show_say_detail;

    @ViewInject(R.id.img_skill_back)
    private ImageView img_skill_back;

    @ViewInject(R.id.tv_online_text)
    private TextView tv_online_text;

    @ViewInject(R.id.cl_voice)
    private ConstraintLayout cl_voice;

    @ViewInject(R.id.recyclerview_show_voice_result)
    private RecyclerView recyclerview_show_voice_result;

    @ViewInject(R.id.voice_control_btn_close)
    private ImageView voice_control_btn_close;

    @ViewInject(R.id.iv_voice_anim)
    private ImageView iv_voice_anim;

    @ViewInject(R.id.show_voice)
    private ImageView show_voice;

    @ViewInject(R.id.text_view_voice_control_skill)
    private TextView text_view_voice_control_skill;

    /**
     * The item that a later confirm or cancel acts on. Its item type picks the call or navigation
     * branch in voiceSecondSureDo and voiceSecondNoDo, and closeVoiceView clears it.
     */
    private VoiceControlBean doVoiceBean;// 选中的listitem

    private VoiceControlShowResultMultiAdapter voiceMultiAdapter;// 显示结果
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set when the help panel opens and cleared when listening starts or the panel closes. The
     * offline close watcher in startVRManagerUnderstanding stops early when it sees it true, so
     * opening help within the first second is not undone.
     */
    private boolean showHelp = false;

    private VoiceControlContract.Presenter mPresenter;

    CustomDialog customDialog;

    /**
     * Bound by xUtils event injection after MyXUtils.initViewInject runs, and routed by view id to
     * setViewItemOnClick.
     */
    @Event({R.id.voice_control_btn_close, R.id.show_voice, R.id.text_view_voice_control_skill, R.id.img_skill_back,
            R.id.cl_voice_control_single})
    private void itemOnClick(View view) {
        setViewItemOnClick(view.getId());
    }

    /**
     * Each of the four constructors passes to initView, so every inflation path gets the same
     * setup.
     */
    public VoiceControlView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceControlView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public VoiceControlView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initView(context);
    }

    public VoiceControlView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        initView(context);
    }

    @Override
    public void setPresenter(VoiceControlContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private static final String TAG = "wwwwwq";

    /**
     * The order matters. The layout is inflated before initViewInject so that the injected fields
     * resolve. mPresenter is assigned only in setPresenter and is used right after the presenter
     * is built, so the presenter constructor is expected to call setPresenter. The speech service
     * binds asynchronously, so the callback registration at the end does nothing until
     * onServiceConnected repeats it.
     */
    private void initView(Context paramContext) {
        Log.e(TAG, "voiceControlView initView初始化");
        Bundle bundle = new Bundle();
        // Stored in the static MusicConstant.mainMusicView; every music intent below calls through
        // that shared instance.
        MusicConstant.mainMusicView = new MainMusicView(getViewContext(), bundle);// 因为本地音乐放在MainMusicView里面

        inflate(paramContext, R.layout.layout_voicecontrol, this);
        EventBus.getDefault().register(this);
        new VoiceControlPresenter(this);
        MyXUtils.initViewInject(this);
        // Binding completes later in qdlinkVRSDKConnection; until then qdLinkVRManager is null,
        // and every speech call here is skipped silently.
        initVoiceService();// 开启语音识别服务
        // The phone service is started and also bound, so that phoneBinder can search contacts for
        // the call intent; viewDestroy unbinds it.
        Intent intent = new Intent(getViewContext(), PhoneService.class);
        getViewContext().startService(intent);
        getViewContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        mAMapNavi = AMapNavi.getInstance(getViewContext());

        // The horizontal manager is kept in a field for the help-skill list, which
        // responseRecyclerViewSkillDetailData fills later.
        linearLayoutManager = new LinearLayoutManager(getViewContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The vertical manager drives the conversation list of results.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getViewContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        mPresenter.requestRecyclerViewSkillDetailData(getViewContext());
        requestData(getContext());

        // The adapter starts empty. Several methods use getData().size() to tell whether a
        // conversation list already exists.
        voiceMultiAdapter = new VoiceControlShowResultMultiAdapter(new ArrayList<VoiceControlBean>());
        recyclerview_show_voice_result.setLayoutManager(linearLayoutManager1);
        recyclerview_show_voice_result.setAdapter(voiceMultiAdapter);
        closeView(cl_show_result);
        closeVoiceImage(show_voice);
        // The paging arrows change the page inside the adapter and announce it; rows one to three
        // pass their 1-based slot to clickListItem.
        voiceMultiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VoiceControlBean bean = voiceMultiAdapter.getData().get(position);

                if (view.getId() == R.id.img_down) {
                    voiceMultiAdapter.pageDownOrUp(true, position,
                            voiceMultiAdapter.getData().get(position));
                    // Recognition and any current speech are stopped first, so that the page word
                    // spoken next does not overlap them.
                    stopVRUnderstandingOnDestroy();
                    stopTTSSpeaking();
                    startTTSSpeaking("下一页");
                } else if (view.getId() == R.id.img_top) {
                    voiceMultiAdapter.pageDownOrUp(false, position,
                            voiceMultiAdapter.getData().get(position));
                    stopVRUnderstandingOnDestroy();
                    stopTTSSpeaking();
                    startTTSSpeaking("上一页");
                } else if (view.getId() == R.id.cl_voice_search_one) {
                    // 列表点击
                    Log.e("voiceMultiAdapter", "cl_voice_search_one");
                    clickListItem(bean, 1);
                } else if (view.getId() == R.id.cl_voice_search_two) {
                    Log.e("voiceMultiAdapter", "cl_voice_search_two");
                    clickListItem(bean, 2);
                } else if (view.getId() == R.id.cl_voice_search_three) {
                    Log.e("voiceMultiAdapter", "cl_voice_search_three");
                    clickListItem(bean, 3);
                }
            }
        });

        setQDLinkVoiceSearchTTSCallback();

        // 车机端停止语音识别时的回调
        VoiceUtils.setCallBackCarStopUnderstanding(new CallBackCarStopUnderstanding() {
            @Override
            public void vrCarStopUnderstanding() {
                QDLinkVRManager.isSpeechStart = false;
                ConnectionLinkManager.getInstance().replySpeechStatusControlStop();
                if (FileAudioInputStream.videoList != null){
                    FileAudioInputStream.videoList.clear();
                }
            }
        });
    }

    /**
     * Turns a tapped row into an absolute 1-based list position: pageIndex * 3 + slot. For
     * example, page index 1 and the third row give 1*3+3 = 6, which reads list element 5. A POI
     * row sets the destination, marks a route as pending (state 5) and starts route calculation. A
     * contact row posts the number at once, with no confirm step.
     */
    private void clickListItem(VoiceControlBean bean, int number) {
        doVoiceBean = bean;
        if (bean.getItemType() == 0) {
            //searchpoi
            Log.e("voiceMultiAdapter", "getPageIndex" + bean.getVoicePoiInfo().getPageIndex());
            int position = bean.getVoicePoiInfo().getPageIndex() * 3 + number;
            // The bounds check accepts positions 1 to size, so a slot on a partly filled last page
            // does nothing.
            if (bean.getVoicePoiInfo().getPoiBeanList().size() >= position && position > 0) {
                poiData = bean.getVoicePoiInfo().getPoiBeanList().get(position - 1);
                voiceState = 5;
                stopVRUnderstandingOnDestroy();
                stopTTSSpeaking();
                checkCalcRoute();
                closeView(cl_show_result);
            }

        } else if (bean.getItemType() == 1) {
            int position = (bean.getLinkmanInfo().getPageIndex()) * 3 + number;
            if (bean.getLinkmanInfo().getLinkmanList().size() >= position && position > 0) {
                EventBus.getDefault().post(new BaiduResultBean("", bean.getLinkmanInfo().getLinkmanList().get(position - 1).getNumber(), 0));
            }
        }
    }

    /**
     * Close and back both close the panel. The mic image starts listening only when no recognition
     * is running. The skill text clears the conversation, opens help, and stops speech and
     * recognition.
     */
    private void setViewItemOnClick(int id) {
        switch (id) {
            case R.id.voice_control_btn_close:
                closeVoiceView();
                break;
            case R.id.img_skill_back:
                closeVoiceView();
                break;
            case R.id.show_voice:
                // 未在识别时才开始识别
                if (!isVrUnderstanding) {
                    startVRManagerUnderstanding(0);
                }
                break;
            case R.id.text_view_voice_control_skill:
                voiceMultiAdapter.setNewData(new ArrayList<VoiceControlBean>());
                showHelpDetail();
                closeVoiceImage(show_voice);
                closeView(cl_show_result);
                closeView(cl_voice_control_single);
                stopTTSSpeaking();// 停止百度tts
                stopVRUnderstandingOnDestroy();// 停止识别语音
                break;
            default:
                break;
        }
    }

    // 请求技能提示数据
    public void requestData(Context context) {
        mPresenter.requestRecyclerViewSkillDetailData(context);
    }

    // 技能提示说明
    @Override
    public void responseRecyclerViewSkillDetailData(List<SkillDetailBean> skillDetailBeans) {
        VoiceControlHelpSkillAdapter skillHelpAdapter = new VoiceControlHelpSkillAdapter(getViewContext(),
                skillDetailBeans);
        recycler_view_show_say_detail.setLayoutManager(linearLayoutManager);
        recycler_view_show_say_detail.setAdapter(skillHelpAdapter);
    }

    // 获取天气信息并显示
    @Override
    public void responseWeatherForecast(final int from, final WeatherInfo weatherInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                switch (from) {
                    case 0:
                        showOrHideSearchList(true);
                        if (weatherInfo != null) {
                            // Voice type 2 marks the weather card among the adapter's item kinds.
                            VoiceControlBean bean = new VoiceControlBean();
                            bean.setVoiceType(2);
                            bean.setWeatherInfo(weatherInfo);
                            voiceMultiAdapter.addData(bean);
                            MoveToPosition(recyclerview_show_voice_result);
                            showOrHideSearchList(true);
                            showView(cl_show_result);
                            showVoiceImage(show_voice);
                            Logger.json(new Gson().toJson(weatherInfo));
                            // Any exception while building the sentence, such as a forecast list
                            // shorter than the day index, speaks a failure message and sets state
                            // 0, so listening restarts after it.
                            try {
                                String strTTSSpeak = weatherSpeak(weatherInfo);
                                startTTSSpeaking(strTTSSpeak);// 天气播报
                                // With ONLY_SPEAK, the end of the forecast stops recognition and
                                // frees audio focus, while the card stays on screen.
                                voiceState = ONLY_SPEAK;
                            } catch (Exception e) {
                                mPresenter.arrangeSimpleSpeak("查询失败，请重试", -1);
                                voiceState = 0;
                            }
                        }
                        break;
                    case 1://无网络
                        mPresenter.arrangeSimpleSpeak(BAD_NET, -1);
                        voiceState = ONLY_SPEAK_AND_FINISH;// 只是说话
                        // The failure cases reopen the result list only when a conversation
                        // already exists; otherwise the spoken message is shown in the main text
                        // by showSimpleSpeak.
                        if (voiceMultiAdapter.getData().size() > 0) {
                            showOrHideSearchList(true);
                            showView(cl_show_result);
                            showVoiceImage(show_voice);
                        }
                        break;
                    case 2://识别不了
                        mPresenter.arrangeSimpleSpeak("识别失败 你可以说:今天天气怎么样", -1);
                        voiceState = 0;
                        if (voiceMultiAdapter.getData().size() > 0) {
                            showOrHideSearchList(true);
                            showView(cl_show_result);
                            showVoiceImage(show_voice);
                        }
                        break;
                    case 3://无城市信息
                        mPresenter.arrangeSimpleSpeak("请查询具体的城市天气", -1);
                        voiceState = 0;
                        if (voiceMultiAdapter.getData().size() > 0) {
                            showOrHideSearchList(true);
                            showView(cl_show_result);
                            showVoiceImage(show_voice);
                        }
                        break;
                }
            }
        });
    }

    // 拼接天气播报的文字
    private String weatherSpeak(WeatherInfo weatherInfo) {
        Logger.json(new Gson().toJson(weatherInfo));
        String date = "";
        switch (weatherInfo.getDay()) {
            case 0:
                date = "今天";
                break;
            case 1:
                date = "明天";
                break;
            case 2:
                date = "后天";
                break;
            case 3:
                date = weatherInfo.getDate();
                String[] strings = date.split(",")[0].split("-");
                date = strings[1] + "月" + strings[2] + "日";
                break;
        }
        String dayWeather = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getDayWeather();
        String nightWeather = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getNightWeather();
        String dayTemp = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getDayTemp();
        String nightTemp = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getNightTemp();
        String dayWindDirection = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getDayWindDirection();
        String nightWindDirection = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getNightWindDirection();
        String dayWindPower = weatherInfo.getLocalDayWeatherForecastList().get(weatherInfo.getDay()).getDayWindPower();
        // Joins day and night weather with "转" only when they differ; the wind directions are
        // joined the same way, with "风" added.
        String weatherType = dayWeather;
        if (!dayWeather.equals(nightWeather)) {
            weatherType = weatherType + "转" + nightWeather;
        }
        String windType = dayWindDirection;
        if (!dayWindDirection.equals(nightWindDirection)) {
            windType = windType + "风转" + nightWindDirection + "风";
        } else {
            windType = windType + "风";
        }
        String addressName;
        Log.e("wqwq", "weatherInfo==" + new Gson().toJson(weatherInfo));

        // 城市名与区域名互不包含时拼接两者
        if (!weatherInfo.getCityName().contains(weatherInfo.getAreaName()) && !weatherInfo.getAreaName().contains(weatherInfo.getCityName())) {
            addressName = weatherInfo.getCityName() + weatherInfo.getAreaName();
        } else {
            addressName = weatherInfo.getAreaName();
        }

        // The night temperature comes first as the low and the day temperature second, for example
        // night 12 and day 20 give "12度到20度", followed by the wind and the day wind power in
        // levels.
        return addressName + date + "," + weatherType + "," + nightTemp + "度到" + dayTemp + "度" + "," + windType + "," + dayWindPower + "级";
    }

    // 让列表滑到点
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * Scrolls to the newest item, which is appended last by addData.
     */
    private void MoveToPosition(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(voiceMultiAdapter.getData().size() - 1);
    }

    /**
     * When the result panel is hidden, the main prompt is refreshed with a random hint before the
     * given view is shown. The check reads cl_show_result whichever view is passed in.
     */
    private void showView(View view) {
        if (cl_show_result.getVisibility() == GONE) {
            text_voice_control_speak.setText(VoiceControlModel.getAllRandomSpeakStr());
        }
        view.setVisibility(VISIBLE);
    }

    /**
     * Follows the same prompt refresh rule as showView, and also flags showHelp for the offline
     * watcher.
     */
    private void showHelpDetail() {
        showHelp = true;
        if (cl_show_result.getVisibility() == GONE) {
            text_voice_control_speak.setText(VoiceControlModel.getAllRandomSpeakStr());
        }
        cl_help_skill_detail.setVisibility(VISIBLE);
    }

    private void closeView(View view) {
        view.setVisibility(GONE);
    }

    /**
     * For the mic image, the container also switches to the panel background; closeVoiceImage
     * undoes this with a transparent colour.
     */
    private void showVoiceImage(View view) {
        view.setVisibility(VISIBLE);
        if (view == show_voice) {
            cl_voice.setBackgroundResource(R.drawable.voice_control_single_background);
        }
    }

    private void closeVoiceImage(View view) {
        view.setVisibility(GONE);
        if (view == show_voice) {
            cl_voice.setBackgroundColor(ContextCompat.getColor(getViewContext(), R.color.transport));
        }
    }

    /* VR引擎管理开始 */
    private QDLinkVRManager qdLinkVRManager;// 有语音识别方法的对象

    /**
     * Static and true from the first recognition callback until the final result,
     * stopVRUnderstandingOnDestroy or closeVoiceView. The mic click and stopVRManagerUnderstanding
     * read it.
     */
    public static boolean isVrUnderstanding = false;// 判断识别正在进行中
    AMapNavi mAMapNavi;

    /**
     * On connect, the TTS callback and the loss listener are registered. The recognition result
     * callback is registered only when listening starts.
     */
    private ServiceConnection qdlinkVRSDKConnection = new ServiceConnection() {

        /**
         * 当服务被成功绑定时，该方法会被调用
         *
         * @param name
         * @param service
         *            通过该对象可对被绑定的服务进行控制。
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            qdLinkVRManager = (QDLinkVRManager) service;
            setQDLinkVoiceSearchTTSCallback();
            qdLinkVRManager.setVrLossAudio(VoiceControlView.this);
            Log.e(TAG, "语音服务绑定成功VoiceControlView onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            qdLinkVRManager = null;
        }

    };

    /**
     * Assigned when the phone service binds and used to search contacts for the call intent.
     */
    private PhoneService.MyBinder phoneBinder;

    /**
     * The contact waiting for confirmation. voiceSecondSureDo posts it on the EventBus to place
     * the call.
     */
    BaiduResultBean telPhone;

    /**
     * Stored by the three-argument startTTSSpeaking and passed to playMusic when that speech ends
     * in state ONLY_SPEAK_AND_SEARCH_PLAY_MUSIC.
     */
    public int playType = 0;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            phoneBinder = (PhoneService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            phoneBinder = null;
        }
    };

    private void initVoiceService() {
        Intent intent = new Intent(getViewContext(), QDLinkVRSDKService.class);
        getViewContext().bindService(intent, qdlinkVRSDKConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑语音管理服务
     */
    public void unbindVoiceControlService() {
        // 解绑语音管理角色服务
        try {
            if (qdlinkVRSDKConnection != null) {
                getViewContext().unbindService(qdlinkVRSDKConnection);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 停止语音，释放资源
     */
    public void releaseVoiceControlResources() {
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopTTSSpeakingOnDestroy();// TTS释放
            qdLinkVRManager.stopUnderstandingOnDestroy();// 停止识别
        }

        if (QDLinkVRSDK.listenType == 1) {
            QDLinkVRManager.isSpeechStart = false;
            ConnectionLinkManager.getInstance().replySpeechStatusControlStop();
            if (FileAudioInputStream.videoList != null){
                FileAudioInputStream.videoList.clear();
            }
        }

    }

    /**
     * 开启语音识别 设置语音识别回调接口
     *
     * @param type 从哪里进入就传该页面的type值
     */
    public void startVRManagerUnderstanding(int type) {
        Log.e("wwwwwq", "startVRManagerUnderstanding");
        showHelp = false;
        voiceListenAnim();
        // Offline, the network message is spoken and recognition is still started below. A
        // background task polls every 50 ms and, after about 1000 ms, posts closeVoiceView to the
        // UI thread, unless showHelp turns true first.
        if (!NetUtils.isEnable(mContext)) {
            mPresenter.arrangeSimpleSpeak(BAD_NET, -1);
            QDVoiceExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long currentTimes = System.currentTimeMillis();
                    boolean flag = false;
                    boolean isOut = false;
                    while (!flag) {
                        if (showHelp) {
                            break;
                        }
                        if (System.currentTimeMillis() - currentTimes < 1000) {// 超过1秒关闭
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            flag = true;
                            isOut = true;
                        }
                    }
                    if (isOut) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                closeVoiceView();
                            }
                        });
                    }
                }
            });
        }
        showView(cl_voice_control_single);
        showOrHideSearchList(true);
        setQDLinkVoiceSearchTTSCallback();
        setQDLinkVoiceControlCallBack();
        stopTTSSpeaking();// 停止百度tts
        stopVRUnderstandingOnDestroy();// 停止识别语音
        // Muting happens only when the manager exists. closeVoiceView and
        // stopVRManagerUnderstanding turn it off again.
        if (qdLinkVRManager != null) {
            UserUtils.setTemporaryMute(true);
            Log.e(TAG, "qdLinkVRManager.startVRManagerUnderstanding(type)===UserUtils.setTemporaryMute(true)");

            Logger.e(" qdLinkVRManager.startVRManagerUnderstanding(type);");
            qdLinkVRManager.startVRManagerUnderstanding(type);

            MyApplication.getNaviAudioBean().setNeedTemporaryMute(true);


            // A random hint is written only while the result panel is hidden, because
            // showUnderstandTextView would otherwise write to the live transcript and hide the
            // list.
            if (cl_show_result == null || cl_show_result.getVisibility() != VISIBLE) {
                showUnderstandTextView(text_voice_control_speak, VoiceControlModel.getAllRandomSpeakStr());
            }
        }
    }

    /**
     * While the result panel is visible, the text goes to tv_online_text and the list is hidden,
     * so the live text takes the list's place. Otherwise the main text is replaced, unless it
     * holds the navigation question that routeResult asks, which must stay visible until the user
     * answers.
     */
    public void showUnderstandTextView(TextView textView, String result) {
        if (cl_show_result != null && cl_show_result.getVisibility() == VISIBLE) {
            if (recyclerview_show_voice_result.getVisibility() == VISIBLE) {
                recyclerview_show_voice_result.setVisibility(GONE);
            }
            tv_online_text.setText(result);
        } else if (!"导航规划成功，确定还是取消?".equals(textView.getText().toString())) {
            // 正在询问是否导航时不覆盖提示
            textView.setText(result);
        }
    }

    /**
     * Used for word-by-word partial results. It writes the main text first, so the main text
     * always ends up showing result, and it also mirrors the result into tv_online_text when the
     * result panel is visible. vrMResolveResultFinish later reads that mirror as the user's
     * utterance.
     */
    public void showUnderstandTextView1(TextView textView, String result) {
        textView.setText(result);
        if (cl_show_result != null && cl_show_result.getVisibility() == VISIBLE) {
            if (recyclerview_show_voice_result.getVisibility() == VISIBLE) {
                recyclerview_show_voice_result.setVisibility(GONE);
            }
            tv_online_text.setText(result);
        } else if (!"导航规划成功，确定还是取消?".equals(textView.getText().toString())) {
            // 正在询问是否导航时不覆盖提示
            textView.setText(result);
        }

    }

    public void showUnderstandTextView(String speak) {
        text_voice_control_speak.setText(speak);
    }

    /**
     * 停止语音识别
     */
    public void stopVRManagerUnderstanding() {
        UserUtils.setTemporaryMute(false);
        if (!isVrUnderstanding) {
            return;
        }
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopVRManagerUnderstanding();// 停止识别语音
        }
    }

    /**
     * 停止语音识别
     */
    public void stopVRUnderstandingOnDestroy() {
        isVrUnderstanding = false;
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopUnderstandingOnDestroy();// 停止识别语音
        }

        if (QDLinkVRSDK.listenType == 1) {
            QDLinkVRManager.isSpeechStart = false;
            ConnectionLinkManager.getInstance().replySpeechStatusControlStop();
            if (FileAudioInputStream.videoList != null){
                FileAudioInputStream.videoList.clear();
            }
        }
    }

    private static final String BAD_NET = "网络不给力，请检查当前网络";

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    /**
     * TTS 播报
     *
     * @param s 需要说话的文字
     */
    public void startTTSSpeaking(String s) {
        Logger.e("strTTSSpeak");
        if (qdLinkVRManager != null) {
            qdLinkVRManager.startTTSSpeaking(s);
        }
    }

    /**
     * The state is assigned after the speech request; the finish callback reads it later on the UI
     * thread.
     */
    public void startTTSSpeaking(String s, int voiceStateType) {
        if (qdLinkVRManager != null) {
            qdLinkVRManager.startTTSSpeaking(s);
        }
        voiceState = voiceStateType;
    }

    public void startTTSSpeaking(String s, int voiceStateType,int playType) {
        this.playType =playType;
        if (qdLinkVRManager != null) {
            qdLinkVRManager.startTTSSpeaking(s);
        }
        voiceState = voiceStateType;
    }

    /**
     * Skipped while isVrSpeaking is false.
     */
    public void stopTTSSpeaking() {
        if (!isVrSpeaking) {
            return;
        }
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopTTSSpeakingOnDestroy();
        }
    }

    /**
     * Registered again at each listening start, replacing the previous recognition callback;
     * without a manager it does nothing.
     */
    private void setQDLinkVoiceControlCallBack() {
        if (qdLinkVRManager != null) {
            // 控制识别的回调接口
            qdLinkVRManager.setCallbackVRManagerResult(new CallbackVRManagerResult() {

                @Override
                public void vrMResolveResultReady(int whichKindType) {
                    // 准备好解析
                    isVrUnderstanding = true;
                    Log.e("wwwwwq", "vrMResolveResultReady vrMResolveResultReady whichKindType:" + whichKindType);
                }

                @Override
                public void vrMShowWordForWordResult(int whichKindType, WordForWordBean wordForWordMessage) {
                    // 返回逐字的文字
                    isVrUnderstanding = true;
                    showUnderstandTextView1(text_voice_control_speak, wordForWordMessage.getBest_result());
                    Log.e("wwwwwq", "vrMShowWordForWordResult whichKindType:" + whichKindType + ",返回逐字的文字:" + wordForWordMessage.getBest_result());
                }

                // A final result ends understanding and posts CarPcmBean(false). Paging words in
                // state 1, confirm or cancel words in state 2, and any result in state 5 are not
                // echoed. Other text left in tv_online_text by the partial results goes to the
                // presenter with 3 and is then cleared. Afterwards the wait animation replaces the
                // listen animation.
                @Override
                public void vrMResolveResultFinish(int whichKindType, FinishBean finishBean) {
                    // 完整结果
                    isVrUnderstanding = false;
                    Log.e("wwwwwq", "voiceState:" + voiceState);
                    EventBus.getDefault().post(new CarPcmBean(false));
                    Log.e("wwwwwq", "vrMResolveResultFinish whichKindType:" + whichKindType + ",finishBean.getDesc():" + finishBean.getDesc());
                    if (voiceState == 1 && ("下一页".equals(tv_online_text.getText().toString()) || "上一页".equals(tv_online_text.getText().toString()))) {
                        // 翻页一直不用管
                        Log.e("wwwwwq", "vrMResolveResultFinish==TYPE_PAGE");
                    } else if (voiceState == 2 && ("确定".equals(tv_online_text.getText().toString()) || "取消".equals(tv_online_text.getText().toString()))) {
                        // 确定还是取消也不用管
                        Log.e("wwwwwq", "vrMResolveResultFinish==YES_OR_NO");
                    } else if (voiceState == 5) {
                        Log.e("wwwwwq", "vrMResolveResultFinish==STOP_TO_ANS");
                    } else {
                        Log.e("wwwwwq", "vrMResolveResultFinish==else");
                        // 说一句话显示出来
                        recyclerview_show_voice_result.setVisibility(VISIBLE);
                        // showSimpleSpeak treats beans of voice type 3 as the user's own words and
                        // speaks back only the paging words.
                        mPresenter.arrangeSimpleSpeak(tv_online_text.getText().toString(), 3);
                        tv_online_text.setText("");
                    }
                    if (cl_show_result.getVisibility() == VISIBLE) {
                        showOrHideSearchList(true);
                    }
                    voiceWaitAnim();
                }

                // ONLY_SPEAK_AND_FINISH makes the panel close once the sentence ends.
                @Override
                public void vrManagerUserNoSpeak() {
                    // 用户未说话
                    mPresenter.arrangeSimpleSpeak("您好像没有说话", -1);
                    voiceState = ONLY_SPEAK_AND_FINISH;
                }

                // A stored home POI becomes the destination, state 5 marks a route as pending, and
                // the key "KEY_NAVIGATION_GO_HOME" goes into the map bundle before route
                // calculation. routeResult later asks for confirmation. With no home stored, the
                // presenter is asked to prompt. If it answers through settingCollectPlace, that
                // method replaces this state with SPEAK_AFTER_START.
                @Override
                public void vrManagerIdentifyRouteHome(int whichKindType) {
                    // 导航回家
                    Log.e("wwwwwq", "vrManagerIdentifyRouteHome whichKindType:" + whichKindType + ",导航回家");
                    poiData = mPresenter.getHomePOI();
                    if (poiData != null) {
                        doVoiceBean = new VoiceControlBean();
                        doVoiceBean.setVoiceType(0);
                        voiceState = 5;
                        checkGoToMainNavigationView("KEY_NAVIGATION_GO_HOME", true);
                    } else {
                        voiceState = ONLY_SPEAK_AND_FINISH;
                        mPresenter.settingCollectPlace(getResources().getString(R.string.text_voice_no_home), -1);
                    }
                }

                // Same flow as going home, with the work POI and the planning-company key.
                @Override
                public void vrManagerIdentifyRouteWork(int whichKindType) {
                    // 导航回公司
                    Log.e("wwwwwq", "vrManagerIdentifyRouteWork whichKindType:" + whichKindType + ",导航回公司");
                    poiData = mPresenter.getWorkPOI();
                    if (poiData != null) {
                        doVoiceBean = new VoiceControlBean();
                        doVoiceBean.setVoiceType(0);
                        voiceState = 5;
                        checkGoToMainNavigationView("KEY_NAVIGATION_PLANNING_COMPANY", true);
                        // 开始导航去公司
                    } else {
                        voiceState = ONLY_SPEAK_AND_FINISH;// 只是说话
                        mPresenter.settingCollectPlace(getResources().getString(R.string.text_voice_no_work), -1);
                    }
                }

                // This intent, like saving the current location and opening or closing apps, is
                // answered with a "not understood" phrase and state 0, so listening restarts.
                @Override
                public void vrManagerIdentifyBackLocation(int whichKindType) {
                    // 回到我的位置
                    Log.e("wwwwwq", "vrManagerIdentifyBackLocation whichKindType:" + whichKindType + ",回到我的位置");
                    mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                    voiceState = 0;
                }

                // Stopping is posted as an ExitRouteNaviBean only while RouteNaviService reports
                // navigation on; otherwise the user is told, and listening restarts.
                @Override
                public void vrManagerIdentifyExitNavigation(int whichKindType) {
                    // 退出导航
                    Log.e("wwwwwq", "vrManagerIdentifyExitNavigation");
                    if (RouteNaviService.isNavigationOn) {
                        EventBus.getDefault().post(new ExitRouteNaviBean());
                        mPresenter.arrangeSimpleSpeak("已为您停止导航", -1);
                        voiceState = ONLY_SPEAK_AND_FINISH;
                    } else {
                        mPresenter.arrangeSimpleSpeak("您还未进行导航，" + VoiceControlModel.getAllRandomSpeakStr(), -1);
                        voiceState = 0;
                    }
                }

                @Override
                public void vrManagerIdentifyFavoriteLocation(int whichKindType) {
                    // 收藏我的位置
                    Log.e("wwwwwq", "vrManagerIdentifyFavoriteLocation whichKindType:" + whichKindType + ",收藏我的位置");
                    mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifySearchPoi(int whichKindType, String poiName) {
                    // 搜索poi点
                    Log.e("wwwwwq", "vrManagerIdentifySearchPoi whichKindType:" + whichKindType + ",搜索poi点:" + poiName);
                    // The presenter runs the search; its results come back through
                    // showSearchPoiResult or onVoiceNotPlace.
                    mPresenter.requestSearchPlace(getViewContext(), poiName, 1);

                }

                @Override
                public void vrManagerIdentifyCallPhone(int whichKindType, String phoneName, String phoneNumber) {

                    // A bare number with no name skips the contact search. It is wrapped in a
                    // one-entry linkman list and passed to showSearchTelResult, whose size-1
                    // branch asks for confirmation directly.
                    if (StringUtils.isEmpty(phoneName) && !StringUtils.isEmpty(phoneNumber)) {
                        clearVoiceMessage();
                        VoiceControlBean voiceControlBean = new VoiceControlBean();
                        voiceControlBean.setVoiceType(1);
                        LinkmanInfo linkmanInfo = new LinkmanInfo();
                        List<BaiduResultBean> data = new ArrayList<>();
                        data.add(new BaiduResultBean("", phoneNumber, 0));
                        linkmanInfo.setLinkmanList(data);
                        // Ceiling division by the page size of 3: 1 entry gives (1+2)/3 = 1 page,
                        // 4 give 2, 7 give 3.
                        int totalPage = (data.size() + 2) / 3;
                        linkmanInfo.setMaxPage(totalPage);
                        voiceControlBean.setLinkmanInfo(linkmanInfo);
                        showSearchTelResult(voiceControlBean);
                        return;
                    }

                    // 搜索联系人
                    if (StringUtils.isEmpty(phoneName)) {
                        phoneName = "";
                    }
                    if (StringUtils.isEmpty(phoneNumber)) {
                        phoneNumber = "";
                    }
                    Log.e("wwwwwq", "vrManagerIdentifyCallPhone whichKindType:" + whichKindType + ",phone name:"
                            + phoneName + ",phone number:" + phoneNumber);
                    List<BaiduResultBean> linkmanList = phoneBinder.searchBaiduContactsByBundle
                            (phoneName, phoneNumber);
                    // No match speaks a retry message. A match goes to the presenter, and state 0
                    // is set in both cases; the presenter's reply reaches showSearchTelResult,
                    // which sets its own state.
                    if (linkmanList == null || linkmanList.size() == 0) {
                        mPresenter.arrangeSimpleSpeak("没有找到该联系人，再试一遍吧", -1);
                        voiceState = 0;
                    } else {
                        voiceState = 0;
                        mPresenter.requestSearchLinkman(linkmanList, phoneName, phoneNumber);
                    }

                }

                @Override
                public void vrManagerIdentifyCallNothing(int whichKindType) {
                    // 提示打电话的说法
                    Log.e("wwwwwq", "vrManagerIdentifyCallNothing whichKindType:" + whichKindType + ",提示用户 说给某某某打电话等提示语音");
                    mPresenter.arrangeSimpleSpeak("试试说“给妈妈打电话”", -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifyMusicPlayLocalMusic(int whichKindType) {
                    // 搜索本地音乐
                    Log.e("wwwwwq", "vrManagerIdentifyMusicPlayLocalMusic whichKindType:" + whichKindType + ",播放本地音乐");
                    // Music intents are delegated to the shared MainMusicView; its search results
                    // lead back here through the presenter.
                    MusicConstant.mainMusicView.searchLocalMusic(1);
                }

                @Override
                public void vrManagerIdentifyMusicCurrentMusicName(int whichKindType) {
                    // 当前播放的是什么歌曲名字
                    String currentMusicName = MusicConstant.mainMusicView.currentPlayName();
                    Log.e("wwwwwq", "vrManagerIdentifyMusicCurrentMusicName whichKindType:" + whichKindType + ",当前播放的是什么歌曲名字===" + currentMusicName);
                    // An empty name means nothing is playing; the message is both shown and
                    // spoken.
                    if (!"".equals(currentMusicName)) {
                        mPresenter.arrangeSimpleSpeak(currentMusicName, -1);
                    } else {
                        showUnderstandTextView(text_voice_control_speak, "没有正在播放的音乐");
                        mPresenter.arrangeSimpleSpeak("没有正在播放的音乐", -1);
                    }
                    voiceState = ONLY_SPEAK_AND_FINISH;// 只是说话
                }

                @Override
                public void vrManagerIdentifyMusicSearchBySongName(int whichKindType, String songName) {
                    // 根据歌名搜索
                    Log.e("wwwwwq", "vrManagerIdentifyMusicSearchBySongName whichKindType:" + whichKindType + ",根据歌名搜索:" + songName);
                    MusicConstant.mainMusicView.sendMessageSearch("", songName, 3);
                }

                @Override
                public void vrManagerIdentifyMusicSearchBySongNameAndArtist(int whichKindType, String songName, String artistName) {
                    // 根据歌手和歌曲名字搜索
                    Log.e("wwwwwq", "vrManagerIdentifyMusicSearchBySongNameAndArtist whichKindType:" + whichKindType + ",根据歌名搜索:" + songName + ",根据歌手搜搜:" + artistName);
                    MusicConstant.mainMusicView.sendMessageSearch(artistName, songName, 3);
                }

                @Override
                public void vrManagerIdentifyMusicRandomOneMusic(int whichKindType) {
                    // 随机播放一首音乐
                    Log.e("wwwwwq", "vrManagerIdentifyMusicRandomOneMusic whichKindType:" + whichKindType + ",随机播放一首歌曲");
                    MusicConstant.mainMusicView.searchEveryDayPlayList(2);
                }

                @Override
                public void vrManagerIdentifyOnUnderstand(int whichKindType) {
                    // 没有听明白说什么
                    Log.e("wwwwwq", "vrManagerIdentifyOnUnderstand whichKindType:" + whichKindType + ",没有听明白说什么");
                    mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifySayHello(int whichKindType) {
                    // 说你好
                    Log.e("wwwwwq", "vrManagerIdentifySayHello whichKindType:" + whichKindType
                            + ",识别出小萌你好等");
                    mPresenter.arrangeSimpleSpeak("你好", -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifySayBye(int whichKindType) {
                    // 说再见
                    Log.e("wwwwwq", "vrManagerIdentifySayBye whichKindType:" + whichKindType + ",识别出拜拜");

                    // setNewData(null) empties the conversation list before the goodbye, so
                    // showSimpleSpeak uses the main-text path.
                    voiceMultiAdapter.setNewData(null);

                    mPresenter.arrangeSimpleSpeak("下次见", -1);
                    voiceState = ONLY_SPEAK_AND_FINISH;
                }

                @Override
                public void vrManagerIdentifyMusicSetAction(int whichKindType, String action) {
                    // 设置音乐指令
                    Log.e("wwwwwq", "vrManagerIdentifyMusicSetAction whichKindType:" + whichKindType + ",设置音乐指令:" + action);
                    // A current source of -1 means no playlist, and the user is told so. An action
                    // outside previous, next, play and pause leaves flag at -1, so no command
                    // runs, nothing is spoken and voiceState stays as it was.
                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != -1) {
                        int flag = -1;
                        switch (action) {
                            case "previous":
                                // 上一首
                                flag = 1;
                                break;
                            case "next":
                                // 下一首
                                flag = 0;
                                break;
                            case "play":
                                // 播放
                                flag = 2;
                                break;
                            case "pause":
                                // 暂停
                                flag = 3;
                                break;
                        }
                        switch (flag) {
                            case 0:
                                MusicConstant.mainMusicView.nextButton();
                                closeVoiceView();
                                break;
                            case 1:
                                MusicConstant.mainMusicView.preButton();
                                closeVoiceView();
                                break;
                            case 2:
                                MusicConstant.mainMusicView.playButton();
                                closeVoiceView();
                                break;
                            // Pause releases speech audio focus and closes the panel before
                            // pausing the player.
                            case 3:
                                if (qdLinkVRManager != null) {
                                    qdLinkVRManager.abandonAudioManager();
                                }
                                closeVoiceView();
                                MusicConstant.mainMusicView.pauseButton();
                                break;
                        }
                    } else {
                        mPresenter.arrangeSimpleSpeak("没有播放列表", -1);
                        voiceState = ONLY_SPEAK_AND_FINISH;
                    }
                }

                @Override
                public void vrManagerIdentifyMusicSetMode(int whichKindType, String mode) {
                    // 设置音乐播放模式
                    Log.e("wwwwwq", "vrManagerIdentifyMusicSetMode whichKindType:" + whichKindType + ",设置音乐播放模式:" + mode);
                    // "random" maps to play mode 2 and "single_loop" to 1; any other mode falls
                    // back to 0. Completion is announced in every case.
                    int flag = -1;
                    switch (mode) {
                        case "random":
                            flag = 0;// 列表随机
                            break;
                        case "single_loop":
                            flag = 1;// 单曲循环
                            break;
                    }
                    switch (flag) {
                        case 0:
                            MusicConstant.mainMusicView.setPlayMode(2);
                            break;
                        case 1:
                            MusicConstant.mainMusicView.setPlayMode(1);
                            break;
                        default:
                            MusicConstant.mainMusicView.setPlayMode(0);
                            break;
                    }
                    mPresenter.arrangeSimpleSpeak("切换完成", -1);
                    voiceState = ONLY_SPEAK_AND_FINISH;
                }

                @Override
                public void vrManagerIdentifyNoUseSet(int whichKindType) {
                    // 设置相关语义，暂时理解成无用指令
                    Log.e("wwwwwq", "vrManagerIdentifyNoUseSet whichKindType:" + whichKindType + ",设置相关语义，暂时理解成无用指令");
                    mPresenter.arrangeSimpleSpeak("试试说“给妈妈打电话”", -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifyWeatherCurrentByCityName(int whichKindType, String weatherCity, String weatherCityGotResult) {
                    // 当前城市天气，如果没有说城市，用当前定位城市
                    Log.e("wwwwwq", "vrManagerIdentifyWeatherCurrentByCityName whichKindType:" + whichKindType + ",城市:" + weatherCity + ",识别出的城市:" + weatherCityGotResult);
                    // An empty spoken or recognized city falls back to Constants.currentCity. Day
                    // 0 asks for today.
                    mPresenter.requestWeatherForecast(getViewContext(),
                            StringUtils.isEmpty(weatherCity) ? Constants.currentCity : weatherCity, StringUtils.isEmpty(weatherCityGotResult) ? Constants.currentCity : weatherCityGotResult, "", 0);
                }

                @Override
                public void vrManagerIdentifyWeatherLocationCityByDate(int whichKindType, String weatherCity, int day) {
                    // 当前定位城市按日期查天气
                    Log.e("wwwwwq", "vrManagerIdentifyWeatherLocationCityByDate whichKindType:" + whichKindType + "当前定位城市时间:" + weatherCity + ",当前定位:" + Constants.currentCity);
                    // With no current city and system location off, the panel closes and a dialog
                    // offers to turn location on. Confirming posts OpenGpsBean; cancelling does
                    // nothing.
                    if (StringUtils.isEmpty(Constants.currentCity) && !GpsUtil.isOPen(mContext)) {
                        closeVoiceView();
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
                        // Days 0 to 3 are the range weatherSpeak can phrase; anything else is
                        // refused with state 0.
                        if (day >= 0 && day <= 3) {
                            mPresenter.requestWeatherForecast(getViewContext(),
                                    Constants.currentCity, Constants.currentCity, weatherCity, day);
                        } else {
                            mPresenter.arrangeSimpleSpeak("小萌还预测不到3天外的天气呢", -1);
                            voiceState = 0;
                        }
                    }

                }

                @Override
                public void vrManagerIdentifyWeatherByCityNameAndDate(int whichKindType, String weatherCity,
                                                                      String weatherCityGotResult, String weatherDate, int day) {
                    // 指定城市按日期查天气
                    Log.e("wwwwwq", "vrManagerIdentifyWeatherByCityNameAndDate whichKindType:" + whichKindType + "当前定位城市时间:" + weatherDate + ",城市:" + weatherCity + ",识别出的城市:" + weatherCityGotResult);

                    if (day >= 0 && day <= 3) {
                        mPresenter.requestWeatherForecast(getViewContext(),
                                weatherCity, weatherCityGotResult, weatherDate, day);
                    } else {
                        mPresenter.arrangeSimpleSpeak("小萌还预测不到3天外的天气呢", -1);
                        voiceState = 0;
                    }
                }

                @Override
                public void vrManagerIdentifyOpenApp(int WhichKindType, String appName) {
                    // 打开应用
                    Log.e("wwwwwq", "vrManagerIdentifyOpenApp whichKindType:" + WhichKindType + "打开应用:" + appName);
                    mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifyCloseApp(int WhichKindType, String appName) {
                    // 关闭应用
                    Log.e("wwwwwq", "vrManagerIdentifyCloseApp whichKindType:" + WhichKindType + "关闭应用:" + appName);
                    mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                    voiceState = 0;
                }

                @Override
                public void vrManagerIdentifyNextPage(int whichKindType) {
                    // 下一页
                    Logger.e("vrManagerIdentifyNextPage");
                    Log.e("wwwwwq", "vrManagerIdentifyNextPage whichKindType:" + whichKindType);
                    // Paging is honoured only in state 1. It walks the list from the newest item
                    // back and takes the first POI (type 0) or contact (type 1) result; with none,
                    // it returns silently.
                    if (voiceState == 1) {
                        // 翻页
                        voiceState = 1;
                        if (voiceMultiAdapter.getData().size() > 0) {
                            VoiceControlBean voiceControlBean = null;
                            int position = -1;
                            for (int i = voiceMultiAdapter.getData().size() - 1; i >= 0; i--) {
                                VoiceControlBean bean = voiceMultiAdapter.getData().get(i);
                                if (bean.getItemType() == 0 ||
                                        bean.getItemType() == 1) {
                                    voiceControlBean = bean;
                                    position = i;
                                    break;
                                }
                            }
                            if (voiceControlBean == null) {
                                return;
                            }

                            if (voiceControlBean.getItemType() == 0) {
                                // Moves forward while maxPage > pageIndex + 1. With maxPage 3:
                                // index 1 gives 3 > 2, so it moves to 2; index 2 gives 3 > 3,
                                // false, so it says "last page". notifyItemChanged with the bean
                                // as payload redraws only that row.
                                if (voiceControlBean.getVoicePoiInfo().getMaxPage() >
                                        (voiceControlBean.getVoicePoiInfo().getPageIndex() + 1)) {
                                    startTTSSpeaking("下一页");
                                    voiceControlBean.getVoicePoiInfo().setPageIndex(
                                            voiceControlBean.getVoicePoiInfo().getPageIndex() + 1);
                                    voiceMultiAdapter.notifyItemChanged(position, voiceControlBean);
                                } else {
                                    startTTSSpeaking("已经是最后一页");
                                }
                            } else if (voiceControlBean.getItemType() == 1) {
                                if (voiceControlBean.getLinkmanInfo().getMaxPage() >
                                        (voiceControlBean.getLinkmanInfo().getPageIndex() + 1)) {
                                    startTTSSpeaking("下一页");
                                    voiceControlBean.getLinkmanInfo().setPageIndex(
                                            voiceControlBean.getLinkmanInfo().getPageIndex() + 1);
                                    voiceMultiAdapter.notifyItemChanged(position, voiceControlBean);
                                } else {
                                    startTTSSpeaking("已经是最后一页");
                                }
                            }

                            // The list, panel and mic image are shown again whatever the outcome,
                            // because the live transcript may have hidden the list.
                            showOrHideSearchList(true);
                            showView(cl_show_result);
                            showVoiceImage(show_voice);
                        }

                    } else {
                        mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                        voiceState = 0;
                    }

                }

                @Override
                public void vrManagerIdentifyBackPage(int whichKindType) {
                    // 上一页
                    Logger.e("vrManagerIdentifyBackPage");
                    Log.e("wwwwwq", "vrManagerIdentifyBackPage whichKindType:" + whichKindType);
                    // Mirror of next page: index 0 says "first page"; otherwise the index goes
                    // down by one and the row is redrawn.
                    if (voiceState == 1) {
                        // 翻页
                        voiceState = 1;
                        if (voiceMultiAdapter.getData().size() > 0) {
                            VoiceControlBean voiceControlBean = null;
                            int position = -1;
                            for (int i = voiceMultiAdapter.getData().size() - 1; i >= 0; i--) {
                                VoiceControlBean bean = voiceMultiAdapter.getData().get(i);
                                if (bean.getItemType() == 0 ||
                                        bean.getItemType() == 1) {
                                    voiceControlBean = bean;
                                    position = i;
                                    break;
                                }
                            }
                            if (voiceControlBean == null) {
                                return;
                            }

                            if (voiceControlBean.getItemType() == 0) {
                                if (voiceControlBean.getVoicePoiInfo().getPageIndex() == 0) {
                                    startTTSSpeaking("已经是第一页");
                                    showOrHideSearchList(true);
                                    showView(cl_show_result);
                                    showVoiceImage(show_voice);
                                } else {
                                    startTTSSpeaking("上一页");
                                    voiceControlBean.getVoicePoiInfo().setPageIndex(
                                            voiceControlBean.getVoicePoiInfo().getPageIndex() - 1);
                                    voiceMultiAdapter.notifyItemChanged(position, voiceControlBean);
                                    showOrHideSearchList(true);
                                    showView(cl_show_result);
                                    showVoiceImage(show_voice);
                                }
                            } else if (voiceControlBean.getItemType() == 1) {
                                if (voiceControlBean.getLinkmanInfo().getPageIndex() == 0) {
                                    startTTSSpeaking("已经是第一页");
                                    showOrHideSearchList(true);
                                    showView(cl_show_result);
                                    showVoiceImage(show_voice);
                                } else {
                                    startTTSSpeaking("上一页");
                                    voiceControlBean.getLinkmanInfo().setPageIndex(
                                            voiceControlBean.getLinkmanInfo().getPageIndex() - 1);
                                    voiceMultiAdapter.notifyItemChanged(position, voiceControlBean);
                                    showOrHideSearchList(true);
                                    showView(cl_show_result);
                                    showVoiceImage(show_voice);
                                }
                            }
                        }

                    } else {
                        mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                        voiceState = 0;
                    }

                }

                // which is parsed with Integer.valueOf, so it must be a decimal integer string.
                // The number is a 1-based position in the whole result list, not in the page
                // shown: on the second page, "the 5th" reads element 4. This differs from
                // clickListItem, which adds the page offset itself.
                @Override
                public void vrManagerIdentifySelecteWhichOne(int whichKindType, String which) {
                    // 选择第几个？
                    Log.e("wwwwwq", "vrManagerIdentifySelecteWhichOne whichKindType:" + whichKindType + ",选择第几个？" + which);
                    int numberInt = Integer.valueOf(which);
                    // Selection is accepted only while a list is being paged (state 1); otherwise
                    // a "not understood" reply is given and listening restarts.
                    if (!(voiceState == 1)) {
                        mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                        voiceState = 0;
                        return;
                    }
                    // 翻页
                    voiceState = 1;
                    if (voiceMultiAdapter.getData().size() > 0) {
                        VoiceControlBean voiceControlBean = null;
                        for (int i = voiceMultiAdapter.getData().size() - 1; i >= 0; i--) {
                            VoiceControlBean bean = voiceMultiAdapter.getData().get(i);
                            if (bean.getItemType() == 0 ||
                                    bean.getItemType() == 1) {
                                voiceControlBean = bean;
                                doVoiceBean = voiceControlBean;
                                break;
                            }
                        }
                        if (voiceControlBean == null) {
                            return;
                        }

                        if (voiceControlBean.getItemType() == 0) {
                            if (voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() >= numberInt
                                    && numberInt > 0) {

                                // A POI pick marks a route as pending and hides the list;
                                // routeResult then asks for confirmation.
                                poiData = voiceControlBean.getVoicePoiInfo().getPoiBeanList().get(numberInt - 1);
                                voiceState = 5;
                                checkCalcRoute();
                                closeView(cl_show_result);

                            } else {
                                mPresenter.arrangeSimpleSpeak("超出范围，请说第几个", -1);
                                showOrHideSearchList(true);
                                showView(cl_show_result);
                                showVoiceImage(show_voice);
                            }
                        } else if (voiceControlBean.getItemType() == 1) {

                            if (voiceControlBean.getLinkmanInfo().getLinkmanList().size() >= numberInt
                                    && numberInt > 0) {
                                // A contact pick is kept in telPhone, the conversation is cleared,
                                // and the user is asked to confirm. The name is spoken when
                                // present, otherwise the number, and state 2 then takes "确定" or
                                // "取消".
                                telPhone = new BaiduResultBean
                                        (voiceControlBean.getLinkmanInfo().getLinkmanList().get(numberInt - 1).getName(),
                                                voiceControlBean.getLinkmanInfo().getLinkmanList().get(numberInt - 1).getNumber(), 0);

                                clearVoiceMessage();
                                mPresenter.arrangeSimpleSpeak("是否确认拨打" + (StringUtils.isEmpty(telPhone.getName()) ? telPhone.getNumber() : telPhone.getName())
                                        + ",请说确定或者取消", -1);
                                voiceState = 2;

                            } else {
                                mPresenter.arrangeSimpleSpeak("超出范围，请说第几个", -1);
                                showOrHideSearchList(true);
                                showView(cl_show_result);
                                showVoiceImage(show_voice);
                            }
                        } else {
                            Log.e("wwwwwq", "vrManagerIdentifySelecteWhichOne bean.getItemType() == OTHER");
                            mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                            voiceState = 0;
                        }
                    }

                }

                @Override
                public void vrManagerIdentifySecondSure(int whichKindType) {
                    // 其他页面通用第二次确定
                    Log.e("wwwwwq", "vrManagerIdentifySecondSure whichKindType:" + whichKindType);
                    // Confirm means something only in state 2; at other times it is treated as not
                    // understood.
                    if (voiceState == 2) {
                        // 确认
                        VoiceControlBean bean = doVoiceBean;// 拿到需要跳转的类型
                        voiceSecondSureDo(bean);
                    } else {
                        mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                        voiceState = 0;
                    }
                }

                @Override
                public void vrManagerIdentifySecondNo(int whichKindType) {
                    Log.e("wwwwwq", "vrManagerIdentifySecondNo whichKindType:" + whichKindType);
                    if (voiceState == 2) {
                        // 取消
                        VoiceControlBean bean = doVoiceBean;// 拿到需要跳转的类型
                        voiceSecondNoDo(bean);
                    } else {
                        mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
                        voiceState = 0;
                    }

                }
            });
        }
    }

    /**
     * 第二次确定：拨打电话或开始导航
     *
     * @param bean
     */
    private void voiceSecondSureDo(VoiceControlBean bean) {
        if (bean == null) {
            voiceState = 0;
            mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
            return;
        }
        if (bean.getItemType() == 1) {
            closeVoiceView();
            if (telPhone != null) {
                EventBus.getDefault().post(telPhone);
            }
        } else if (bean.getItemType() == 0) {
            EventBus.getDefault().post(new StartNaviBean(true));
            closeVoiceView();
        } else {
            mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
            voiceState = 0;
        }
    }

    /**
     * 第二次取消：不拨打电话或不导航
     *
     * @param bean
     */
    private void voiceSecondNoDo(VoiceControlBean bean) {
        if (bean == null) {
            voiceState = 0;
            mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
            return;
        }
        if (bean.getItemType() == 1) {
            voiceMultiAdapter.setNewData(null);
            mPresenter.arrangeSimpleSpeak("下次见", -1);
            voiceState = ONLY_SPEAK_AND_FINISH;
        } else if (bean.getItemType() == 0) {
            EventBus.getDefault().post(new StartNaviBean(false));
            voiceMultiAdapter.setNewData(null);
            mPresenter.arrangeSimpleSpeak("下次见", -1);
            voiceState = ONLY_SPEAK_AND_FINISH;
        } else {
            mPresenter.arrangeSimpleSpeak(VoiceControlModel.getNoUnderstandSpeakStr(), -1);
            voiceState = 0;
        }

    }

    /**
     * TTS 播报回调
     */
    public void setQDLinkVoiceSearchTTSCallback() {
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerTTSSpeech(new CallbackVRManagerTTSSpeech() {

                @Override
                public void ttsOnSpeechStart(String s) {
                    isVrSpeaking = true;
                    Log.e("TTSCallback", "TTSCallback ttsOnSpeechStart s:" + s);
                }

                @Override
                public void ttsOnSpeechProgressChanged(String s, int i) {
                    isVrSpeaking = true;
                    Log.e("TTSCallback", "TTSCallback ttsOnSpeechProgressChanged s:" + s + ",i:" + i);
                }

                @Override
                public void ttsOnSpeechFinish(final String s) {
                    // A finish reported as a user stop is ignored, so stopping speech on purpose
                    // does not trigger the follow-up action.
                    if (s.equals("USER_STOP_SPEAKING")) {
                        return;
                    }
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isVrSpeaking = false;
                            Logger.e("TTSCallback ttsOnSpeechFinish s:" + s + "voiceState===" + voiceState);
                            // Any state not handled by a sentinel restarts listening with
                            // voiceState as its type. For example, state 1 after "为您找到…" lets the
                            // user say a number or next page, and state 2 waits for confirm or
                            // cancel.
                            if (voiceState == -1000) {
                                return;
                            } else if (voiceState == ONLY_SPEAK_AND_FINISH) {
                                // 语音播报结束，关闭页面
                                closeVoiceView();
                                if (qdLinkVRManager != null) {
                                    qdLinkVRManager.abandonAudioManager();
                                }
                            } else if (voiceState == ONLY_SPEAK) {
                                stopVRUnderstandingOnDestroy();// 停止识别语音
                                MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
                                if (qdLinkVRManager != null) {
                                    qdLinkVRManager.abandonAudioManager();
                                }
                            } else if (voiceState == SPEAK_AFTER_START) {
                                stopVRUnderstandingOnDestroy();// 停止识别语音
                                closeVoiceView();
                                ((MainPageView) getMainView()).changePage(1);
                                addOrResumeViewToPage(0, new CollectView(getViewContext()), true);

                            } else if (voiceState == ONLY_SPEAK_AND_SEARCH_PLAY_MUSIC) {
                                stopVRUnderstandingOnDestroy();
                                closeVoiceView();
                                if (qdLinkVRManager != null) {
                                    qdLinkVRManager.abandonAudioManager();
                                }
                                MusicConstant.mainMusicView.playMusic(playType);
                            } else {
                                Logger.e("开始 识别" + voiceState);
                                startVRManagerUnderstanding(voiceState);    // 相关动作完成后，继续语音输入

                            }
                        }
                    });

                }

                @Override
                public void ttsOnError(String s, SpeechError speechError) {
                    Log.e("TTSCallback", "TTSCallback ttsOnError s:" + s);
                    // On a TTS error the network message is shown as a toast and passed on for
                    // speaking, and the panel closes at once, on the UI thread as in ttsOnSpeechFinish.
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToastShort(BAD_NET);
                            mPresenter.arrangeSimpleSpeak(BAD_NET, -1);
                            closeVoiceView();
                        }
                    });
                }
            });
        }
    }

    // 语音相关结束

    // show 相关
    public void showSearchPoiResult(VoiceControlBean voiceControlBean) {
        voiceMultiAdapter.addData(voiceControlBean);// 扔到适配器
        MoveToPosition(recyclerview_show_voice_result);
        if (voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() > 3) {
            showView(cl_show_result);// 显示列表页面
            showVoiceImage(show_voice);// 显示联动声波
            voiceState = 1;// 设置翻页状态
            startTTSSpeaking("为您找到" + voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() + "个结果，请说第几个或下一页");
            Logger.e("voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() > 3");
        } else {
            showView(cl_show_result);
            showVoiceImage(show_voice);
            startTTSSpeaking("为您找到" + voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() + "个结果，请说第几个");
            Logger.e("voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() <= 3");
            voiceState = 1;
        }
    }
    // 说普通的话
    public void showSimpleSpeak(VoiceControlBean voiceControlBean) {
        Logger.e(voiceControlBean.getSpeakInfo().getSpeakStr());
        if (voiceMultiAdapter.getData().size() != 0) {
            voiceMultiAdapter.addData(voiceControlBean);
            MoveToPosition(recyclerview_show_voice_result);
            // 说出话
            showView(cl_show_result);
            showVoiceImage(show_voice);
            if (voiceControlBean.getVoiceType() == 3) {
                // 用户自己说话
                if (voiceControlBean.getSpeakInfo().getSpeakStr().equals("下一页")
                        || voiceControlBean.getSpeakInfo().getSpeakStr().equals("上一页")) {
                    if (voiceState == 1) {
                        // 只有使用列表显示才可以使用翻页功能
                        startTTSSpeaking(voiceControlBean.getSpeakInfo().getSpeakStr());
                    }
                }
            } else if (voiceControlBean.getSpeakInfo().getSpeakStr().equals(BAD_NET)) {
                return;
            } else {
                startTTSSpeaking(voiceControlBean.getSpeakInfo().getSpeakStr());// 把说话动作发给百度tts
            }
        } else {
            if (voiceControlBean.getSpeakInfo().getSpeakStr().equals(BAD_NET)) {
                showUnderstandTextView(text_voice_control_speak, BAD_NET);
                return;
            }
            startTTSSpeaking(voiceControlBean.getSpeakInfo().getSpeakStr());// 把说话动作发给百度tts
            showUnderstandTextView(text_voice_control_speak, voiceControlBean.getSpeakInfo()
                    .getSpeakStr());
        }
    }

    /**
     * Showing the list also clears the live transcript, which shares the space with it.
     */
    private void showOrHideSearchList(boolean isShow) {
        if (isShow) {
            recyclerview_show_voice_result.setVisibility(VISIBLE);
            tv_online_text.setText("");
        } else {
            recyclerview_show_voice_result.setVisibility(GONE);
        }
    }

    // 显示搜索联系人结果
    public void showSearchTelResult(VoiceControlBean voiceControlBean) {
        if (voiceControlBean.getLinkmanInfo().getLinkmanList().size() > 3) {
            voiceMultiAdapter.addData(voiceControlBean);// 扔到适配器
            MoveToPosition(recyclerview_show_voice_result);
            showView(cl_show_result);// 显示列表页面
            showVoiceImage(show_voice);// 显示联动声波
            startTTSSpeaking("为您找到" + voiceControlBean.getLinkmanInfo().getLinkmanList().size() + "个结果，请说第几个或下一页");
            voiceState = 1;// 设置翻页状态
        } else if (voiceControlBean.getLinkmanInfo().getLinkmanList().size() == 1) {
            doVoiceBean = new VoiceControlBean();
            doVoiceBean.setVoiceType(1);
            telPhone = new BaiduResultBean("", voiceControlBean.getLinkmanInfo().getLinkmanList().get(0)
                    .getNumber(), 0);
            mPresenter.arrangeSimpleSpeak("是否确认拨打" + voiceControlBean.getLinkmanInfo().getLinkmanList().get(0)
                    .getNumber() + ",请说确定或者取消", -1);
            voiceState = 2;
        } else {
            voiceMultiAdapter.addData(voiceControlBean);// 扔到适配器
            MoveToPosition(recyclerview_show_voice_result);
            showView(cl_show_result);// 显示列表页面
            showVoiceImage(show_voice);// 显示联动声波
            startTTSSpeaking("为您找到" + voiceControlBean.getLinkmanInfo().getLinkmanList().size() + "个结果，请说第几个");
            voiceState = 1;// 设置翻页状态
        }
    }

    public void onVoiceNoSpeak() {

    }

    /**
     * State 0 makes listening restart after the retry prompt.
     */
    public void onVoiceNotPlace() {
        voiceState = 0;
        mPresenter.arrangeSimpleSpeak("没有找到该地址，再试一遍吧", -1);
    }

    public void onVoiceNotUnderstand(boolean flag) {
        mPresenter.arrangeSimpleSpeak("没有找到该联系人，再试一遍吧", -1);
    }

    /**
     * 无网络
     */
    public void onVoiceNoNet() {

    }

    /**
     * The navigation bundle. checkGoToMainNavigationView creates it for the go-home and go-work
     * keys, and gotoMapNavigationView creates it when still null, then adds the destination to it.
     */
    private Bundle mParam;

    /**
     * Only Boolean and String values are stored; any other type logs an error and returns before
     * route calculation.
     */
    private void checkGoToMainNavigationView(String key, Object value) {
        mParam = new Bundle();
        if (Boolean.class.isInstance(value)) {
            mParam.putBoolean(key, (Boolean) value);
        } else if (String.class.isInstance(value)) {
            mParam.putString(key, String.valueOf(value));
        } else {
            LogUtils.e("Voice value's type is error!");
            return;
        }
        checkCalcRoute();
    }

    /**
     * Shows and speaks the presenter's prompt. SPEAK_AFTER_START makes the finish callback close
     * the panel and open the collect page.
     */
    public void settingCollectPlace(VoiceControlBean voiceControlBean) {
        showUnderstandTextView(text_voice_control_speak, voiceControlBean.getSpeakInfo().getSpeakStr());
        startTTSSpeaking(voiceControlBean.getSpeakInfo().getSpeakStr());
        voiceState = SPEAK_AFTER_START;
    }

    /**
     * With a destination and a known current location, route calculation is handed to the
     * presenter, and the outcome returns through routeResult. Without a location, it only logs, so
     * state 5 stays and nothing is spoken. Without a destination, the map page opens directly.
     */
    private void checkCalcRoute() {
        if (poiData != null) {
            if (MyLocationService.getmLocationBean() != null) {
                MyPoiBean start = new MyPoiBean(
                        MyLocationService.getmLocationBean().getLatitude(), MyLocationService
                        .getmLocationBean().getLongitude());
                mPresenter.startCalcRoute(getViewContext(), start, poiData, null, mAMapNavi, null);
            } else {
                LogUtils.e("Voice start poi is null!");
            }
        } else {
            gotoMapNavigationView();
        }
    }

    /**
     * The route list is not read here; a route result simply opens the map page.
     */
    public void onRouteDataResult(ArrayList<MyRouteResultPathBean> list) {
        gotoMapNavigationView();
    }

    /**
     * When poiData is set, the destination and the planning flag are added. The page number is
     * reset to 0, the view stack is popped back to the map view, the main page switches to page 1,
     * and MapNaviView is added with the bundle.
     */
    private void gotoMapNavigationView() {
        if (mParam == null) {
            mParam = new Bundle();
        }
        if (poiData != null) {
            mParam.putBoolean("KEY_NAVIGATION_PLANNING_END_STATION", true);
            mParam.putSerializable("KEY_MAP_NAVIGATION_MAIN_POI", poiData);
        }
        Construct.setPageNum(0);
        pageBack(MapNaviView.class);
        ((MainPageView) getMainView()).changePage(1);
        addOrResumeMainViewToPage(0, MapNaviView.class, mParam, false, true, true);
    }

    /**
     * The chosen destination, set by list taps, spoken selection and the go-home or go-work
     * intents; checkCalcRoute and gotoMapNavigationView read it.
     */
    private MyPoiBean poiData;

    /**
     * Hides the result panel and mic image, empties the conversation and blanks the main line;
     * used before a direct call confirmation.
     */
    private void clearVoiceMessage() {
        Log.e("wwwwwq", "clearVoiceMessage");
        closeView(cl_show_result);
        closeVoiceImage(show_voice);
        voiceMultiAdapter.setNewData(null);
        text_voice_control_speak.setText("");
    }

    /**
     * Resets the whole dialogue. Setting ONLY_SPEAK_AND_FINISH means that a TTS finish arriving
     * after the close leads to another close rather than a new listening session. It also clears
     * the chosen item, stops the animation, hides the panels, closes the host's voice panel, stops
     * speech, releases audio focus, clears the PCM flag, unmutes, and clears the understanding
     * flag.
     */
    public void closeVoiceView() {
        Logger.e("closeVoiceView");
        showHelp = false;
        voiceState = ONLY_SPEAK_AND_FINISH;// 只是说话
        doVoiceBean = null;
        iv_voice_anim.clearAnimation();//动画清除
        clearVoiceViewState();
        Constants.mainPageView.closeVoiceControlSingle();
        voiceMultiAdapter.setNewData(null);
        text_voice_control_speak.setText("");

        stopTTSSpeaking();// 停止百度tts
        if (qdLinkVRManager != null) {
            qdLinkVRManager.abandonAudioManager();
            QDLinkVRManager.isPCMUnderstanding = false;
            Log.e("wwqq", "closeVoiceView QDLinkVRManager.isPCMUnderstanding:" + QDLinkVRManager.isPCMUnderstanding);
        }
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);

        UserUtils.setTemporaryMute(false);
        isVrUnderstanding = false;
    }


    /**
     * Hides the result list, the mic image and the help panel, without touching the dialogue
     * state.
     */
    public void clearVoiceViewState() {
        closeView(cl_show_result);// 关闭显示结果页面
        closeVoiceImage(show_voice);// 关闭声波
        closeView(cl_help_skill_detail);// 技能帮助页面的关闭
    }

    /**
     * Acts only on a successful route while state 5 marks a route this view asked for, so route
     * results from elsewhere are ignored. It shows the view, clears the list and asks to confirm
     * or cancel in state 2; that question is the text that showUnderstandTextView refuses to
     * overwrite.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void routeResult(RouteResultBean routeResultBean) {
        Log.e("routeResult", "routeResult===重新算路并选中第一条路");
        if (routeResultBean.isSuccess() && voiceState == 5) {
            Log.e("routeResult", "导航规划成功，确定还是取消");
            setVisibility(VISIBLE);// 这个view显现
            voiceMultiAdapter.setNewData(null);

            voiceState = 2;// 等待确定或取消
            clearVoiceViewState();
            mPresenter.arrangeSimpleSpeak("导航规划成功，确定还是取消?", -1);
        }
    }

    /**
     * Undoes initView's EventBus registration, detaches the loss listener from the manager, and
     * unbinds the phone service; the speech service has its own unbindVoiceControlService.
     */
    @Override
    public void viewDestroy() {
        super.viewDestroy();
        Logger.e("VoiceControlView==viewDestroy");
        EventBus.getDefault().unregister(this);
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setVrLossAudio(null);
        }
        getViewContext().unbindService(conn);
    }

    /**
     * The wait animation runs after a final recognition result; voiceListenAnim runs at the start
     * of listening.
     */
    private void voiceWaitAnim() {//开启语音动画
        iv_voice_anim.setImageResource(R.mipmap.voice_ic_wait);
        iv_voice_anim.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.voice_wait));
    }

    private void voiceListenAnim() {
        iv_voice_anim.setImageResource(R.mipmap.voice_ic_listen);
        iv_voice_anim.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.voice_listen));
    }

    /**
     * The manager may call this off the UI thread, so the close is posted to the UI thread before
     * views are touched.
     */
    @Override
    public void vrLossAudio() {
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("vrLossAudio");
                closeVoiceView();
            }
        });

    }
}
