/*
 * Builds the map search page, which takes a typed or spoken keyword, shows suggestion results or
 * the saved search history, and offers shortcuts for favourites, home, work and nearby categories.
 * Most actions open another view through addViewToPage, and data calls go to the presenter, which
 * replies through the SearchKeyContract.View callbacks (initHistoryList, initSearchKeyResult,
 * getCollectDataFinish). A voice service is bound during construction, and once connected it
 * speaks a prompt. When a non-user-stopped utterance finishes, the result callback is installed
 * and recognition starts. Pause and destroy stop speech and recognition, and destroy also unbinds
 * the service.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechError;
import com.neusoft.interconnection.ConnectionLinkManager;
import com.neusoft.qdlinkvrsdk.FileAudioInputStream;
import com.neusoft.qdlinkvrsdk.QDLinkVRManager;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDK;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDKService;
import com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean.FinishBean;
import com.neusoft.qdlinkvrsdk.vrbean.vrsubbean.WordForWordBean;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerResult;
import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerTTSSpeech;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.CollectView;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mappoidetail.MapPoiDetailView;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.nearby.NearByView;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView;
import com.neusoft.qdriveauto.mapnavi.searchkey.adapter.SearchHistoryAdapter;
import com.neusoft.qdriveauto.mapnavi.searchkey.adapter.SearchKeyResultAdapter;
import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;
import com.neusoft.qdriveauto.mapnavi.searchkey.inter.SearchHistoryClickListener;
import com.neusoft.qdriveauto.mapnavi.searchkey.inter.SearchKeyResultClickListener;
import com.neusoft.qdriveauto.mapnavi.searchpoi.SearchPoiView;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationDetailView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDeleteDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleEditTextView;
import com.neusoft.qdsdk.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索和历史记录
 */
public class SearchKeyView extends BaseLayoutView implements SearchKeyContract.View, SearchHistoryClickListener, SearchKeyResultClickListener {
    private static final String TAG = "SearchKeyView";
    /**
     * Only setPresenter assigns this field. initView builds a SearchKeyPresenter with this view
     * but keeps no reference to it, and every handler below dereferences this field without a null
     * check.
     */
    SearchKeyContract.Presenter mPresenter;
    @ViewInject(R.id.ll_search_case)
    private LinearLayout ll_search_case;
    @ViewInject(R.id.rv_search_result)
    private RecyclerView rv_search_result;
    @ViewInject(R.id.rv_history)
    private RecyclerView rv_history;
    @ViewInject(R.id.tv_no_history)
    private TextView tv_no_history;
    private SearchHistoryAdapter historyAdapter;
    private SearchKeyResultAdapter searchKeyResultAdapter;
    /**
     * Shared by both lists and replaced each time either list is rebuilt, so it refers to
     * whichever RecyclerView was set up most recently.
     */
    LinearLayoutManager layoutManager;
    @ViewInject(R.id.cev_title)
    private CustomTitleEditTextView cev_title;

    /**
     * Stays null until onServiceConnected runs and is set back to null on disconnect, which is why
     * each use outside the connected-state callbacks checks for null first.
     */
    private QDLinkVRManager qdLinkVRManager;
    /**
     * Set to true on TTS start and progress, and to false on a normal finish or an error. A
     * user-stopped finish leaves it unchanged.
     */
    private boolean isVRSpeaking=false;

    @Event({R.id.ll_go_collect, R.id.ll_more,
            R.id.ll_go_home, R.id.ll_go_work,
            R.id.ll_scenic, R.id.ll_food, R.id.ll_park, R.id.ll_gas, R.id.ll_hotel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_collect:
                //收藏夹
                addViewToPage(0, new CollectView(getViewContext()), true);
                break;
            case R.id.ll_more:
                //查看更多
                addViewToPage(0, new NearByView(getViewContext()), true);
                break;
            case R.id.ll_go_home:
                //  回家
                mPresenter.getCollectData(0);
                break;
            case R.id.ll_go_work:
                //上班
                mPresenter.getCollectData(1);
                break;
            case R.id.ll_scenic:
                // Each category shortcut passes a fixed category code together with its localized
                // label to MapResultView in NEAR_BY mode. The four cases below follow the same
                // pattern with their own code and label.
                addViewToPage(0, new MapResultView(getViewContext(), "110000", getViewContext().getResources().getString(R.string.text_kind_scenic), MapResultView.RESULT_TYPE.NEAR_BY), true);
                break;
            case R.id.ll_food:
                addViewToPage(0, new MapResultView(getViewContext(), "050118", getViewContext().getResources().getString(R.string.text_kind_food), MapResultView.RESULT_TYPE.NEAR_BY), true);
                break;
            case R.id.ll_park:
                addViewToPage(0, new MapResultView(getViewContext(), "150900", getViewContext().getResources().getString(R.string.text_kind_park), MapResultView.RESULT_TYPE.NEAR_BY), true);
                break;
            case R.id.ll_gas:
                addViewToPage(0, new MapResultView(getViewContext(), "010100", getViewContext().getResources().getString(R.string.text_kind_gas), MapResultView.RESULT_TYPE.NEAR_BY), true);
                break;
            case R.id.ll_hotel:
                addViewToPage(0, new MapResultView(getViewContext(), "100100", getViewContext().getResources().getString(R.string.text_kind_hotel), MapResultView.RESULT_TYPE.NEAR_BY), true);
                break;
        }
    }

    @Override
    public void setPresenter(SearchKeyContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public SearchKeyView(Context context) {
        super(context);
        initView(context);
    }

    public SearchKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The order matters here. The layout must be inflated before view injection so the injected
     * ids resolve, and cev_title is only non-null after injection, so the help hooks and listeners
     * must come afterwards.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_search_key, this);
        new SearchKeyPresenter(this);
        MyXUtils.initViewInject(this);//初始化xutils
        // Hands the title bar the voice hooks defined in qdvrHelp, so its voice controls drive the
        // bound manager.
        cev_title.setQdvrHelp(qdvrHelp);
        initServicevr();
        initListener();
    }

    private void initServicevr() {
        Intent buetoothService = new Intent(getViewContext(), QDLinkVRSDKService.class);
        // Binding is asynchronous, so qdLinkVRManager remains null until connvr.onServiceConnected
        // is called, and code that runs before then sees null.
        getViewContext().bindService(buetoothService, connvr, Context.BIND_AUTO_CREATE);
    }


    /**
     * 第一步，绑定服务
     */
    private ServiceConnection connvr = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes the null checks in the pause, destroy and help handlers
            // skip calls on a service that is gone.
            qdLinkVRManager = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casting the binder directly only works when the service returns a QDLinkVRManager
            // object in the same process, and any other binder would throw ClassCastException
            // here.
            qdLinkVRManager = (QDLinkVRManager) service;
            // The TTS callback is registered before the prompt is spoken so that the prompt's
            // finish event reaches ttsOnSpeechFinish, which then starts recognition.
            setQDLinkVoiceSearchTTSCallback();
            qdLinkVRManager.startTTSSpeaking("请问您想去哪");
        }
    };

    private void initListener() {
        cev_title.setEditTextHintStr(getViewContext().getResources().getString(R.string.text_search_key_hint));
        cev_title.setSearchClickListener(new CustomTitleEditTextView.SearchClickListener() {
            @Override
            public void searchVoice(String key) {
                mPresenter.saveSearchKey(key);
                addViewToPage(0, new MapResultView(getViewContext(), key, MapResultView.RESULT_TYPE.SEARCH_KEY), true);
            }

            @Override
            public void searchClick(String key) {
                //进行搜索
                mPresenter.saveSearchKey(key);
                addViewToPage(0, new MapResultView(getViewContext(), key, MapResultView.RESULT_TYPE.SEARCH_KEY), true);
            }

            @Override
            public void searchKeyChange(String key) {
                // An empty key restores the shortcut area and reloads history. Any other text asks
                // for suggestions, which arrive in initSearchKeyResult.
                if (StringUtils.isEmpty(key)) {
                    ll_search_case.setVisibility(VISIBLE);
                    rv_search_result.setVisibility(GONE);
                    getHistoryData();
                } else {
                    getSearchTipsResult(key);
                }
            }
        });
    }

    private void getHistoryData() {
        mPresenter.getSearchHistory();
    }

    private void getSearchKeyResult(String key) {
        mPresenter.getSearchKeyResult(getViewContext(), key);
    }

    private void getSearchTipsResult(String key) {
        mPresenter.getSearchKeyTipsResult(getViewContext(), key);
    }

    @Override
    public void initHistoryList(List list) {
        if (list == null || list.size() == 0) {
            rv_history.setVisibility(GONE);
            tv_no_history.setVisibility(VISIBLE);
            return;
        }
        rv_history.setVisibility(VISIBLE);
        tv_no_history.setVisibility(GONE);
        rv_history.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getViewContext());
        rv_history.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter(getViewContext(), (ArrayList) list);
        historyAdapter.setItemListener(this);
        rv_history.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initSearchKeyResult(List list) {
        if (list != null && list.size() > 0) {
            rv_search_result.setVisibility(VISIBLE);
            ll_search_case.setVisibility(GONE);
            rv_history.setVisibility(GONE);
            tv_no_history.setVisibility(GONE);
            layoutManager = new LinearLayoutManager(getViewContext());
            rv_search_result.setLayoutManager(layoutManager);
            searchKeyResultAdapter = new SearchKeyResultAdapter(getViewContext(), (ArrayList) list);
            searchKeyResultAdapter.setItemListener(this);
            rv_search_result.setAdapter(searchKeyResultAdapter);
            searchKeyResultAdapter.notifyDataSetChanged();
        } else {
            ll_search_case.setVisibility(VISIBLE);
            rv_search_result.setVisibility(GONE);
            getHistoryData();
        }
    }

    @Override
    public void getCollectDataFinish(final CollectBean bean, final int type) {
        if (bean == null) {
            CustomDialog customDialog = new CustomDialog(getViewContext());
            customDialog.setConfirmText(getResources().getString(R.string.text_search_poi_dialog_setting));
            switch (type) {
                case 0:
                    customDialog.setTitle(getResources().getString(R.string.text_search_poi_home_empty));
                    break;
                case 1:
                    customDialog.setTitle(getResources().getString(R.string.text_search_poi_work_empty));
                    break;
                default:
                    return;
            }
            customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    //跳转到收藏点编辑页面
                    addViewToPage(0, new SearchPoiView(getViewContext(), type, SearchKeyView.class), true);
                }

                @Override
                public void onCancelClickListener() {
                }
            });
            customDialog.showCustomDialog();
            return;
        }
        MyPoiBean myPoiBean = new MyPoiBean();
        myPoiBean.setLatitude(bean.getLatitude());
        myPoiBean.setLongitude(bean.getLongitude());
        myPoiBean.setAddress(bean.getAddress());
        myPoiBean.setTitle(bean.getTitle());
        //进入直达页面
        addViewToPage(0, new RouteResultView(getViewContext(), null, myPoiBean,null), true);
    }

    @Override
    public void onItemClick(int type, SearchHistoryBean bean) {
        if (!StringUtils.isEmpty(bean.getSearchKey())) {
            mPresenter.saveSearchKey(bean.getSearchKey());
            getHistoryData();
            addViewToPage(0, new MapResultView(getViewContext(), bean.getSearchKey(), MapResultView.RESULT_TYPE.SEARCH_KEY), true);
        } else if (!StringUtils.isEmpty(bean.getTitle())) {
            MyPoiBean myPoiBean = new MyPoiBean();
            myPoiBean.setLatitude(bean.getLatitude());
            myPoiBean.setLongitude(bean.getLongitude());
            myPoiBean.setAddress(bean.getAddress());
            myPoiBean.setTitle(bean.getTitle());
            addViewToPage(0, new MapPoiDetailView(getViewContext(), myPoiBean, CustomLocationDetailView.DETAIL_TYPE.GO_HERE), true);
        }
    }

    @Override
    public void onResultItemClick(MyPoiBean myPoiBean) {
        // Tapping a suggestion row opens the place detail page, while the go button below skips
        // straight to route planning.
        addViewToPage(0, new MapPoiDetailView(getViewContext(), myPoiBean, CustomLocationDetailView.DETAIL_TYPE.GO_HERE), true);
    }

    @Override
    public void onResultGoClick(MyPoiBean myPoiBean) {
        addViewToPage(0, new RouteResultView(getViewContext(), null, myPoiBean,null), true);
    }

    @Override
    public void onRemoveClick() {
        // Both confirm and cancel reload history. Only confirm clears it first.
        CustomDialog customDialog = new CustomDialog(getViewContext());
        customDialog.setTitle(getResources().getString(R.string.text_remove_history));
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                mPresenter.clearSearchHistory();
                getHistoryData();
            }

            @Override
            public void onCancelClickListener() {
                getHistoryData();
            }
        });
        customDialog.showCustomDialog();
    }

    @Override
    public void onItemLongClick(int type, final SearchHistoryBean bean) {
        // The dialog title falls back from the search key to the place title and then to the
        // default string, following the same precedence as onItemClick.
        CustomDeleteDialog customDeleteDialog = new CustomDeleteDialog(getViewContext());
        String title = getResources().getString(R.string.text_dialog_delete_item_default);
        if (!StringUtils.isEmpty(bean.getSearchKey())) {
            title = bean.getSearchKey();
        } else if (!StringUtils.isEmpty(bean.getTitle())) {
            title = bean.getTitle();
        }
        customDeleteDialog.setTitle(title);
        customDeleteDialog.setDialogOnClickListener(new CustomDeleteDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                mPresenter.removeSearchHistoryItem(bean);
                getHistoryData();
            }

            @Override
            public void onCancelClickListener() {
            }
        });
        customDeleteDialog.showCustomDialog();
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // History is reloaded only while the suggestion list is hidden, so suggestions that are on
        // screen when the page resumes are kept.
        if (rv_search_result.getVisibility() == GONE) {
            getHistoryData();
        }
        cev_title.viewResume();
    }

    @Override
    public void viewDestroy() {
        // Speech and recognition are stopped before the service is unbound, while the manager
        // reference is still usable.
        super.viewDestroy();
        // the service may not be connected yet
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopTTSSpeakingOnDestroy();
            qdLinkVRManager.stopVRManagerUnderstanding();
        }
        cev_title.viewDestroy();
        getViewContext().unbindService(connvr);
    }

    @Override
    public void viewPause() {
        // Pause halts speech and recognition like destroy does, but it keeps the service binding
        // so the page can resume.
        super.viewPause();
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopTTSSpeakingOnDestroy();
            qdLinkVRManager.stopVRManagerUnderstanding();
        }
        cev_title.viewPause();
    }

    /**
     * 语音搜索接口
     */
    public void setQDLinkVoiceSearchCallback() {
        // Copying the field into a local makes the null check and the registration use the same
        // object, even if a disconnect clears the field in between.
        QDLinkVRManager qdLinkVRManager = this.qdLinkVRManager;
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerResult(new CallbackVRManagerResult() {

                @Override
                public void vrMShowWordForWordResult(int i, final WordForWordBean wordForWordBean) {
                    // Each partial recognition result replaces the title text with the current
                    // best guess.
                    cev_title.setText(wordForWordBean.getBest_result());
                }

                @Override
                public void vrMResolveResultFinish(int i, FinishBean finishBean) {
                    // Clears the temporary navigation mute that was set when recognition started
                    // in ttsOnSpeechFinish.
                    MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
                }

                @Override
                public void vrMResolveResultReady(int i) {

                }

                @Override
                public void vrManagerUserNoSpeak() {

                }

                @Override
                public void vrManagerIdentifyOnUnderstand(int i) {

                }

                @Override
                public void vrManagerIdentifyCallPhone(int i, String s, String s1) {

                }

                @Override
                public void vrManagerIdentifySecondSure(int i) {

                }

                @Override
                public void vrManagerIdentifySecondNo(int i) {

                }

                @Override
                public void vrManagerIdentifyCallNothing(int i) {

                }

                @Override
                public void vrManagerIdentifySelecteWhichOne(int i, String s) {

                }

                @Override
                public void vrManagerIdentifySayHello(int i) {

                }

                @Override
                public void vrManagerIdentifySayBye(int i) {

                }

                @Override
                public void vrManagerIdentifyBackPage(int i) {

                }

                @Override
                public void vrManagerIdentifyNextPage(int i) {

                }

                @Override
                public void vrManagerIdentifyMusicSetMode(int requestId, String musicMode) {

                }

                @Override
                public void vrManagerIdentifyMusicSearchBySongName(int i, String s) {

                }

                @Override
                public void vrManagerIdentifyMusicSearchBySongNameAndArtist(int i, String s, String s1) {

                }

                @Override
                public void vrManagerIdentifyMusicPlayLocalMusic(int i) {

                }

                @Override
                public void vrManagerIdentifyMusicSetAction(int i, String s) {

                }

                @Override
                public void vrManagerIdentifyMusicCurrentMusicName(int i) {

                }

                @Override
                public void vrManagerIdentifyMusicRandomOneMusic(int i) {

                }

                @Override
                public void vrManagerIdentifyBackLocation(int i) {

                }

                @Override
                public void vrManagerIdentifyFavoriteLocation(int i) {

                }

                @Override
                public void vrManagerIdentifySearchPoi(int i, String needLocatePoiName) {
                }

                @Override
                public void vrManagerIdentifyRouteHome(int i) {
                    // A spoken "go home" or "go to work" request uses the same presenter call as
                    // the shortcut taps, so it ends in getCollectDataFinish.
                    mPresenter.getCollectData(0);
                }

                @Override
                public void vrManagerIdentifyRouteWork(int requestId) {
                    mPresenter.getCollectData(1);
                }

                @Override
                public void vrManagerIdentifyNoUseSet(int i) {

                }

                @Override
                public void vrManagerIdentifyExitNavigation(int i) {

                }

                @Override
                public void vrManagerIdentifyOpenApp(int i, String s) {

                }

                @Override
                public void vrManagerIdentifyCloseApp(int i, String s) {

                }

                @Override
                public void vrManagerIdentifyWeatherCurrentByCityName(int i, String s, String s1) {

                }

                @Override
                public void vrManagerIdentifyWeatherLocationCityByDate(int i, String s, int i1) {

                }

                @Override
                public void vrManagerIdentifyWeatherByCityNameAndDate(int i, String s, String s1, String s2, int i1) {

                }

            });
        }
    }

    /**
     * 语音合成接口
     */
    public void setQDLinkVoiceSearchTTSCallback() {
        // This is called once from onServiceConnected, and the callback it installs stays in place
        // for the life of the binding.
        QDLinkVRManager qdLinkVRManager = this.qdLinkVRManager;
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerTTSSpeech(new CallbackVRManagerTTSSpeech() {

                @Override
                public void ttsOnSpeechStart(String s) {
                    isVRSpeaking=true;
                    Log.e(TAG, "TTSCallback ttsOnSpeechStart s:" + s);
                }

                @Override
                public void ttsOnSpeechProgressChanged(String s, int i) {
                    isVRSpeaking=true;
                    Log.e(TAG, "TTSCallback ttsOnSpeechProgressChanged s:" + s + ",i:" + i);
                }

                @Override
                public void ttsOnSpeechFinish(String s) {
                    // A finish reported as USER_STOP_SPEAKING returns early, so stopping speech
                    // from pause, destroy or the help hooks does not start recognition.
                    if (s.equals("USER_STOP_SPEAKING")) {//排除主动停止的情况
                        return;
                    }

                    isVRSpeaking=false;
                    Log.e(TAG, "TTSCallback ttsOnSpeechFinish s:" + s);

                    try {
                        // Waits 100 ms on whichever thread delivers the callback before handing
                        // the work to the UI thread.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The result callback is registered and recognition started on the UI thread,
                    // because the result callback writes into cev_title.
                    HandlerUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            //说完TTS 直接开始语音
                            setQDLinkVoiceSearchCallback();
                            // The result callback is installed just before recognition begins so
                            // the first results are delivered to it. The argument 4 is passed as
                            // given.
                            SearchKeyView.this.qdLinkVRManager.startVRManagerUnderstanding(4);
                            // Navigation audio stays muted while recognition runs, and
                            // vrMResolveResultFinish turns the mute off again.
                            MyApplication.getNaviAudioBean().setNeedTemporaryMute(true);
                        }
                    });
                }

                @Override
                public void ttsOnError(String s, SpeechError speechError) {
                    isVRSpeaking=false;
                    Log.e(TAG, "TTSCallback ttsOnError s:" + s);
                    showToastShort("网络异常");
                }
            });
        }
    }

    /**
     * These hooks are wired into the title bar by initView, letting its voice controls start
     * recognition, stop recognition, or silence speech.
     */
    private CustomTitleEditTextView.QDVRHelp qdvrHelp = new CustomTitleEditTextView.QDVRHelp() {

        @Override
        public void startUnderstand() {//开始说话
            if (qdLinkVRManager != null) {
                qdLinkVRManager.stopTTSSpeakingOnDestroy();//停止说话
                // The current speech is stopped and an empty phrase is spoken, so the ordinary
                // finish path in ttsOnSpeechFinish, rather than this method, is what starts
                // recognition.
                qdLinkVRManager.startTTSSpeaking("");
            }
        }

        @Override
        public void stopUnderstand() {//结束说话
            if (qdLinkVRManager != null) {
                qdLinkVRManager.stopUnderstandingOnDestroy();
            }

            // Only when QDLinkVRSDK.listenType is 1, this branch also resets the shared
            // speech-start flag, reports the stop through ConnectionLinkManager, and empties the
            // static audio list.
            if (QDLinkVRSDK.listenType == 1) {
                QDLinkVRManager.isSpeechStart = false;
                ConnectionLinkManager.getInstance().replySpeechStatusControlStop();

                if (FileAudioInputStream.videoList != null) {
                    FileAudioInputStream.videoList.clear();
                }
            }
        }

        @Override
        public void stopTTSSpeaking() {
            if (qdLinkVRManager != null) {
                qdLinkVRManager.stopTTSSpeakingOnDestroy();
            }
        }
    };
}
