/*
 * Builds the music screen: a root layout that shows one swappable panel (like list, QQ, wangyi,
 * ximalaya or play detail) above a play bar with a title, a progress bar and
 * previous/play/next/menu controls. Transport actions branch on
 * MusicConstant.currentPlayingTrackBean.getCurrentSource(): -1 reports an empty list, 5 goes to
 * MusicConstant.qqMusicView, and other sources drive the XmPlayerManager singleton. A player
 * status listener reacts to each track switch: it recomputes the shared play index, updates the
 * recent-play list and its file, and refreshes the bar title and the detail panel. Voice requests
 * go to the presenter, whose callbacks fill shared lists in MusicConstant, set the current source
 * and speak a prompt, while a Handler created in initView carries UI changes. Most state lives in
 * static MusicConstant fields and the static playDetailView, so it outlives any one instance and
 * is shared with other views.
 */
package com.neusoft.qdriveauto.music.newmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.MusicUtils;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.likemusic.LikeMusicView;
import com.neusoft.qdriveauto.music.musicplaylist.MusicPlayListView;
import com.neusoft.qdriveauto.music.playdetail.PlayDetailView;
import com.neusoft.qdriveauto.music.qqmusicsync.QQMusicView;
import com.neusoft.qdriveauto.music.selectmusic.SelectMusicView;
import com.neusoft.qdriveauto.music.wangyimusic.WangyiMusicView;
import com.neusoft.qdriveauto.music.ximalayamusic.XimalayaMusicView;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.sdk.wangyilibinter.bean.PlayUrl;
import com.neusoft.sdk.wangyilibinter.sdk.WYPlayUrlCallBack;
import com.neusoft.sdk.wangyilibinter.sdk.WangYiSDK;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements MainMusicContract.View so the presenter can deliver search, local-music and
 * daily-recommendation results back here. Public control methods such as playButtonControl and
 * nextButtonControl let callers drive playback without the bar's buttons.
 */
public class MainMusicView
        extends BaseLayoutView
        implements MainMusicContract.View
{

    /**
     * Log tag used by the player listener and the play-list data callback.
     */
    public static final String TAG = "testwang";
    /**
     * Toggled between the play drawable (paused) and the stop drawable (playing) by initView,
     * handler message 69893, onPlayStart, onPlayPause, onError and setQQMusicDisconnectDetail.
     */
    @ViewInject(R.id.new_music_bar_playorstop)
    private ImageView new_music_bar_playorstop;
    @ViewInject(R.id.new_music_bar_pre)
    private ImageView new_music_bar_pre;
    /**
     * Holds the current track as an HTML-styled title followed by a grey "-artist" part, or the
     * fallback text set after a failure or a disconnect.
     */
    @ViewInject(R.id.new_music_textname)
    public TextView new_music_textname;
    /**
     * Container in which addMusicSourceView places the active panel; mStack remembers which panel
     * is attached there.
     */
    @ViewInject(R.id.layout_music_play_content1)
    private ConstraintLayout layout_music_play_content1;
    @ViewInject(R.id.new_music_selected_source_name)
    private TextView new_music_selected_source_name;
    /**
     * Row that opens the source picker. addView hides it when the detail panel is shown, and
     * viewBack shows it again while isSecondTab is 11.
     */
    @ViewInject(R.id.layout_selected_source)
    private ConstraintLayout layout_selected_source;
    @ViewInject(R.id.new_music_menu)
    private ImageView new_music_menu;

    /**
     * Driven by onPlayProgress for the player's sources and by setProgressBarQQMusic for source 5;
     * setProgressBarStart resets it to 0 when stepping tracks.
     */
    @ViewInject(R.id.music_progressbar_song)
    private ProgressBar music_progressbar_song;
    /**
     * Source index read from preferences when the picker is opened. onViewResult compares the
     * picker's answer with it, so choosing the same source again does not rebuild the panel.
     */
    private int key_selected_music;
    /**
     * Source index restored from KEY_SAVE_MUSIC_PLAY_SELECTED at startup, with 0 as the default,
     * which selectedMusicSource maps to the like panel.
     */
    private int key_selected_play_music;
    /**
     * Label restored together with the source index; its default is the like-song string resource,
     * and handler message 69889 copies it into the source-name view.
     */
    private String key_selected_paly_song_name;
    /**
     * After a successful swap it holds only the panel currently in the container, so the next swap
     * knows which view to remove.
     */
    private Stack<View> mStack;

    /**
     * MATCH_PARENT in both directions so each panel fills the container; it is built once and
     * reused for every swap.
     */
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Reused each time the picker opens; each opening overwrites BUNDLE_KEY_SELECTED_SOURCE with
     * the current selection.
     */
    Bundle bundle = null;
    /**
     * Position and song name returned by the picker through onViewResult.
     */
    private int key_selected_result_music;
    private String key_selected_song_name;

    /**
     * Created near the end of initView. The methods that post to it check for null first.
     */
    private Handler myHandler = null;

    /**
     * Assigned through setPresenter. Every network and local-music request from this view goes
     * through it, so it must be set before any search call.
     */
    private MainMusicContract.Presenter mPresenter;//模型

    /**
     * Last bundle delivered to onViewResult; only that method reads it.
     */
    Bundle myBundle = null;

    /**
     * Shown before previous/next on player sources and before network searches. It is dismissed by
     * onPlayStart, onError and the search responses.
     */
    public CustomLoadingDialog customLoadingDialog = null;

    /**
     * Keeps the instance the status listener was added to, so viewDestroy can remove the listener
     * from it.
     */
    private XmPlayerManager mPlayerManager;

    /**
     * Panels are created lazily by selectedMusicSource and reused on later swaps, so a panel keeps
     * its state while other panels are shown.
     */
    private LikeMusicView likeMusicView = null;
    private QQMusicView qqMusicView = null;
    private WangyiMusicView wangyiMusicView = null;
    private XimalayaMusicView ximalayaMusicView = null;
    /**
     * Second element of MusicUtils.getWeekDay(), passed as the week argument of the daily
     * recommendation request.
     */
    private String weekDay = "";

    /**
     * current and splet are the fixed pieces of the spoken text in currentPlayName: current +
     * artist + splet + title.
     */
    private String current = "正在播放的是";
    private String splet = "的";
    /**
     * Last title built for the bar by setQQMusicDetailView or onSoundSwitch.
     */
    Spanned txt_show_name;

    /**
     * Receives the presenter. Calls that go through mPresenter depend on this having run.
     */
    @Override
    public void setPresenter(MainMusicContract.Presenter presenter)
    {
        this.mPresenter = presenter;
    }

    /**
     * Each of the four constructors hands off to initView after its super call, so every way of
     * creating this view runs the same setup.
     */
    public MainMusicView(Context context)
    {
        super(context);
        Log.e("wwwq", "MainMusicView(Context context)");
        initView(context);
    }

    public MainMusicView(Context context, Bundle bParam)
    {
        super(context, bParam);
        Log.e("wwwq", "MainMusicView(Context context, Bundle bParam)");
        initView(context);
    }

    public MainMusicView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Log.e("wwwq", "MainMusicView(Context context, @Nullable AttributeSet attrs)");
        initView(context);
    }

    public MainMusicView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Log.e("wwwq", "MainMusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)");
        initView(context);
    }

    /**
     * Setup order matters. The layout is inflated before injection so the injected ids resolve,
     * injection runs before any injected view is touched, and the Handler exists before the first
     * message is posted to it.
     */
    private void initView(Context context)
    {

        //加载布局文件
        inflate(context, R.layout.layout_mainmusic, this);
        // The presenter is not stored here; this view reaches it only through the mPresenter
        // field.
        new MainMusicPresenter(this);//对应界面的Presenter
        // Binds the @ViewInject fields and the @Event click handler against the tree inflated just
        // above.
        MyXUtils.initViewInject(this);
        weekDay = MusicUtils.getWeekDay()[1];

        // Reads the shared play state so that a newly built view shows the play drawable when
        // playback is paused (0), matching what onPlayPause sets.
        if (MusicConstant.currentPlayState == 0)
        {
            new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_play_land);
        }

        // mPlayerStatusListener is a field initializer, which Java runs before this constructor
        // body, so it is already non-null when it is registered here.
        mPlayerManager = XmPlayerManager.getInstance(getContext());
        //添加播放器的监听器
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        // Play-list changes are only logged; nothing here reacts to them.
        mPlayerManager.setPlayListChangeListener(new IXmDataCallback()
        {
            @Override
            public void onDataReady(List<Track> list, boolean isCompleted, boolean isFromCache) throws RemoteException
            {
                Log.e(TAG, "MainFragmentActivity.onDataReady    " + list.size());
            }

            @Override
            public void onError(int i, String s, boolean b) throws RemoteException
            {
                Log.e(TAG, "MainFragmentActivity.onError   " + i);
            }

            @Override
            public IBinder asBinder()
            {
                return null;
            }
        });

        // Restores the source that was playing last, passing 0 as the default.
        key_selected_play_music = (Integer) SharedPreferencesUtils.getParam(getViewContext(), MusicConstant.KEY_SAVE_MUSIC_PLAY_SELECTED, 0);

        key_selected_paly_song_name = (String) SharedPreferencesUtils.getParam(getViewContext(), MusicConstant.KEY_SAVE_MUSIC_PLAY_SELECTED_SONG_NAME, getViewContext().getResources().getString(R.string.new_music_selected_like_song));

        // Copies the restored values into the picker keys, so the picker opened from
        // setViewOnClick and viewBack both start from the restored source.
        SharedPreferencesUtils.setParam(getViewContext(), MusicConstant.KEY_SAVE_MUSIC_SELECTED, key_selected_play_music);
        SharedPreferencesUtils.setParam(getViewContext(), MusicConstant.KEY_SAVE_MUSIC_SELECTED_SONG_NAME, key_selected_paly_song_name);

        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The stack starts empty, so the first selectedMusicSource call only adds a panel and
        // removes nothing.
        mStack = new Stack<View>();

        // Attaches the initial panel. For example, a saved value of 3 attaches the wangyi panel,
        // while a value other than 0 to 3 or 10 attaches none.
        selectedMusicSource(key_selected_play_music, mStack, layoutParams, layout_music_play_content1);

        bundle = new Bundle();

        Log.e("testwang", "key_selected_music:" + key_selected_play_music);

        // The close listener is empty, so pressing the dialog's close button runs no extra code
        // here.
        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        customLoadingDialog.setDialogCloseBtnOnClickListener(new CustomLoadingDialog.DialogLoadingClickListener()
        {
            @Override
            public void onCloseClickListener()
            {

            }
        });

        // A callback-based Handler bound to the looper of the thread running the constructor.
        // Other code posts numbered messages to it so that the UI work runs on that thread.
        myHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Shows the restored source label; it is posted once, at the end of initView.
                    case 69889://显示选中的音乐源名称
                        new_music_selected_source_name.setText(key_selected_paly_song_name);
                        break;
                    // The image bytes arrive in msg.obj. A null payload and bytes that fail to
                    // decode both pass null to the detail panel.
                    case 69890://修改QQ音乐的图片信息
                        if (msg.obj != null)
                        {
                            byte[] bytes = (byte[]) msg.obj;
                            Bitmap bitmap = MusicUtils.Bytes2Bitmap(bytes);
                            if (bitmap != null)
                            {
                                Log.e("testwang", "sdfdsfsdfdsf returnImageBitmap bitmap != null");
                            } else
                            {
                                Log.e("testwang", "sdfdsfsdfdsf returnImageBitmap bitmap == null");
                            }
                            if (playDetailView != null)
                            {
                                playDetailView.setPlayDetailFromQQMUSICImage(bitmap);
                            }
                        } else
                        {
                            if (playDetailView != null)
                            {
                                playDetailView.setPlayDetailFromQQMUSICImage(null);
                            }
                        }
                        break;
                    // The failure text and toast appear only when the detail panel exists.
                    case 69891://播放地址获取失败
                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailFail();
                            new_music_textname.setText("随心听");
                            showToastShort("网络请求失败,音频获取异常");
                        }
                        break;
                    // Network search requested by searchMusicByName: the loading dialog shows
                    // first, then the query is chosen.
                    case 69892://联网搜索音乐
                        customLoadingDialog.showCustomDialog();
                        Bundle val = (Bundle) msg.obj;
                        String name = val.getString("KEY_MUSIC_SINGER");
                        String song = val.getString("KEY_MUSIC_SONG_NAME");
                        // With no singer and no song, a fixed keyword search runs and searchFlag
                        // is true, so the result is picked at random. Otherwise a non-empty song
                        // title wins over the singer name and searchFlag is false. Example: a
                        // singer with song "" searches by the singer.
                        if (name == null && song == null)
                        {
                            searchFlag = true;//true 随机
                            requestSearchTracks("经典怀旧", "4", "2", 1);
                        } else
                        {
                            if (song != null && !"".equals(song))
                            {
                                searchFlag = false;//false 指定
                                requestSearchTracks(song, "4", "2", 1);
                            } else
                            {
                                searchFlag = false;//false 指定
                                requestSearchTracks(name, "4", "2", 1);
                            }
                        }
                        break;
                    case 69893://播放暂停图标
                        // msg.obj is the boxed Boolean from setPlayPauseState; true means playing
                        // and shows the stop drawable.
                        boolean msgObj = (boolean) msg.obj;
                        if (msgObj)
                        {
                            new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_stop_land);
                        } else
                        {
                            new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_play_land);
                        }
                        break;
                    case 69894://播放列表为空
                        showToastShort("列表空空如野，点击专辑播放吧");
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, as
                // Handler.Callback defines.
                return false;
            }
        });

        // Posting instead of setting the text directly defers the label to the handler's thread.
        myHandler.obtainMessage(69889, 0, 0, null).sendToTarget();
        // Used by onSoundSwitch to fetch play URLs for source 4 tracks that have none.
        wangYiSDK = new WangYiSDK();

        // Fills the shared image resource table; random is used later to pick a search result.
        addResouseIDs();
        random = new Random();
    }

    /**
     * Receives the picker's result; a null bundle changes nothing.
     */
    @Override
    public void onViewResult(Bundle bParam)
    {
        super.onViewResult(bParam);
        this.myBundle = bParam;
        if (this.myBundle != null)
        {
            // Bundle.getInt yields 0 when the key is absent, which selects the like panel.
            key_selected_result_music = myBundle.getInt(MusicConstant.BUNDLE_KEY_RESULT_POSITION);
            key_selected_song_name = myBundle.getString(MusicConstant.BUNDLE_KEY_RESULT_SOURCE_SONG_NAME);
            Log.e("testwang", "key_selected_result_music:" + key_selected_result_music);
            new_music_selected_source_name.setText(key_selected_song_name);
            // The panel is rebuilt only on a real change. If the picker opened at 0 and 2 was
            // picked, the ximalaya panel is attached; if 0 was picked again, the current panel
            // stays.
            if (key_selected_music != key_selected_result_music)
            {
                //选择的音乐源和之前的音乐源不一致
                selectedMusicSource(key_selected_result_music, mStack, layoutParams, layout_music_play_content1);
            }
        }
    }

    @Override
    public void viewResume()
    {
        super.viewResume();
    }

    public int getIsSecondTab()
    {
        return isSecondTab;
    }

    public void setIsSecondTab(int isSecondTab)
    {
        this.isSecondTab = isSecondTab;
    }

    /**
     * Starts at 11. The show/hide methods below record the caller's state here, and viewBack
     * re-shows the picker row only while it holds 11.
     */
    private int isSecondTab = 11;

    /**
     * Shows the picker row and records the caller's state, which later decides whether viewBack
     * shows the row again.
     */
    public void showChangedSelectedVisibilityView(int state)
    {
        if (layout_selected_source != null)
        {
            layout_selected_source.setVisibility(View.VISIBLE);
        }
        setIsSecondTab(state);
    }

    /**
     * Hides the picker row and records the caller's state in the same way.
     */
    public void showChangedSelectedGoneView(int state)
    {
        if (layout_selected_source != null)
        {
            layout_selected_source.setVisibility(View.GONE);
        }
        setIsSecondTab(state);
    }

    /**
     * Used with state 10 by the play bar and playMusic to show the detail panel. The picker row is
     * hidden in every case, even when the state matches no panel.
     */
    public void addView(int state)
    {
        selectedMusicSource(state, mStack, layoutParams, layout_music_play_content1);
        layout_selected_source.setVisibility(View.GONE);
    }

    /**
     * xUtils routes clicks on these six ids to itemOnClick once MyXUtils.initViewInject has run.
     */
    @Event(value =
               {R.id.layout_music_play_bar, R.id.layout_selected_source,
                       R.id.new_music_bar_pre,
                       R.id.new_music_bar_next,
                       R.id.new_music_bar_playorstop,
                       R.id.new_music_menu})
    private void itemOnClick(View view)
    {
        setViewOnClick(view.getId());
    }

    /**
     * Re-attaches the panel for the source saved under KEY_SAVE_MUSIC_SELECTED, replacing the
     * detail panel if it was shown.
     */
    public void viewBack()
    {
        Log.e("textwang", "页面点击了返回 回来了");
        selectedMusicSource((Integer) SharedPreferencesUtils.getParam(getViewContext(), MusicConstant.KEY_SAVE_MUSIC_SELECTED, 0), mStack, layoutParams, layout_music_play_content1);

        if (getIsSecondTab() == 11)
        {
            layout_selected_source.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Previous, next and play/pause are refused with a toast while Speak reports speaking or
     * recording. The picker, bar and play-list buttons are not gated.
     */
    private void setViewOnClick(int resourcedId)
    {
        switch (resourcedId)
        {
            case R.id.layout_selected_source:    // 音乐页选择按钮

                // The selection is re-read from preferences at each opening, so onViewResult later
                // compares against the value that was current when the picker opened.
                key_selected_music = (Integer) SharedPreferencesUtils.getParam(getViewContext(), MusicConstant.KEY_SAVE_MUSIC_SELECTED, 0);
                Log.e("testwang", "layout_selected_sourceOnClick key_selected_music:" + key_selected_music);
                bundle.putInt(MusicConstant.BUNDLE_KEY_SELECTED_SOURCE, key_selected_music);
                addViewToPage(1, new SelectMusicView(getViewContext(), bundle), true);
                break;
            case R.id.new_music_bar_pre://上一首
                if (Speak.isSpeaking || Speak.getInstance().isRecording)
                {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                preButton();
                break;
            case R.id.new_music_bar_next:
                if (Speak.isSpeaking || Speak.getInstance().isRecording)
                {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                nextButton();
                break;
            case R.id.new_music_bar_playorstop:
                if (Speak.isSpeaking || Speak.getInstance().isRecording)
                {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                playOrPauseButton();
                break;
            // Tapping the bar shows the detail panel (state 10).
            case R.id.layout_music_play_bar: //点击整个播放条
                addView(10);
                break;
            case R.id.new_music_menu:
                // The play list opens only when a source has been set. With source -1, handler
                // message 69894 shows the empty-list toast instead.
                if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != -1)
                {
                    addViewToPage(1, new MusicPlayListView(getViewContext()), true);
                } else
                {
                    if (myHandler != null)
                    {
                        myHandler.obtainMessage(69894).sendToTarget();
                    }
                }
                break;
        }
    }

    /**
     * Toggles based on MusicConstant.currentPlayState, which onPlayStart sets to 1 and onPlayPause
     * and onError set to 0. Source 5 delegates the toggle to the shared qqMusicView without
     * reading that state.
     */
    public void playOrPauseButton()
    {
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case -1://没有播放列表
                if (myHandler != null)
                {
                    myHandler.obtainMessage(69894).sendToTarget();
                }
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.onPlayOrPause();
                }
                break;
            default:
                if (MusicConstant.currentPlayState == 1)
                {
                    XmPlayerManager.getInstance(getViewContext()).pause();
                } else
                {
                    XmPlayerManager.getInstance(getViewContext()).play();
                }
                break;
        }
    }

    /**
     * 播放当前歌曲
     */
    public void playButton()
    {
        // Plays without checking the current state, unlike playButtonControl; source -1 posts the
        // empty-list toast.
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case -1://没有播放列表
                if (myHandler != null)
                {
                    myHandler.obtainMessage(69894).sendToTarget();
                }
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.onPlay();
                }
                break;
            default:
                XmPlayerManager.getInstance(getViewContext()).play();
                break;
        }
    }

    /**
     * 暂停当前歌曲
     */
    public void pauseButton()
    {
        // Pauses the active source; unlike playButton, source -1 does nothing and shows no toast.
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case -1://没有播放列表
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.onPause();
                }
                break;
            default:
                XmPlayerManager.getInstance(getViewContext()).pause();
                break;
        }
    }


    /**
     * 已播放的不会重复播放
     */
    public void playButtonControl()
    {
        // Skips play() when currentPlayState is already 1, so repeating the request does not call
        // play again. Source 5 is forwarded without that check.
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case -1://没有播放列表
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.onPlay();
                }
                break;
            default:
                if (MusicConstant.currentPlayState != 1)
                {
                    XmPlayerManager.getInstance(getViewContext()).play();
                }
                break;
        }
    }


    /**
     * 暂停后不会继续暂停
     */
    public void pauseButtonControl()
    {
        // Pauses the player only when currentPlayState is 1; source 5 is forwarded without that
        // check.
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case -1://没有播放列表
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.onPause();
                }
                break;
            default:
                if (MusicConstant.currentPlayState == 1)
                {
                    XmPlayerManager.getInstance(getViewContext()).pause();
                }
                break;
        }
    }


    /**
     * Steps back one track. In single-loop mode, stepping from index 0 wraps by restarting
     * playList at the last index of the active list (the recent list for source 2, the track list
     * otherwise); any other index, and every other mode, uses playPre(). Example: five tracks at
     * index 0 restart at index 4, while index 3 calls playPre(). The loading dialog shows first
     * and onPlayStart or onError closes it; the progress bar is reset at the end.
     */
    public void preButton()
    {
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case 2://最近播放
                customLoadingDialog.showCustomDialog();
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == 0)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getRecentTrackList(), MusicConstant.currentPlayingTrackBean.getRecentTrackList().size() - 1);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playPre();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playPre();
                }
                setProgressBarStart();
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.skipToPrevious();
                }
                break;
            // With no list, only the empty-list toast appears and no dialog is shown.
            case -1://没有播放列表
                if (myHandler != null)
                {
                    myHandler.obtainMessage(69894).sendToTarget();
                }
                break;
            default:
                customLoadingDialog.showCustomDialog();
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == 0)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getTrackList(), MusicConstant.currentPlayingTrackBean.getTrackList().size() - 1);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playPre();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playPre();
                }
                setProgressBarStart();
                break;
        }
    }


    /**
     * Mirror of preButton. In single-loop mode the last index wraps to index 0 through playList;
     * other indexes and modes use playNext(). Example: five tracks at index 4 restart at index 0.
     */
    public void nextButton()
    {
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case 2://最近播放
                customLoadingDialog.showCustomDialog();
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == MusicConstant.currentPlayingTrackBean.getRecentTrackList().size() - 1)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getRecentTrackList(), 0);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playNext();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playNext();
                }
                setProgressBarStart();
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.skipToNext();
                }
                break;
            case -1://没有播放列表
                if (myHandler != null)
                {
                    myHandler.obtainMessage(69894).sendToTarget();
                }
                break;
            default:
                customLoadingDialog.showCustomDialog();
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == MusicConstant.currentPlayingTrackBean.getTrackList().size() - 1)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getTrackList(), 0);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playNext();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playNext();
                }
                setProgressBarStart();
                break;
        }
    }

    /**
     * Same stepping as preButton, but without the loading dialog and with no toast for source -1.
     */
    public void preButtonControl()
    {
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case 2://最近播放
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == 0)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getRecentTrackList(), MusicConstant.currentPlayingTrackBean.getRecentTrackList().size() - 1);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playPre();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playPre();
                }
                setProgressBarStart();
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.skipToPrevious();
                }
                break;
            case -1://没有播放列表
                break;
            default:
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == 0)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getTrackList(), MusicConstant.currentPlayingTrackBean.getTrackList().size() - 1);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playPre();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playPre();
                }
                setProgressBarStart();
                break;
        }
    }


    /**
     * Same stepping as nextButton, without the loading dialog or the empty-list toast.
     */
    public void nextButtonControl()
    {
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case 2://最近播放
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == MusicConstant.currentPlayingTrackBean.getRecentTrackList().size() - 1)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getRecentTrackList(), 0);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playNext();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playNext();
                }
                setProgressBarStart();
                break;
            case 5://QQ音乐
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.skipToNext();
                }
                break;
            case -1://没有播放列表
                break;
            default:
                if (XmPlayerManager.getInstance(getViewContext()).getPlayMode().equals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))
                {
                    Log.e("testwang", "播放模式:PLAY_MODEL_SINGLE_LOOP playIndex:" + MusicConstant.currentPlayingTrackBean.getPlayIndex());
                    if (MusicConstant.currentPlayingTrackBean.getPlayIndex() == MusicConstant.currentPlayingTrackBean.getTrackList().size() - 1)
                    {
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getTrackList(), 0);
                    } else
                    {
                        XmPlayerManager.getInstance(getViewContext()).playNext();
                    }
                } else
                {
                    Log.e("testwang", "播放模式:" + XmPlayerManager.getInstance(getViewContext()).getPlayMode());
                    XmPlayerManager.getInstance(getViewContext()).playNext();
                }
                setProgressBarStart();
                break;
        }
    }

    /**
     * Maps 0 to list loop, 1 to single loop and 2 to random, on both the player and qqMusicView.
     * Other values change neither player, yet they are still passed to the detail panel and saved
     * under KEY_SAVE_PLAY_MODE; for example, 5 is stored as 5.
     */
    public void setPlayMode(int model)
    {

        switch (model)
        {
            case 0:
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.setPlayMode(0);
                }
                break;
            case 1:
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.setPlayMode(1);
                }
                break;
            case 2:
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
                if (MusicConstant.qqMusicView != null)
                {
                    MusicConstant.qqMusicView.setPlayMode(2);
                }
                break;
            default:
                break;
        }
        if (playDetailView != null)
        {
            playDetailView.updateModeImageView(model);
        }
        SharedPreferencesUtils.setParam(getViewContext(), MusicConstant.KEY_SAVE_PLAY_MODE, model);
    }

    /**
     * Builds current + artist + splet + title for the track at getPlayIndex() in the active
     * source's list; source -1 returns an empty string. The index must lie within that list, or
     * get() throws.
     */
    public String currentPlayName()
    {
        String tip = "";
        Log.e("sss", "sdfds:" + MusicConstant.currentPlayingTrackBean.getCurrentSource());
        int playSource = MusicConstant.currentPlayingTrackBean.getCurrentSource();
        switch (playSource)
        {
            case 5://QQ音乐
                // Source 5 reads the QQ song list: the title comes from the song and the artist
                // from its singer.
                String name = MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList().get(MusicConstant.currentPlayingTrackBean.getPlayIndex()).getTitle();
                String singer_name = MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList().get(MusicConstant.currentPlayingTrackBean.getPlayIndex()).getSinger().getTitle();
                tip = current + singer_name + splet + name;
                break;
            case 2://最近播放
                // Source 2 reads the recent list and other sources read the track list; the artist
                // part comes from the announcer nickname.
                String name_local = MusicConstant.currentPlayingTrackBean.getRecentTrackList().get(MusicConstant.currentPlayingTrackBean.getPlayIndex()).getTrackTitle();
                String singer_name_local = MusicConstant.currentPlayingTrackBean.getRecentTrackList().get(MusicConstant.currentPlayingTrackBean.getPlayIndex()).getAnnouncer().getNickname();
                tip = current + singer_name_local + splet + name_local;
                break;
            case -1://空空如野
                tip = "";
                break;
            default:
                String name_xmla = MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.currentPlayingTrackBean.getPlayIndex()).getTrackTitle();
                String singer_name_xmla = MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.currentPlayingTrackBean.getPlayIndex()).getAnnouncer().getNickname();
                tip = current + singer_name_xmla + splet + name_xmla;
                break;
        }
        return tip;
    }

    /**
     * Maps a locate code to a panel: 0 like, 1 qq, 2 ximalaya, 3 wangyi, 10 detail; other codes
     * leave the container unchanged. Panels are created on first use and reused after that. The
     * parameters shadow the same-named fields, and callers pass those fields.
     */
    public void selectedMusicSource(int locate, Stack<View> mStack, RelativeLayout.LayoutParams layoutParams, ConstraintLayout layout_music_play_content1)
    {
        switch (locate)
        {
            case 2:
                if (ximalayaMusicView == null)
                {
                    ximalayaMusicView = new XimalayaMusicView(getViewContext());
                }
                addMusicSourceView(mStack, layoutParams, layout_music_play_content1, ximalayaMusicView);
                break;
            case 3:
                if (wangyiMusicView == null)
                {
                    wangyiMusicView = new WangyiMusicView(getViewContext());
                }
                addMusicSourceView(mStack, layoutParams, layout_music_play_content1, wangyiMusicView);
                break;
            case 1:
                if (qqMusicView == null)
                {
                    qqMusicView = new QQMusicView(getViewContext());
                }
                addMusicSourceView(mStack, layoutParams, layout_music_play_content1, qqMusicView);
                break;
            case 0:
                if (likeMusicView == null)
                {
                    likeMusicView = new LikeMusicView(getViewContext());
                }
                addMusicSourceView(mStack, layoutParams, layout_music_play_content1, likeMusicView);
                break;
            case 10://播放详情
                // playDetailView is static, so a detail panel created here is shared by every
                // instance and stays until it is replaced.
                if (playDetailView == null)
                {
                    playDetailView = new PlayDetailView(getViewContext());
                }
                addMusicSourceView(mStack, layoutParams, layout_music_play_content1, playDetailView);
                break;
        }
    }

    /**
     * Swaps the container's content: it pops and removes the previous panel, then adds and pushes
     * the new one, so the stack keeps at most one entry. Re-selecting the attached panel removes
     * it and adds it again. If addView throws, the exception is swallowed, the old panel stays
     * removed and nothing is pushed.
     */
    public void addMusicSourceView(Stack<View> mStack,
                                   RelativeLayout.LayoutParams layoutParams,
                                   ConstraintLayout layout_music_play_content1,
                                   BaseLayoutView view)
    {

        if (mStack.size() > 0)
        {
            layout_music_play_content1.removeView(mStack.pop());
        }
        try
        {
            layout_music_play_content1.addView(view, layoutParams);
            mStack.push(view);
        } catch (Exception e)
        {
        }
    }

    /**
     * A zero max is skipped, so the bar is not sized to zero. Values are cast from long to int;
     * for example, 30000 of 240000 sets max 240000 and progress 30000.
     */
    public void setProgressBarQQMusic(long currPos, long max)
    {
        if (max != 0)
        {
            music_progressbar_song.setMax((int) max);
            music_progressbar_song.setProgress((int) currPos);
        }
    }


    /**
     * Goes through handler message 69893 so that the icon change runs on the handler's thread.
     */
    public void setPlayPauseState(boolean isPlay)
    {
        if (myHandler != null)
        {
            myHandler.obtainMessage(69893, 0, 0, isPlay).sendToTarget();
        }
    }


    /**
     * Shows a MySong in the bar and in the detail panel with source code 5. Any exception while
     * reading the song, such as from a null singer or album, is swallowed and the previous text
     * stays.
     */
    public void setQQMusicDetailView(MySong song)
    {
        try
        {
            txt_show_name = Html.fromHtml("" + song.getTitle() + "<font color='#8A8A8B'>-" + song.getSinger().getTitle() + "</font>");
            new_music_textname.setText(txt_show_name);
            if (playDetailView != null)
            {
                playDetailView.setPlayDetailData(song.getAlbum().getCoverUri(), song.getTitle(), song.getSinger().getTitle(), 5);
            }
        } catch (Exception e)
        {
        }
    }


    /**
     * Resets the UI after the QQ side drops: closes that view's dialog, sets currentQQPlayState to
     * 0, shows the play drawable and the fallback title, and empties the progress bar.
     */
    public void setQQMusicDisconnectDetail()
    {
        if (MusicConstant.qqMusicView != null)
        {
            MusicConstant.qqMusicView.customLoadingDialog.dismissCustomDialog();
        }
        MusicConstant.currentQQPlayState = 0;
        new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_play_land);

        if (playDetailView != null)
        {
            playDetailView.setPlayDetailFail();
        }
        new_music_textname.setText("随心听");
        // Progress is set to 0 before max becomes 0.
        music_progressbar_song.setProgress(0);
        music_progressbar_song.setMax(0);
    }

    /**
     * 程序中止  释放在这里
     */
    @Override
    public void viewDestroy()
    {
        // Clears the shared counters and lists, releases the player and CommonRequest, removes the
        // listener, stops the QQ service and then ends the process with System.exit(0), so nothing
        // after this call runs.
        super.viewDestroy();
        MusicConstant.like_recent_count = 0;
        MusicConstant.like_local_count = 0;
        MusicConstant.everyRecentList = null;
        MusicConstant.localList = null;
        XmPlayerManager.release();
        CommonRequest.release();
        if (mPlayerManager != null)
        {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        if (qqMusicView != null)
        {
            qqMusicView.stopService();
        }
        System.exit(0);
    }

    /**
     * Forwards to the presenter; the result comes back through responseSearchTracksOnSuccess or
     * responseSearchTracksOnError.
     */
    public void requestSearchTracks(String song, String category, String sortType, int pageNo)
    {
        mPresenter.requestSearchedTracks(song, category, sortType, pageNo);
    }

    /**
     * Set by handler message 69892 before each search: true picks a random result, false takes the
     * first one.
     */
    private boolean searchFlag = false;

    /**
     * Stores the results and, if there are any, makes them the current list as source 6, then
     * speaks the chosen track. Playback itself is left to playMusic's search case, which plays
     * searchList from searchCount.
     */
    @Override
    public void responseSearchTracksOnSuccess(SearchTrackList trackList)
    {
        MusicConstant.searchList = trackList.getTracks();
        if (MusicConstant.searchList != null && MusicConstant.searchList.size() != 0)
        {//搜索歌曲存在
            if (searchFlag)
            {
                // Random pick: ten results call nextInt(10), giving any index from 0 to 9; a
                // single result uses 0 directly.
                if (MusicConstant.searchList.size() != 1)
                {
                    MusicConstant.searchCount = random.nextInt(MusicConstant.searchList.size());
                } else
                {
                    MusicConstant.searchCount = 0;
                }
            } else
            {
                MusicConstant.searchCount = 0;
            }
            // The player is stopped unless the current source is 1.
            if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 1)
            {
                XmPlayerManager.getInstance(getViewContext()).stop();
            }
            // Clears the current album id before the search list becomes current.
            MusicConstant.currentAlblmId = "";
            MusicConstant.currentPlayingTrackBean.setCurrentSource(6);
            MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.searchList);
            MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_search_result));
            MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.searchCount);

            customLoadingDialog.dismissCustomDialog();
            String tip = "即将为您播放" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.searchCount).getAnnouncer().getNickname() +
                    "的" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.searchCount).getTrackTitle();
            Constants.mainPageView.voice_control_view.showUnderstandTextView(tip);
            Constants.mainPageView.voice_control_view.startTTSSpeaking(tip, -103, 2);
        } else
        {
            // With no results, the dialog closes and a not-found prompt is shown and spoken.
            customLoadingDialog.dismissCustomDialog();
            //搜索歌曲不存在
            Constants.mainPageView.voice_control_view.showUnderstandTextView("找不到这首歌，请试试其他吧");
            Constants.mainPageView.voice_control_view.startTTSSpeaking("找不到这首歌，请试试其他吧", -100);
        }
    }

    /**
     * Starts a list prepared earlier and shows the detail panel through the shared
     * MusicConstant.mainMusicView. Code 3 plays everyRecentList from like_recent_count, 1 plays
     * localList from like_local_count and 2 plays searchList from searchCount; other codes only
     * open the detail panel. The call is refused with a toast while Speak is speaking or
     * recording.
     */
    public void playMusic(int resultCode)
    {
        if (Speak.isSpeaking || Speak.getInstance().isRecording)
        {
            showToastShort("对讲中，暂时无法播放");
            return;
        }
        if (MusicConstant.mainMusicView != null)
        {
            MusicConstant.mainMusicView.addView(10);
        }
        switch (resultCode)
        {
            case 3://每日推荐
                XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.everyRecentList, MusicConstant.like_recent_count);
                break;
            case 1://本地
                XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.localList, MusicConstant.like_local_count);
                break;
            case 2://搜索
                XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.searchList, MusicConstant.searchCount);
                break;
        }
    }

    /**
     * Only closes the loading dialog; nothing is spoken.
     */
    @Override
    public void responseSearchTracksOnError(int code, String message)
    {
        customLoadingDialog.dismissCustomDialog();
    }

    /**
     * Handles the local-music list requested by the three search entry points; the outcome depends
     * on i, the list and searchType.
     */
    @Override
    public void responseLocalMusicSpeakData(int i, List<Track> list)
    {
        Log.e("testwang", "responseLocalMusicSpeakData iii:" + i);
        // When i is 0, the list is copied into localList; an existing list object is cleared and
        // refilled rather than replaced, so any other reference to it sees the new contents.
        if (i == 0)
        {
            if (MusicConstant.localList == null)
            {
                MusicConstant.localList = new ArrayList<>();
                MusicConstant.localList.addAll(list);
            } else
            {
                MusicConstant.localList.clear();
                MusicConstant.localList.addAll(list);
            }


            // A non-empty local list becomes the current list as source 1; the player is stopped
            // unless source 1 was already current.
            if (MusicConstant.localList != null && MusicConstant.localList.size() != 0)
            {//本地音乐列表不为空
                if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 1)
                {
                    XmPlayerManager.getInstance(getViewContext()).stop();
                }
                MusicConstant.currentAlblmId = "";
                MusicConstant.currentPlayingTrackBean.setCurrentSource(1);
                MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.localList);
                MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_local_text));
                MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_local_count);

                // searchType 3 is a named search. A local match sets like_local_count, which
                // playMusic's local case uses as its start index, and is spoken; no match falls
                // back to a network search.
                if (searchType == 3)
                {//搜索音乐
                    int index = searchLocalMusicByName(singer, songName);

                    if (index != -1)
                    {//本地找到
                        String tip = "即将为您播放" + MusicConstant.currentPlayingTrackBean.getTrackList().get(index).getAnnouncer().getNickname() +
                                "的" + MusicConstant.currentPlayingTrackBean.getTrackList().get(index).getTrackTitle();
                        MusicConstant.like_local_count = index;
                        Constants.mainPageView.voice_control_view.showUnderstandTextView(tip);
                        Constants.mainPageView.voice_control_view.startTTSSpeaking(tip, -103, 1);
                    } else
                    {//本地没有这首歌，联网搜索
                        searchMusicByName(singer, songName);
                    }

                } else
                {
                    // Other request types speak the track at the saved like_local_count, which
                    // must lie within the new list.
                    String tip = "即将为您播放" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.like_local_count).getAnnouncer().getNickname() +
                            "的" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.like_local_count).getTrackTitle();
                    Constants.mainPageView.voice_control_view.showUnderstandTextView(tip);
                    Constants.mainPageView.voice_control_view.startTTSSpeaking(tip, -103, 1);
                }
            } else
            {
                // With an empty local list, or when i is not 0, a named search goes to the network
                // and anything else requests the daily recommendation for weekDay.
                if (searchType == 3)
                {
                    searchMusicByName(singer, songName);
                } else
                {
                    requestEveryDayMusicSpeakData(MusicConstant.XM_MMUSIC_TAB, weekDay, MusicConstant.XM_HOT_RANK_MUSIC_PAGE);
                }
            }
        } else
        {
            if (searchType == 3)
            {
                searchMusicByName(singer, songName);
            } else
            {
                requestEveryDayMusicSpeakData(MusicConstant.XM_MMUSIC_TAB, weekDay, MusicConstant.XM_HOT_RANK_MUSIC_PAGE);
            }
        }
    }

    /**
     * singer and songName keep the values from the last named request; only the searchType 3 path
     * reads them.
     */
    private String singer;
    private String songName;
    /**
     * Request kind set by the entry points below. 3 means a named search, and
     * responseEveryDayMusicSpeakSuccess uses 1 and 2 to choose the prompt wording.
     */
    private int searchType = 0;

    /**
     * The fields are set before the presenter request so that the response handlers read this
     * request's values.
     */
    public void sendMessageSearch(String singer, String song, int requestType)
    {
        searchType = requestType;
        this.singer = singer;
        this.songName = song;
        mPresenter.requestLocalMusicSpeakData(getViewContext());
    }

    /**
     * Same as searchLocalMusic. The names from the last named search are kept but are not read
     * unless searchType is 3.
     */
    public void searchEveryDayPlayList(int requestType)
    {
        searchType = requestType;
        mPresenter.requestLocalMusicSpeakData(getViewContext());
    }

    public void searchLocalMusic(int requestType)
    {
        searchType = requestType;
        mPresenter.requestLocalMusicSpeakData(getViewContext());
    }

    /**
     * 在当前播放列表中查找歌曲，有歌曲名按歌曲名查找，否则按歌手名查找
     *
     * @param name
     * @param song
     * @return 找到的位置，找不到返回 -1
     */
    private int searchLocalMusicByName(String name, String song)
    {
        // Returns the first track whose title contains song; when song is null or empty, the first
        // track whose announcer nickname contains name; otherwise -1. Matching is case-sensitive.
        // Example: titles "Blue Sky" and "Sky Road" with song "Sky" give 0. It searches the
        // current track list, which the caller has just set to localList.
        int index = -1;
        if (song != null && !"".equals(song))
        {
            //根据歌曲名
            for (int i = 0; i < MusicConstant.currentPlayingTrackBean.getTrackList().size(); i++)
            {
                if (MusicConstant.currentPlayingTrackBean.getTrackList().get(i).getTrackTitle().contains(song))
                {
                    index = i;
                    break;
                }
            }
        } else if (name != null)
        {
            //根据歌手名
            for (int i = 0; i < MusicConstant.currentPlayingTrackBean.getTrackList().size(); i++)
            {
                if (MusicConstant.currentPlayingTrackBean.getTrackList().get(i).getAnnouncer().getNickname().contains(name))
                {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 本地不存在这首歌，发起联网搜索
     *
     * @param name
     * @param song
     */
    private void searchMusicByName(String name, String song)
    {
        // Packs the names into a Bundle for handler message 69892, so the dialog and the search
        // start on the handler's thread; nothing is posted before the Handler exists.
        if (myHandler != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_MUSIC_SINGER", name);
            bundle.putString("KEY_MUSIC_SONG_NAME", song);
            myHandler.obtainMessage(69892, 0, 0, bundle).sendToTarget();
        }
    }

    /**
     * Makes the daily list current as source 0 at like_recent_count, stopping the player unless
     * source 0 was current. It then speaks a prompt whose wording depends on searchType.
     */
    @Override
    public void responseEveryDayMusicSpeakSuccess(TrackHotList trackHotList)
    {
        Log.e("testwang", "responseEveryDayMusicSpeakSuccess");
        MusicConstant.everyRecentList = trackHotList.getTracks();
        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 0)
        {
            XmPlayerManager.getInstance(getViewContext()).stop();
        }
        MusicConstant.currentPlayingTrackBean.setCurrentSource(0);
        MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.everyRecentList);
        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_recent_count);
        MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_like_every));

        String tip = "";
        switch (searchType)
        {
            // Type 1 tells the user there is no local music before naming the track, and type 2
            // simply announces it. Other values pass an empty string to the text-to-speech call.
            case 1:
                tip = "没有本地音乐，来听听" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.like_recent_count).getAnnouncer().getNickname() +
                        "的" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.like_recent_count).getTrackTitle();
                break;
            case 2:
                tip = "即将为您播放" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.like_recent_count).getAnnouncer().getNickname() +
                        "的" + MusicConstant.currentPlayingTrackBean.getTrackList().get(MusicConstant.like_recent_count).getTrackTitle();
                break;
            default:
                tip = "";
                break;
        }
        Constants.mainPageView.voice_control_view.showUnderstandTextView(tip);
        Constants.mainPageView.voice_control_view.startTTSSpeaking(tip, -103, 3);
    }

    /**
     * Only logged; the loading dialog is not touched and nothing is spoken.
     */
    @Override
    public void responseEveryDayMusicSpeakError(int i, String s)
    {
        Log.e("testwang", "responseEveryDayMusicSpeakError i:" + i + ",string:" + s);
    }

    public void requestEveryDayMusicSpeakData(String type, String week, int page)
    {
        //请求每日推荐内容
        mPresenter.requestEveryDayMusicSpeakData(type, week, page);
    }

    /**
     * Writes eleven drawable ids into indexes 0 to 10 of MusicConstant.resourceIds, so that array
     * needs a length of 11 or more.
     */
    public void addResouseIDs()
    {
        MusicConstant.resourceIds[0] = R.mipmap.qqmusic01;
        MusicConstant.resourceIds[1] = R.mipmap.qqmusic02;
        MusicConstant.resourceIds[2] = R.mipmap.qqmusic03;
        MusicConstant.resourceIds[3] = R.mipmap.qqmusic04;
        MusicConstant.resourceIds[4] = R.mipmap.qqmusic05;
        MusicConstant.resourceIds[5] = R.mipmap.qqmusic06;
        MusicConstant.resourceIds[6] = R.mipmap.qqmusic07;
        MusicConstant.resourceIds[7] = R.mipmap.qqmusic08;
        MusicConstant.resourceIds[8] = R.mipmap.qqmusic09;
        MusicConstant.resourceIds[9] = R.mipmap.qqmusic10;
        MusicConstant.resourceIds[10] = R.mipmap.qqmusic11;
    }


    /**
     * Static, so every instance shares the one detail panel. Each use in this class checks it for
     * null, because it is first created when state 10 is shown.
     */
    public static PlayDetailView playDetailView;
    private WangYiSDK wangYiSDK;

    private Random random;

    /**
     * Keeps the play bar and the shared state in step with the player; it is registered in
     * initView and removed in viewDestroy.
     */
    public IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener()
    {

        // Marks the shared state as playing (1), shows the stop drawable and closes the dialog
        // opened by previous/next or a search.
        @Override
        public void onPlayStart()
        {
            Log.i(TAG, "onPlayStart");
            customLoadingDialog.dismissCustomDialog();
            MusicConstant.currentPlayState = 1;
            new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_stop_land);
        }

        // Marks the shared state as paused (0) and shows the play drawable.
        @Override
        public void onPlayPause()
        {
            Log.i(TAG, "onPlayPause");
            MusicConstant.currentPlayState = 0;
            new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_play_land);
        }

        // Stop only logs; currentPlayState keeps its previous value.
        @Override
        public void onPlayStop()
        {
            Log.i(TAG, "onPlayStop");

        }

        @Override
        public void onSoundPlayComplete()
        {
            Log.i(TAG, "onSoundPlayComplete");
        }

        @Override
        public void onSoundPrepared()
        {
            Log.i(TAG, "onSoundPrepared");
        }

        // For each source, the new track's index is found with indexOf on that source's shared
        // list, which gives -1 if the Track is not in it. That index becomes the play index and
        // highlights the row in an open play list. Sources 0, 3 and 6 also add the track to the
        // recent list and write it to recent.txt; sources 5 and -1 have no branch.
        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel curModel)
        {
            Log.i(TAG, "onSoundSwitch " + "index:" + curModel);
            switch (MusicConstant.currentPlayingTrackBean.getCurrentSource())
            {
                case 0://最爱听
                    if (curModel instanceof Track)
                    {
                        Track track = (Track) curModel;
                        // everyRecentList must be non-null while source 0 is current.
                        MusicConstant.like_recent_count = MusicConstant.everyRecentList.indexOf(track);
                        MusicConstant.currentPlayingTrackBean.getTrackList();
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_recent_count);

                        // saveRecentPlayList returns the list to keep; it is reassigned, shared
                        // with the bean and then written out.
                        MusicConstant.recentPlayList = MusicUtils.saveRecentPlayList(MusicConstant.recentPlayList, track);
                        MusicConstant.currentPlayingTrackBean.setRecentTrackList(MusicConstant.recentPlayList);

                        MusicUtils.writeRecentListIntoSDCard(MusicConstant.filePathFile, "recent.txt", MusicConstant.recentPlayList);
                        Log.e(TAG, "返回了MusicConstant.everyRecentList 里面包含的 位置 index:" + MusicConstant.like_recent_count + "," + "current duration:" + track.getDuration());
                        txt_show_name = Html.fromHtml(track.getTrackTitle() + "<font color='#8A8A8B'>-" + track.getAnnouncer().getNickname() + "</font>");
                        new_music_textname.setText(txt_show_name);
                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailData(track.getCoverUrlLarge(), track.getTrackTitle(), track.getAnnouncer().getNickname(), 0);
                        }

                        // Refreshes the like panel's cover and its recent-play count.
                        if (likeMusicView != null)
                        {
                            likeMusicView.setMusicData(track.getCoverUrlLarge());
                            likeMusicView.setRecentPlayCount(MusicConstant.recentPlayList.size());
                        }
                        if (MusicConstant.musicPlayListView != null)
                        {
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                        Log.i(TAG, "onSoundSwitch " + "end:" + track.getAnnouncer().getNickname());
                    }
                    break;
                case 1://本地
                    if (curModel instanceof Track)
                    {
                        Track track = (Track) curModel;
                        // The local source uses localList and does not touch the recent list.
                        MusicConstant.like_local_count = MusicConstant.localList.indexOf(track);
                        MusicConstant.currentPlayingTrackBean.getTrackList();
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_local_count);
                        Log.e(TAG, "返回了MusicConstant.like_local_count 里面包含的 位置 index:" + MusicConstant.like_local_count + "," + "current duration:" + track.getDuration());
                        txt_show_name = Html.fromHtml(track.getTrackTitle() + "<font color='#8A8A8B'>-" + track.getAnnouncer().getNickname() + "</font>");
                        new_music_textname.setText(txt_show_name);
                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailData(track.getCoverUrlLarge(), track.getTrackTitle(), track.getAnnouncer().getNickname(), 1);
                        }
                        if (MusicConstant.musicPlayListView != null)
                        {
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                        Log.i(TAG, "onSoundSwitch " + "end:" + track.getAnnouncer().getNickname());
                    }
                    break;
                case 2://最近播放
                    if (curModel instanceof Track)
                    {
                        Track track = (Track) curModel;
                        // The recent source looks the track up in recentPlayList and does not add
                        // it again.
                        MusicConstant.recentPlayCount = MusicConstant.recentPlayList.indexOf(track);
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.recentPlayCount);
                        Log.e(TAG, "返回了MusicConstant.recentPlayCount 里面包含的 位置 index:" + MusicConstant.recentPlayCount + "," + "current duration:" + track.getDuration());
                        txt_show_name = Html.fromHtml(track.getTrackTitle() + "<font color='#8A8A8B'>-" + track.getAnnouncer().getNickname() + "</font>");
                        new_music_textname.setText(txt_show_name);
                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailData(track.getCoverUrlLarge(), track.getTrackTitle(), track.getAnnouncer().getNickname(), 2);
                        }
                        if (MusicConstant.musicPlayListView != null)
                        {
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                    }
                    break;
                case 3://喜马拉雅
                    if (curModel instanceof Track)
                    {
                        Track track = (Track) curModel;
                        // This source uses ximalayaList and also records the track as recently
                        // played.
                        MusicConstant.xmla_count = MusicConstant.ximalayaList.indexOf(track);
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.xmla_count);
                        MusicConstant.currentPlayingTrackBean.getTrackList();

                        MusicConstant.recentPlayList = MusicUtils.saveRecentPlayList(MusicConstant.recentPlayList, track);
                        MusicUtils.writeRecentListIntoSDCard(MusicConstant.filePathFile, "recent.txt", MusicConstant.recentPlayList);
                        MusicConstant.currentPlayingTrackBean.setRecentTrackList(MusicConstant.recentPlayList);

                        Log.e(TAG, "返回了MusicConstant.xmla_count 里面包含的 位置 index:" + MusicConstant.xmla_count + "," + "current duration:" + track.getDuration());
                        txt_show_name = Html.fromHtml(track.getTrackTitle() + "<font color='#8A8A8B'>-" + track.getAnnouncer().getNickname() + "</font>");
                        new_music_textname.setText(txt_show_name);
                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailData(track.getCoverUrlLarge(), track.getTrackTitle(), track.getAnnouncer().getNickname(), 3);
                        }
                        if (likeMusicView != null)
                        {
                            likeMusicView.setRecentPlayCount(MusicConstant.recentPlayList.size());
                        }
                        if (MusicConstant.musicPlayListView != null)
                        {
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                    }
                    break;
                case 4://网易云
                    if (curModel instanceof Track)
                    {
                        Track track = (Track) curModel;
                        // The wangyi source updates the UI and then fetches a play URL for a track
                        // whose URL is empty. While Speak is speaking or recording, only a toast
                        // is shown and no URL is fetched.
                        MusicConstant.wangyi_count = MusicConstant.wangyiList.indexOf(track);
                        MusicConstant.currentPlayingTrackBean.getTrackList();
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.wangyi_count);
                        Log.e(TAG, "返回了MusicConstant.wangyi_count 里面包含的 位置 index:" + MusicConstant.wangyi_count + "," + "current duration:" + track.getDuration());
                        Log.e(TAG, "current playUrl:" + track.getPlayUrl32());
                        txt_show_name = Html.fromHtml(track.getTrackTitle() + "<font color='#8A8A8B'>-" + track.getAnnouncer().getNickname() + "</font>");
                        new_music_textname.setText(txt_show_name);

                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailData(track.getCoverUrlLarge(), track.getTrackTitle(), track.getAnnouncer().getNickname(), 4);
                        }

                        if (MusicConstant.musicPlayListView != null)
                        {
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                        if (Speak.isSpeaking || Speak.getInstance().isRecording)
                        {
                            showToastShort("对讲中，暂时无法播放");
                        } else
                        {//没有播放地址时先请求播放地址
                            if ("".equals(track.getPlayUrl32()))
                            {
                                // On code 0, the URL is stored on the item at the current
                                // wangyi_count and the list restarts there, which triggers another
                                // switch that now finds a URL; other codes post failure message
                                // 69891. The index is read when the response arrives, not when the
                                // request was made. Example: index 2 with an empty URL is fetched,
                                // stored on item 2 and played from 2.
                                wangYiSDK.setWyPlayUrlCallBack(new WYPlayUrlCallBack()
                                {
                                    @Override
                                    public void responsePlayUrl(int code, PlayUrl datas)
                                    {
                                        if (code == 0)
                                        {
                                            MusicConstant.wangyiList.get(MusicConstant.wangyi_count).setPlayUrl32(datas.getUrl());
                                            XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.wangyiList, MusicConstant.wangyi_count);
                                        } else
                                        {
                                            myHandler.obtainMessage(69891, 0, 0, null).sendToTarget();
                                        }
                                    }
                                });
                                wangYiSDK.requestPlayUrl(MusicConstant.wangyiList.get(MusicConstant.wangyi_count).getDownloadUrl(), 128000);
                            }
                        }
                    }
                    break;
                case 6://搜索
                    if (curModel instanceof Track)
                    {
                        Track track = (Track) curModel;
                        // The search source uses searchList and, like sources 0 and 3, records the
                        // track as recently played.
                        MusicConstant.searchCount = MusicConstant.searchList.indexOf(track);

                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.searchCount);

                        MusicConstant.recentPlayList = MusicUtils.saveRecentPlayList(MusicConstant.recentPlayList, track);
                        MusicUtils.writeRecentListIntoSDCard(MusicConstant.filePathFile, "recent.txt", MusicConstant.recentPlayList);
                        MusicConstant.currentPlayingTrackBean.setRecentTrackList(MusicConstant.recentPlayList);
                        Log.e(TAG, "返回了MusicConstant.xmla_count 里面包含的 位置 index:" + MusicConstant.searchCount + "," + "current duration:" + track.getDuration());
                        txt_show_name = Html.fromHtml(track.getTrackTitle() + "<font color='#8A8A8B'>-" + track.getAnnouncer().getNickname() + "</font>");
                        new_music_textname.setText(txt_show_name);
                        if (playDetailView != null)
                        {
                            playDetailView.setPlayDetailData(track.getCoverUrlLarge(), track.getTrackTitle(), track.getAnnouncer().getNickname(), 3);
                        }
                        if (likeMusicView != null)
                        {
                            likeMusicView.setRecentPlayCount(MusicConstant.recentPlayList.size());
                        }
                        if (MusicConstant.musicPlayListView != null)
                        {
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                    }
                    break;
            }
        }

        // Resets to paused (0) with the play drawable, closes the dialog, marks the detail panel
        // as failed, shows a toast and returns false.
        @Override
        public boolean onError(XmPlayerException exception)
        {
            Log.i(TAG, "XmPlayerException = " + "onError " + exception.getMessage() + "   " + XmPlayerManager.getInstance(getViewContext()).isPlaying());
            customLoadingDialog.dismissCustomDialog();
            if (playDetailView != null)
            {
                playDetailView.setPlayDetailFail();
            }
            showToastShort("网络请求失败,音频获取异常");
            MusicConstant.currentPlayState = 0;
            new_music_bar_playorstop.setImageResource(R.drawable.qd_selector_newmusic_play_land);
            return false;
        }

        @Override
        public void onBufferingStart()
        {
            Log.i(TAG, "onBufferingStart   " + XmPlayerManager.getInstance(getViewContext()).isPlaying());
        }

        @Override
        public void onBufferingStop()
        {
            Log.i(TAG, "onBufferingStop");
        }

        @Override
        public void onBufferProgress(int position)
        {
            System.out.println("MainFragmentActivity.onBufferProgress" + "   " + position);
        }

        // duration becomes the bar's max and currPos its progress, both in the units the player
        // reports.
        @Override
        public void onPlayProgress(int currPos, int duration)
        {
            Log.e("testwang", "current music currPos:" + currPos + ",all duration:" + duration);

            music_progressbar_song.setMax(duration);
            music_progressbar_song.setProgress(currPos);
        }
    };


    /**
     * Called after each previous/next on player sources so that the old track's progress does not
     * linger; the max is left unchanged.
     */
    public void setProgressBarStart()
    {
        Log.e("testwang", "current music setProgressBarStart setProgress(0)");
        music_progressbar_song.setProgress(0);
    }
}
