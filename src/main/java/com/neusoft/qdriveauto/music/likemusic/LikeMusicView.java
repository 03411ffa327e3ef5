/*
 * Builds the "liked music" page, which shows three play sources: a Ximalaya hot ranking, local
 * tracks and a recent play list. It also shows their song counts and the current month and day.
 * initView inflates the layout, binds views and fires three presenter requests. Results return
 * through the response callbacks, which fill shared static lists in MusicConstant and update the
 * count labels. Clicks read those lists and point MusicConstant.currentPlayingTrackBean at a
 * source (0 hot, 1 local, 2 recent), then start XmPlayerManager. MusicConstant.XM_HOT_COUNT
 * records whether the hot list is usable (0) or must be fetched again (1).
 */
package com.neusoft.qdriveauto.music.likemusic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.MusicUtils;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.search.SearchMusicView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdsdk.speak.Speak;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LikeMusicView extends BaseLayoutView implements LikeMusicContract.View {

    /**
     * Created in initView. The shown code sends only VIEW_HOT_DATA, from
     * responseXimalayaHotTracksSuccess, so hot-list playback starts from a posted message rather
     * than inside the callback.
     */
    private Handler myHander = null;

    private static final int VIEW_LOCAL_DATA = 0x10101;

    //热门播放
    private static final int VIEW_HOT_DATA = 0x10102;

    /**
     * 返回当前的日期信息
     */
    private String[] days;

    /**
     * 当前的天
     */
    private String weekDay;

    /**
     * 最新新增数据
     */
    @ViewInject(R.id.img_command_every)
    private ImageView img_command_every;

    /**
     * 最近播放总数
     */
    @ViewInject(R.id.txt_like_recent_count)
    private TextView txt_like_recent_count;

    /**
     * 本地播放总数
     */
    @ViewInject(R.id.txt_like_music_local_count)
    private TextView txt_like_music_local_count;

    /**
     * 喜马拉雅当前播放的月份
     */
    @ViewInject(R.id.new_music_like_month)
    private TextView new_music_like_month;

    /**
     * 喜马拉雅当前播放的日期
     */
    @ViewInject(R.id.mew_music_like_day)
    private TextView mew_music_like_day;

    /**
     * 热门歌曲加载完成后是否自动播放
     */
    private boolean playFlag = false;

    /**
     * 最近播放列表总数
     */
    public void setRecentPlayCount(int count) {
        // A zero count shows the placeholder string instead of "共0首"; a count of 5 shows "共5首".
        if (0 == count) {
            txt_like_recent_count.setText(R.string.new_music_local_second_text);
        } else {
            txt_like_recent_count.setText("共" + count + "首");
        }
    }

    /**
     * Set only through setPresenter; every request method dereferences it, so it must be assigned
     * before initView reaches its request calls.
     */
    private LikeMusicContract.Presenter myPresenter;

    public LikeMusicView(Context context) {
        super(context);
        // All four constructors end in initView, so any construction path inflates the layout and
        // starts the requests.
        initView(context);
    }

    public LikeMusicView(Context context, Bundle arguments) {
        super(context, arguments);
        initView(context);
    }

    public LikeMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public LikeMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(LikeMusicContract.Presenter presenter) {
        this.myPresenter = presenter;
    }

    public void initView(Context context) {
        // The layout has to be inflated before MyXUtils.initViewInject, because the @ViewInject
        // fields are looked up in the inflated children.
        inflate(context, R.layout.layout_likemusic, this);
        // The presenter object is not stored here; this view only gets it through setPresenter, so
        // the requests below rely on that assignment having happened.
        new LikeMusicPresenter(this);
        Log.e("wwwq", "new LikeMusicView initView()");
        MyXUtils.initViewInject(this);
        myHander = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    // arg1 of -1 marks a failed load and shows the placeholder text. Otherwise
                    // arg2 is the song count, and zero also falls back to the placeholder.
                    case VIEW_LOCAL_DATA:
                        if (msg.arg1 == -1) {
                            txt_like_music_local_count.setText(R.string.new_music_local_second_text);
                        } else {
                            if (msg.arg2 != 0) {
                                txt_like_music_local_count.setText("共" + msg.arg2 + "首");
                            } else {
                                txt_like_music_local_count.setText(R.string.new_music_local_second_text);
                            }
                        }

                        break;

                    case VIEW_HOT_DATA:
                        // The player is stopped only when another source was active. The playList
                        // call below then restarts playback on the hot list at index
                        // like_recent_count.
                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 0) {
                            XmPlayerManager.getInstance(getViewContext()).stop();
                        }
                        MusicConstant.currentPlayingTrackBean.setCurrentSource(0);
                        MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.everyRecentList);
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_recent_count);
                        MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_like_every));
                        // The hot list is not an album, so the current album id is cleared.
                        MusicConstant.currentAlblmId = "";
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.everyRecentList, MusicConstant.like_recent_count);
                        MusicConstant.setParamSelectedSource(getViewContext(), 0, getViewContext().getResources().getString(R.string.new_music_selected_like_song));

                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.addView(10);
                        }

                        break;

                }
                // Returning false lets the Handler's own handleMessage run too; the shown code
                // does not override it.
                return false;
            }

        });

        // Index 0 holds the month, used as an index into MusicConstant.months. Index 1 holds the
        // weekday, passed to the ranking request. Index 2 holds the day text shown in the label.
        days = MusicUtils.getWeekDay();

        //设置日期
        weekDay = days[1];
        Log.e("testwang", "month:" + days[0] + "weekDay:" + weekDay + ",day:" + days[2]);
        // The loading dialog shown here is dismissed by whichever hot-track callback, success or
        // error, comes back.
        if (MusicConstant.mainMusicView.customLoadingDialog != null) {
            MusicConstant.mainMusicView.customLoadingDialog.showCustomDialog();
        }
        // Three requests go out in a row. Their results come back through
        // responseXimalayaHotTracksSuccess/Error, responseLocalMusicData and
        // responsRecentPlayListXiMaLaYa.
        requestXimalayaHotTracks(MusicConstant.XM_MMUSIC_TAB, weekDay, MusicConstant.XM_HOT_RANK_MUSIC_PAGE);

        requestLocalMusicData(getViewContext());

        //获取最近播放列表
        requestRecentPlayListXiMaLaYa(MusicConstant.filePathFile, "recent.txt");

        // days[0] is parsed as an int and used directly as the index, so a value of "3" picks the
        // string resource at months[3].
        new_music_like_month.setText(getViewContext().getResources().getString(MusicConstant.months[Integer.parseInt(days[0])]));
        mew_music_like_day.setText(days[2]);

    }

    /**
     * xUtils routes clicks on these four ids here. The public setViewItemOnClick lets other code
     * trigger the same action by id without a View.
     */
    @Event({R.id.constraint_layout_local_download, R.id.constraint_layout_recent_play, R.id.img_command_every, R.id.img_like_search})
    private void itemOnClick(View view) {
        int clickId = view.getId();
        setViewItemOnClick(clickId);
    }

    /**
     * Each branch first refuses to act while Speak is speaking or recording, showing a toast and
     * returning before any player state changes.
     */
    public void setViewItemOnClick(int viewId) {
        switch (viewId) {
            case R.id.constraint_layout_local_download://本地播放
                if (Speak.isSpeaking || Speak.getInstance().isRecording) {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                // A null or empty local list only shows a toast, and playback is left untouched.
                if (MusicConstant.localList == null || MusicConstant.localList.size() == 0) {
                    showToastShort("无本地播放歌曲");
                } else {
                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 1) {
                        XmPlayerManager.getInstance(getViewContext()).stop();
                    }
                    MusicConstant.currentAlblmId = "";
                    MusicConstant.currentPlayingTrackBean.setCurrentSource(1);
                    MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.localList);
                    MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_local_text));
                    // Playback starts at MusicConstant.like_local_count, and the same index is
                    // stored in the bean so both agree on the current track.
                    MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_local_count);
                    XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.localList, MusicConstant.like_local_count);

                    if (MusicConstant.mainMusicView != null) {
                        MusicConstant.mainMusicView.addView(10);
                    }
                    MusicConstant.setParamSelectedSource(getViewContext(), 0, getViewContext().getResources().getString(R.string.new_music_selected_like_song));
                }
                break;
            case R.id.constraint_layout_recent_play://最近播放
                if (Speak.isSpeaking || Speak.getInstance().isRecording) {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                if (MusicConstant.recentPlayList == null || MusicConstant.recentPlayList.size() == 0) {
                    showToastShort("暂无最近播放歌曲");
                } else {
                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 2) {
                        XmPlayerManager.getInstance(getViewContext()).stop();
                    }
                    MusicConstant.currentPlayingTrackBean.setCurrentSource(2);
                    // The recent source fills the bean through setRecentTrackList rather than
                    // setTrackList, unlike the hot and local branches.
                    MusicConstant.currentPlayingTrackBean.setRecentTrackList(MusicConstant.recentPlayList);
                    MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.recentPlayCount);
                    MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_recent_text));
                    MusicConstant.currentAlblmId = "";
                    XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.recentPlayList, MusicConstant.recentPlayCount);
                    MusicConstant.setParamSelectedSource(getViewContext(), 0, getViewContext().getResources().getString(R.string.new_music_selected_like_song));
                    if (MusicConstant.mainMusicView != null) {
                        MusicConstant.mainMusicView.addView(10);
                    }
                }
                break;
            case R.id.img_command_every:
                //热门歌曲：已加载则直接播放，否则重新请求后播放
                if (Speak.isSpeaking || Speak.getInstance().isRecording) {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                // A value of 0 means a usable hot list is cached, so it is played immediately. A
                // value of 1 means the last load failed or came back too short, so it is requested
                // again. Any other value does nothing.
                switch (MusicConstant.XM_HOT_COUNT) {
                    case 0:
                        // Clearing the flag keeps a later hot-track response from starting
                        // playback a second time.
                        playFlag = false;
                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 0) {
                            XmPlayerManager.getInstance(getViewContext()).stop();
                        }
                        MusicConstant.currentPlayingTrackBean.setCurrentSource(0);
                        MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.everyRecentList);
                        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.like_recent_count);
                        MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_like_every));
                        MusicConstant.currentAlblmId = "";
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.everyRecentList, MusicConstant.like_recent_count);
                        MusicConstant.setParamSelectedSource(getViewContext(), 0, getViewContext().getResources().getString(R.string.new_music_selected_like_song));

                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.addView(10);
                        }
                        break;
                    case 1:
                        // Playback is deferred to responseXimalayaHotTracksSuccess, which posts
                        // VIEW_HOT_DATA when this flag is set.
                        playFlag = true;
                        if (MusicConstant.mainMusicView.customLoadingDialog != null) {
                            MusicConstant.mainMusicView.customLoadingDialog.showCustomDialog();
                        }
                        requestXimalayaHotTracks(MusicConstant.XM_MMUSIC_TAB, weekDay, MusicConstant.XM_HOT_RANK_MUSIC_PAGE);
                        break;
                }
                break;
            case R.id.img_like_search:
                //喜欢搜索
                if (Speak.isSpeaking || Speak.getInstance().isRecording) {
                    showToastShort("对讲中，暂时无法播放");
                    return;
                }
                // Opens a new SearchMusicView through BaseLayoutView.addViewToPage with page
                // argument 1.
                addViewToPage(1, new SearchMusicView(getViewContext()), true);
                break;
        }
    }

    /**
     * 请求本地音乐
     *
     * @param context
     */
    private void requestLocalMusicData(Context context) {
        myPresenter.requestLocalMusicData(context);
    }

    /**
     * 请求喜马拉雅排行榜数据
     *
     * @param tab      分类（音乐）
     * @param weekDay  日期（每周几）
     * @param pageSize 分页参数
     */
    private void requestXimalayaHotTracks(String tab, String weekDay, int pageSize) {
        myPresenter.requestXimalayaHotTracks(tab, weekDay, pageSize);
    }

    /**
     * 请求最近播放歌曲列表
     *
     * @param file
     * @param fileName
     */
    private void requestRecentPlayListXiMaLaYa(File file, String fileName) {
        myPresenter.requestRecentPlayListXiMaLaYa(file, fileName);
    }

    /**
     * 本地音乐回调接口
     */
    @Override
    public void responseLocalMusicData(int getMusicCount, List<Track> trackList) {
        // A getMusicCount of 0 is treated as success. Any other value shows the placeholder and
        // leaves MusicConstant.localList as it was.
        if (getMusicCount == 0) {
            // The list is created on the first response. Later responses clear and refill that
            // same list object instead of replacing the static reference.
            if (MusicConstant.localList == null) {
                MusicConstant.localList = new ArrayList<>();
                MusicConstant.localList.addAll(trackList);
            } else {
                MusicConstant.localList.clear();
                MusicConstant.localList.addAll(trackList);
            }

            if (trackList.size() != 0) {
                txt_like_music_local_count.setText("共" + trackList.size() + "首");
            } else {
                txt_like_music_local_count.setText(R.string.new_music_local_second_text);
            }
        } else {
            txt_like_music_local_count.setText(R.string.new_music_local_second_text);
        }
    }

    /**
     * 喜马拉雅热门歌曲返回接口
     */
    @Override
    public void responseXimalayaHotTracksSuccess(TrackHotList trackHotList) {
        // The flag is set optimistically to 0 and reset to 1 below if the list cannot serve
        // like_recent_count.
        MusicConstant.XM_HOT_COUNT = 0;
        MusicConstant.everyRecentList = trackHotList.getTracks();
        // The returned list must have more than like_recent_count entries. A shorter list is
        // treated like a failed load.
        if (MusicConstant.everyRecentList == null || MusicConstant.everyRecentList.size() <= MusicConstant.like_recent_count) {
            MusicConstant.XM_HOT_COUNT = 1;
            if (MusicConstant.mainMusicView.customLoadingDialog != null) {
                MusicConstant.mainMusicView.customLoadingDialog.dismissCustomDialog();
            }
            return;
        }
        // The cover comes from the track at like_recent_count; with a value of 2 it is the third
        // track, which the check above guarantees exists. Picasso shows the fallback image on a
        // load error, and any exception thrown here is swallowed.
        String sUrl = MusicConstant.everyRecentList.get(MusicConstant.like_recent_count).getCoverUrlLarge();
        try {
            Picasso.get().load(sUrl).error(R.mipmap.new_music_like_every_image).into(img_command_every);
        } catch (Exception e) {
        }

        if (MusicConstant.mainMusicView.customLoadingDialog != null) {
            MusicConstant.mainMusicView.customLoadingDialog.dismissCustomDialog();
        }
        // playFlag is true only after a click had to re-request the list. Posting the message runs
        // the VIEW_HOT_DATA case, which switches the player to the new list.
        if (playFlag) {
            myHander.obtainMessage(VIEW_HOT_DATA, 0, 0, null).sendToTarget();
        }
    }

    @Override
    public void responseXimalayaHotTracksError(int code, String message) {
        // Setting 1 makes the next hot-list click request the ranking again instead of playing
        // stale data.
        MusicConstant.XM_HOT_COUNT = 1;
        if (MusicConstant.mainMusicView.customLoadingDialog != null) {
            MusicConstant.mainMusicView.customLoadingDialog.dismissCustomDialog();
        }
    }

    @Override
    public void responsRecentPlayListXiMaLaYa(List<Track> trackList) {
        // A null result keeps whatever list was stored before, and the count label is refreshed
        // from that stored list.
        if (trackList != null) {
            MusicConstant.recentPlayList = trackList;
        }
        setRecentPlayCount(MusicConstant.recentPlayList.size());
    }

    /**
     * 为新增更多的图片设置数据
     */
    public void setMusicData(String logoPicUrl) {
        try {
            // An empty URL loads the bundled default album image. Any other string is loaded as a
            // URL, and both paths fall back to the hot-list image on error.
            if ("".equals(logoPicUrl)) {
                Picasso.get().load(R.mipmap.new_music_album_defult).error(R.mipmap.new_music_like_every_image).into(img_command_every);
            } else {
                Picasso.get().load(logoPicUrl).error(R.mipmap.new_music_like_every_image).into(img_command_every);
            }
        } catch (Exception e) {
        }
    }

}
