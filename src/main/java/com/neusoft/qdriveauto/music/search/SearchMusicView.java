/*
 * Provides a music search screen where the user types a query, taps one of four preset genre
 * labels, or speaks a request, and the resulting track list can be played. Every search goes
 * through requestSearchedTracks to the presenter; the success and error responses post a message
 * to mHandler, which fills the list or shows the no-data text. Voice search binds to the speech
 * service, and once the manager arrives a spoken prompt is played; when the prompt finishes, the
 * result callback is registered and understanding starts, and recognised music intents call
 * searchMusicList. The shared MusicConstant state carries the search results and the current
 * playing source to the player and the main music view. viewDestroy unregisters the callbacks,
 * releases audio focus, clears temporary mute and unbinds the service.
 */
package com.neusoft.qdriveauto.music.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.search.adapter.SearchMusicPlayListAdapter;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.orhanobut.logger.Logger;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：-音乐搜索界面类
 */

public class SearchMusicView extends BaseLayoutView implements SearchMusicContract.View {

    private static final String TAG = "SearchMusicView";

    @ViewInject(R.id.recyclerview_searchsong)
    private RecyclerView recyclerview_searchsong;
    //输入查找
    @ViewInject(R.id.edit_songsearch)
    private AutoCompleteTextView edit_songsearch;
    //删除
    @ViewInject(R.id.btn_land_delete)
    private ImageView btn_land_delete;
    @ViewInject(R.id.txt_01)
    private TextView txt_01;
    @ViewInject(R.id.txt_02)
    private TextView txt_02;
    @ViewInject(R.id.txt_03)
    private TextView txt_03;
    @ViewInject(R.id.txt_04)
    private TextView txt_04;
    @ViewInject(R.id.btn_speak)
    private ImageButton btn_speak;

    @ViewInject(R.id.linearlayout_nosearch)
    private LinearLayout linearlayout_nosearch;

    @ViewInject(R.id.btn_search)
    private Button btn_search;

    @ViewInject(R.id.txt_search_list_nodata)
    private TextView txt_search_list_nodata;
    //左上角返回
    @ViewInject(R.id.btn_return_searchback)
    private RelativeLayout btn_return_searchback;

    private CustomLoadingDialog customLoadingDialog;

    /**
     * Fixed query parameters passed unchanged to every search; nothing in this class changes page,
     * so each request asks for the first page.
     */
    private String calc = "4";
    private String categoryId = "2";
    private int page = 1;

    /**
     * Set only through setPresenter; requestSearchedTracks calls it without a null check, so a
     * search before a presenter is set would fail.
     */
    SearchMusicContract.Presenter mPresenter;

    /**
     * Replaced by a new adapter on every non-empty result, and emptied before each new search so
     * stale rows vanish while the request runs.
     */
    private SearchMusicPlayListAdapter searchMusicPlayListAdapter;
    /**
     * Stays null until the service connection delivers it and is nulled again on disconnect; every
     * voice wrapper below checks it, so voice actions are silent no-ops while it is null.
     */
    private QDLinkVRManager qdLinkVRManager;//语音sdk
    /**
     * Built in initView without an explicit Looper, so it handles messages on the thread that
     * constructed the view; the search responses post here so list updates run on that thread.
     */
    private Handler mHandler = null;
    /**
     * Static, so one value is shared by every instance of this view: initView clears it, while the
     * back button and viewDestroy set it. ttsOnSpeechFinish reads it to avoid starting listening
     * after the screen is left.
     */
    private static boolean isDestroy = true;

    /**
     * All four constructors defer to the base class and then run the same initView setup,
     * including binding the speech service.
     */
    public SearchMusicView(Context context, Bundle viewContextDataBundle) {
        super(context, viewContextDataBundle);
        initView(context);
    }

    public SearchMusicView(Context context) {
        super(context);
        initView(context);
    }

    public SearchMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //actionr如下

    @Event(R.id.btn_return_searchback)
    private void returnBackOnClick(RelativeLayout btnReturnSearchback) {
        // The flag is set before stopping speech, so a TTS-finished callback arriving during
        // teardown returns early instead of starting understanding.
        isDestroy = true;
        stopTTSSpeaking();
        stopUnderstanding();
        this.pageBack();
    }

    @Event(R.id.txt_01)
    private void txt01OnClick(TextView textViewbtn_land_delete) {
        // Setting the text fires the text watcher, which switches the layout to results mode; the
        // literal keyword, not the displayed resource text, is what gets sent to the search.
        edit_songsearch.setText(R.string.search_type01);
        customLoadingDialog.showCustomDialog();
        requestSearchedTracks("经典怀旧", calc, categoryId, page);

        if (searchMusicPlayListAdapter != null) {
            searchMusicPlayListAdapter.emptyData();
        }
    }

    @Event(R.id.txt_02)
    private void txt02OnClick(TextView btntxt02) {

        edit_songsearch.setText(R.string.search_type02);
        customLoadingDialog.showCustomDialog();
        requestSearchedTracks("民谣", calc, categoryId, page);

        if (searchMusicPlayListAdapter != null) {
            searchMusicPlayListAdapter.emptyData();
        }

    }

    @Event(R.id.txt_03)
    private void txt03OnClick(TextView btntxt03) {

        edit_songsearch.setText(R.string.search_type03);
        customLoadingDialog.showCustomDialog();
        requestSearchedTracks("摇滚", calc, categoryId, page);

        if (searchMusicPlayListAdapter != null) {
            searchMusicPlayListAdapter.emptyData();
        }

    }

    @Event(R.id.txt_04)
    private void txt04OnClick(TextView btntxt04) {

        edit_songsearch.setText(R.string.search_type04);
        customLoadingDialog.showCustomDialog();
        requestSearchedTracks("爵士", calc, categoryId, page);

        if (searchMusicPlayListAdapter != null) {
            searchMusicPlayListAdapter.emptyData();
        }

    }
    @Event(R.id.btn_search)
    private void searchOnClick(Button btn_search) {

        // Only a completely empty box is skipped; a query of spaces is still sent to the search.
        if (!edit_songsearch.getText().toString().equals("")) {
            customLoadingDialog.showCustomDialog();
            requestSearchedTracks(edit_songsearch.getText().toString(), calc, categoryId, page);
            if (searchMusicPlayListAdapter != null) {
                searchMusicPlayListAdapter.emptyData();
            }
        }
    }


    @Event(R.id.btn_speak)
    private void speakOnClick(ImageButton btnSpeak) {
        // Audio focus is requested and both callbacks are registered before the prompt, so the
        // finish of the prompt can start understanding; with no manager bound yet all four calls
        // do nothing.
        requestAudioSearchMusic();
        setQDLinkVoiceSearchTTSCallback();
        setQDLinkVoiceSearchCallback();
        startTTSSpeaking("想听什么歌");
        if (searchMusicPlayListAdapter != null) {
            searchMusicPlayListAdapter.emptyData();
        }
    }



    @Event(R.id.btn_land_delete)
    private void deletedOnClick(ImageView btnLandDelete) {
        // Clearing the text also fires the text watcher, which restores the preset labels and the
        // speak button.
        btn_land_delete.setVisibility(View.GONE);
        edit_songsearch.setText("");
        edit_songsearch.setHint(getViewContext().getResources().getString(R.string.new_music_search_hint));
            if (searchMusicPlayListAdapter != null) {
                searchMusicPlayListAdapter.emptyData();
            }
    }

    //设置presenter
    @Override
    public void setPresenter(SearchMusicContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 功能 - 语音sdk绑定service
     */
    private ServiceConnection connvr = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service returning the manager object itself as its binder,
            // which holds for a service running in the same process.
            qdLinkVRManager = (QDLinkVRManager) service;

            // Temporary mute is switched on here and switched off again when understanding finishes,
            // is stopped or the prompt fails, or when the view is destroyed.
            MyApplication.getNaviAudioBean().setNeedTemporaryMute(true);

            // Connecting starts a voice round at once: focus, the TTS callback, then the prompt;
            // the result callback is registered later, when the prompt finishes.
            requestAudioSearchMusic();
            setQDLinkVoiceSearchTTSCallback();
            startTTSSpeaking("想听什么歌");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the manager gone, every wrapper method becomes a no-op until the service
            // reconnects.
            qdLinkVRManager = null;
        }
    };

    /**
     * 功能 - 绑定语音sdk service
     */
    private void initServicevr() {
        // BIND_AUTO_CREATE starts the service if it is not running; the manager arrives
        // asynchronously through connvr, and viewDestroy unbinds with the same connection object.
        Intent service = new Intent(getViewContext(), QDLinkVRSDKService.class);
        getViewContext().bindService(service, connvr, Context.BIND_AUTO_CREATE);
    }


    private void initView(Context context) {
        // Cleared first so a voice round started by this instance is not suppressed by a flag left
        // set by an earlier, destroyed instance.
        isDestroy = false;
        inflate(context, R.layout.layout_search_music, this);

        new SearchMusicPresenter(this);

        // Injection must run after inflate, otherwise the annotated view fields and click handlers
        // have nothing to bind to and stay null.
        MyXUtils.initViewInject(this);

        //语音功能
        setQDLinkVoiceSearchTTSCallback();
        //启动语音sdk service
        initServicevr();
        recyclerview_searchsong.setLayoutManager(new LinearLayoutManager(getViewContext()));
        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        // The close listener is empty, so closing the loading dialog triggers no extra action
        // here.
        customLoadingDialog.setDialogCloseBtnOnClickListener(new CustomLoadingDialog.DialogLoadingClickListener() {
            @Override
            public void onCloseClickListener() {

            }
        });

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Error response: the loading dialog is closed and nothing else changes, so
                    // the list stays as it was emptied before the request.
                    case 261:
                        customLoadingDialog.dismissCustomDialog();
                        break;

                    case 4:
                        customLoadingDialog.dismissCustomDialog();
                        // A null or empty result takes the else branch and shows the no-data text
                        // instead of the list.
                        if (MusicConstant.searchList != null && MusicConstant.searchList.size() > 0) {

                            txt_search_list_nodata.setVisibility(GONE);
                            recyclerview_searchsong.setVisibility(VISIBLE);
                            // The adapter is built over the shared search list itself, so the same
                            // list object later reaches the player on an item click.
                            searchMusicPlayListAdapter = new SearchMusicPlayListAdapter(getViewContext(), MusicConstant.searchList);
                            recyclerview_searchsong.setAdapter(searchMusicPlayListAdapter);
                            searchMusicPlayListAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int searchPosition) {
                                    // The tapped position becomes the start index, and speech is
                                    // stopped first so prompts or listening do not run over
                                    // playback.
                                    MusicConstant.searchCount = searchPosition;
                                    stopTTSSpeaking();
                                    stopUnderstanding();
                                    // The player is stopped only when the current source code is
                                    // not 1; the source is then set to 6 and the search list
                                    // becomes the playing list under the search-result album name.
                                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 1) {
                                        XmPlayerManager.getInstance(getViewContext()).stop();
                                    }
                                    MusicConstant.currentAlblmId = "";
                                    MusicConstant.currentPlayingTrackBean.setCurrentSource(6);
                                    MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.searchList);
                                    MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_search_result));
                                    MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.searchCount);

                                    // Playback starts from the tapped index, for example tapping
                                    // the third row plays searchList from index 2.
                                    XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.searchList, MusicConstant.searchCount);
                                    // The main music view may not exist; when it does, it is told
                                    // to add view 10 and start its progress bar before this page
                                    // closes.
                                    if (MusicConstant.mainMusicView != null) {
                                        MusicConstant.mainMusicView.addView(10);
                                        MusicConstant.mainMusicView.setProgressBarStart();
                                    }
                                    pageBack();

                                }

                            });
                        } else {
                            txt_search_list_nodata.setVisibility(VISIBLE);
                            recyclerview_searchsong.setVisibility(GONE);
                        }
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which this
                // class does not override.
                return false;
            }
        });

        edit_songsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text switches to results mode: preset labels hidden, search and delete
                // shown, speak button hidden; empty text reverses all of it and also hides the
                // no-data message.
                if (s.length() > 0) {
                    linearlayout_nosearch.setVisibility(View.GONE);
                    recyclerview_searchsong.setVisibility(View.VISIBLE);
                    btn_search.setVisibility(View.VISIBLE);
                    btn_land_delete.setVisibility(View.VISIBLE);
                    btn_speak.setVisibility(View.GONE);
                } else {
                    linearlayout_nosearch.setVisibility(VISIBLE);
                    recyclerview_searchsong.setVisibility(View.GONE);
                    txt_search_list_nodata.setVisibility(View.GONE);
                    btn_search.setVisibility(View.GONE);
                    btn_land_delete.setVisibility(View.GONE);
                    btn_speak.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_songsearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focusing the edit box to type stops any spoken prompt so it does not talk over
                // the user.
                if (hasFocus){
                    if (qdLinkVRManager != null) {
                        qdLinkVRManager.stopTTSSpeakingOnDestroy();
                    }
                }

            }
        });


    }

    @Override
    public void viewResume() {
        super.viewResume();
    }

    /**
     * 请求搜索数据
     *
     * @param keyWord
     * @param calc
     * @param categoryId
     * @param page
     */
    public void requestSearchedTracks(String keyWord, String calc, String categoryId, int page) {
        // Results return asynchronously through responseSearchTracksOnSuccess or
        // responseSearchTracksOnError, both of which post to mHandler rather than touching views
        // directly.
        mPresenter.requestSearchedTracks(keyWord, calc, categoryId, page);
    }

    @Override
    public void responseSearchTracksOnSuccess(SearchTrackList searchTrackList) {
        // Stored in shared static state because the item click handler and the player read it
        // later; a null track list is handled by the check in message case 4.
        MusicConstant.searchList = searchTrackList.getTracks();
        mHandler.obtainMessage(4, 0, 0, null).sendToTarget();
    }

    @Override
    public void responseSearchTracksOnError(int errorCode, String errorMessage) {
        // The error code and message are dropped; only the loading dialog is closed.
        mHandler.obtainMessage(261, 0, 0, null).sendToTarget();
    }

    @Override
    public void viewDestroy() {
        // The flag is set first so that any TTS finish arriving during teardown cannot start
        // understanding again.
        isDestroy = true;
        //注销tts监听
        qdVRTTSCallbackOnDestroy();
        // Unlike the TTS callback, the result callback has no separate helper, so it is cleared
        // inline here.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerResult(null);
        }
        abandonAudioSearchMusic();
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
        // The base teardown runs before the service is unbound, and callbacks are cleared before
        // that unbind so the manager no longer calls into this view.
        super.viewDestroy();

        //解除服务
        getViewContext().unbindService(connvr);
    }

    /**
     * 功能 - 设置语音sdk tts监听回调
     * ttsOnSpeechFinish --> 合成结束 --> 调用语义理解
     */
    public void setQDLinkVoiceSearchTTSCallback() {
        // Without a bound manager nothing is registered, so registering from initView before the
        // connection exists has no effect; onServiceConnected registers again.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerTTSSpeech(new CallbackVRManagerTTSSpeech() {
                @Override
                public void ttsOnSpeechStart(String s) {
                    Log.e(TAG, "TTSCallback ttsOnSpeechStart s:" + s);
                    return;
                }

                @Override
                public void ttsOnSpeechProgressChanged(String s, int i) {
                    Log.e(TAG, "TTSCallback ttsOnSpeechProgressChanged s:" + s + ",i:" + i);
                    return;
                }

                @Override
                public void ttsOnSpeechFinish(String s) {
                    Log.e(TAG, "TTSCallback ttsOnSpeechFinish s:" + s);
                    // A finish caused by a user stop ends the round without listening.
                    if (s.equals("USER_STOP_SPEAKING")) {
                        return;
                    }
                    Logger.e("ttsOnSpeechFinish===!=isDestroy");
                    // A finish after the screen was left also ends the round, relying on the
                    // shared static flag.
                    if (isDestroy) {
                        return;
                    }
                    // The result callback is registered and understanding started on the UI
                    // thread, because the result handlers write to the edit box and open the
                    // loading dialog.
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setQDLinkVoiceSearchCallback();
                            // Passes 3 as the understanding time argument of the manager call.
                            startVRManagerUnderstanding(3);
                        }
                    });

                    return;
                }

                @Override
                public void ttsOnError(String s, SpeechError speechError) {

                    Log.e(TAG, "TTSCallback ttsOnError s:" + s);
                    // A failed prompt releases temporary mute, since understanding will not start
                    // and so its finish would never clear it.
                    MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
                    showToastShort("网络异常");
                    return;
                }
            });
        }
    }

    /**
     * 功能 - 注销tts监听
     */
    private void qdVRTTSCallbackOnDestroy() {
        // Passing null unregisters the TTS listener; this is only reached from viewDestroy.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerTTSSpeech(null);
        }
    }

    /**
     * 动作识别处理
     */
    public void setQDLinkVoiceSearchCallback() {
        if (qdLinkVRManager != null) {
            qdLinkVRManager.setCallbackVRManagerResult(new CallbackVRManagerResult() {
                // Partial recognition text is written into the edit box as it arrives, and the
                // text watcher then switches the layout to results mode.
                @Override
                public void vrMShowWordForWordResult(int qdSdkCurrentAction, WordForWordBean wordForWordBean) {
                    //显示实时语音识别文字
                    edit_songsearch.setText(wordForWordBean.getBest_result());
                }

                // Temporary mute, switched on when the service connected, is released once the
                // spoken request has been resolved.
                @Override
                public void vrMResolveResultFinish(int qdSdkCurrentAction, FinishBean finishBean) {
                    //语义结果结束
                    MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
                }

                @Override
                public void vrMResolveResultReady(int qdSdkCurrentAction) {
                    //语义结果将要显示
                }

                // Asking for the current song, random play and local music all run the same fixed
                // keyword search instead of acting on the player.
                @Override
                public void vrManagerIdentifyMusicCurrentMusicName(int qdSdkCurrentAction) {
                    //识别动作当前播放的歌曲
                    searchMusicList("经典");
                }

                @Override
                public void vrManagerIdentifyMusicSetMode(int qdSdkCurrentAction, String modeValue) {
                    //识别动作切换播放模式
                }

                @Override
                public void vrManagerIdentifyMusicSetAction(int qdSdkCurrentAction, String modeValue) {
                    //识别动作播放音乐的动作修改
                }

                // An empty recognised song name falls back to whatever text is in the box, which
                // may itself be the partial recognition written there.
                @Override
                public void vrManagerIdentifyMusicSearchBySongName(int qdSdkCurrentAction, String searchValue) {
                    //识别动作音乐词典搜索，无结果时按输入框内容搜索
                    if (StringUtils.isEmpty(searchValue)) {
                        searchMusicList(edit_songsearch.getText().toString());
                    } else {
                        searchMusicList(searchValue);
                    }

                }

                // The song name takes priority; the performer is searched only when the song name
                // is empty.
                @Override
                public void vrManagerIdentifyMusicSearchBySongNameAndArtist(int qdSdkCurrentAction, String searchValue, String performer) {
                    //识别动作音乐词典搜索歌名和表演歌者，有歌名按歌名搜索，否则按歌者搜索
                    if (StringUtils.isEmpty(searchValue)) {
                        searchMusicList(performer);
                    } else {
                        searchMusicList(searchValue);
                    }
                }

                @Override
                public void vrManagerIdentifyMusicRandomOneMusic(int qdSdkCurrentAction) {
                    //识别动作随机播放一首
                    searchMusicList("经典");
                }

                // Understanding mode searches whatever the box holds, so an empty box is sent as
                // an empty keyword, unlike the search button.
                @Override
                public void vrManagerIdentifyOnUnderstand(int qdSdkCurrentAction) {
                    //识别动作进入理解模式
                    searchMusicList(edit_songsearch.getText().toString());
                }

                // This and the greeting, weather, phone, app, navigation, paging, confirmation and
                // selection handlers below are empty, so those recognised actions do nothing on
                // this screen.
                @Override
                public void vrManagerIdentifySayHello(int qdSdkCurrentAction) {
                    //识别动作打招呼
                }

                @Override
                public void vrManagerIdentifySayBye(int qdSdkCurrentAction) {
                    //识别动作再见
                }

                @Override
                public void vrManagerIdentifyWeatherLocationCityByDate(int qdSdkCurrentAction, String date, int rsRowCount) {
                    //识别动作根据时间获取所在地天气
                }

                @Override
                public void vrManagerIdentifyWeatherCurrentByCityName(int qdSdkCurrentAction, String currentDate, String cityName) {
                    //识别动作获取当天城市天气
                }

                @Override
                public void vrManagerIdentifyWeatherByCityNameAndDate(int qdSdkCurrentAction, String date, String cityName, String condition, int rsRowCount) {
                    //识别动作根据特定日期、城市和天气条件获取天气
                }

                @Override
                public void vrManagerIdentifyNoUseSet(int qdSdkCurrentAction) {
                    //提示未在场景中的动作回答
                }

                @Override
                public void vrManagerIdentifyCallPhone(int qdSdkCurrentAction, String phoneName, String phoneNum) {
                    //识别动作：打电话
                }

                @Override
                public void vrManagerIdentifyCallNothing(int qdSdkCurrentAction) {
                    //无动作需要处理
                }

                @Override
                public void vrManagerIdentifyOpenApp(int qdSdkCurrentAction, String packageName) {
                    //识别动作：开启app
                }

                @Override
                public void vrManagerIdentifyCloseApp(int qdSdkCurrentAction, String packageName) {
                    //识别动作：关闭app
                }

                @Override
                public void vrManagerIdentifySearchPoi(int qdSdkCurrentAction, String poiName) {
                    //识别动作：搜索目的地
                }

                @Override
                public void vrManagerIdentifyRouteHome(int qdSdkCurrentAction) {
                    //识别动作：导航回家
                }

                @Override
                public void vrManagerIdentifyRouteWork(int qdSdkCurrentAction) {
                    //识别动作：导航去公司
                }

                @Override
                public void vrManagerIdentifyMusicPlayLocalMusic(int qdSdkCurrentAction) {
                    //识别动作：播放本地音乐
                    searchMusicList("经典");
                }

                @Override
                public void vrManagerIdentifySelecteWhichOne(int qdSdkCurrentAction, String anser) {
                    //识别动作：语音多选一答案
                }

                @Override
                public void vrManagerIdentifyFavoriteLocation(int qdSdkCurrentAction) {
                    //识别动作：收藏的位置
                }

                @Override
                public void vrManagerIdentifySecondNo(int qdSdkCurrentAction) {
                    //识别动作：语音唤醒否定动作
                }

                @Override
                public void vrManagerIdentifySecondSure(int qdSdkCurrentAction) {
                    //识别动作：语音唤醒确认动作
                }

                @Override
                public void vrManagerIdentifyNextPage(int qdSdkCurrentAction) {
                    //识别动作：下一页
                }

                @Override
                public void vrManagerIdentifyBackPage(int qdSdkCurrentAction) {
                    //识别动作：上一页
                }


                @Override
                public void vrManagerIdentifyBackLocation(int qdSdkCurrentAction) {
                    //语音识别回到原来位置

                }

                @Override
                public void vrManagerIdentifyExitNavigation(int qdSdkCurrentAction) {
                    //退出导航

                }

                // Nothing happens when the user does not speak, so the screen simply stays as it
                // is.
                @Override
                public void vrManagerUserNoSpeak() {
                    //用户未有语音值
                }
            });
        }
    }


    /**
     * 功能 - 语音合成tts
     *
     * @param ttsContent 合成内容
     */
    public void startTTSSpeaking(final String ttsContent) {
        // Speaking needs a bound manager; before connection the prompt is skipped silently.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.startTTSSpeaking(ttsContent);
        }
    }

    /**
     * 功能 - 启动语义理解
     *
     * @param understandTime 理解时间
     */
    public void startVRManagerUnderstanding(final int understandTime) {
        // The log line is written even when no manager is bound and nothing starts.
        Logger.e("SearcheMusicView=====startVRManagerUnderstanding");
        if (qdLinkVRManager != null) {
            qdLinkVRManager.startVRManagerUnderstanding(understandTime);
        }
    }

    /**
     * 功能 - 请求音频焦点
     */
    public void requestAudioSearchMusic() {
        // Requested before the prompt so speech output and listening hold audio focus; released in
        // viewDestroy through abandonAudioSearchMusic.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.requestAudioManger();
        }
    }

    /**
     * 功能 - 取消音频焦点
     */
    public void abandonAudioSearchMusic() {
        // Called only from viewDestroy, so focus is held from the first voice round until the
        // screen is destroyed.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.abandonAudioManager();
        }
    }

    /**
     * 功能 - 停止语义合成
     */
    public void stopTTSSpeaking() {
        // Uses the manager's on-destroy stop variant, and is also called before playback and when
        // leaving the page.
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopTTSSpeakingOnDestroy();
        }
    }

    /**
     * 功能 - 停止语义理解
     */
    public void stopUnderstanding() {
        // Temporary mute is released even when no manager is bound.
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
        if (qdLinkVRManager != null) {
            qdLinkVRManager.stopUnderstandingOnDestroy();
        }
        // Only in listen type 1 is the speech-start flag cleared, the link asked to stop sending
        // audio packets and the buffered audio list emptied, so old audio is not fed into a later
        // round.
        if (QDLinkVRSDK.listenType == 1) {
            QDLinkVRManager.isSpeechStart = false;
            ConnectionLinkManager.getInstance().replySpeechStatusControlStop();//此处请求停止发送音频数据包
            //清除缓存的传递过来的音频数据
            if (FileAudioInputStream.videoList != null) {
                FileAudioInputStream.videoList.clear();
            }
        }

    }

    /**
     * 功能 - 语音搜索音乐
     *
     * @param searchValue 搜索内容
     */
    public void searchMusicList(String searchValue) {
        // Same steps as the search button without its empty check: loading dialog, request, then
        // clear the old list; used by all voice-recognised searches.
        customLoadingDialog.showCustomDialog();
        requestSearchedTracks(searchValue, calc, categoryId, page);

        if (searchMusicPlayListAdapter != null) {
            searchMusicPlayListAdapter.emptyData();
        }
    }

}
