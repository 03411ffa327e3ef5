/*
 * Shows a horizontal list of rank lists fetched through the presenter and plays a chosen rank's
 * songs through XmPlayerManager. SDK responses arrive in the two response methods, which store
 * data in fields or in MusicConstant's shared state and then post a message code to myHandler. All
 * UI changes happen in the handler's switch. A click loads the rank's song list, which replaces
 * MusicConstant.wangyiList and sets the current source to 4. It then requests a play URL for the
 * track at wangyi_count, and when that URL arrives the whole list plays from that index. Failures
 * dismiss the loading dialog and show either the reload panel or a toast.
 */
package com.neusoft.qdriveauto.music.wangyimusic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.music.wangyimusic.adapter.WYPlayAlbumListAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.sdk.wangyilibinter.bean.PlayUrl;
import com.neusoft.sdk.wangyilibinter.bean.RankListBean;
import com.neusoft.sdk.wangyilibinter.sdk.WYPlayUrlCallBack;
import com.neusoft.sdk.wangyilibinter.sdk.WangYiSDK;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WangyiMusicView extends BaseLayoutView implements WangyiMusicContract.View {

    @ViewInject(R.id.recycler_wangyi_list)
    private RecyclerView recycler_wangyi_list;//网易音乐列表展示
    @ViewInject(R.id.layout_constraint_wy_reload)
    private ConstraintLayout layout_constraint_wy_reload;//网易网络未连接展示
    /**
     * Assigned through setPresenter by the presenter's constructor during initView.
     */
    private WangyiMusicContract.Presenter myPresenter;
    public CustomLoadingDialog customLoadingDialog = null;
    private WYPlayAlbumListAdapter wyPlayAlbumListAdapter;
    /**
     * Created in initView before the first request, so responses have a handler to post to.
     */
    private Handler myHandler = null;
    private List<Track> recentTrackList;
    /**
     * Holds the last successful rank data; the adapter and the item clicks use it to map a
     * position to a rank id and name.
     */
    private List<RankListBean> list;
    /**
     * Written by the play URL callback and read when message 262403 is handled.
     */
    PlayUrl playUrl;

    /**
     * The reload button retries the rank request behind the loading dialog.
     */
    @Event(R.id.btn_wy_reload)
    private void btn_wy_reloadOnClick(Button v) {
        customLoadingDialog.showCustomDialog();
        requestWYMusicRankData();
    }

    public WangyiMusicView(Context context) {
        super(context);
        initView(context);
    }

    public WangyiMusicView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public WangyiMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WangyiMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflation comes first so that the view injection below can find the annotated views and
        // the reload button.
        inflate(context, R.layout.layout_wangyi, this);
        // The instance is not kept here, because the presenter links itself to this view through
        // setPresenter.
        new WangyiMusicPresenter(this);
        MyXUtils.initViewInject(this);
        // A Handler built without a Looper uses the looper of the thread that constructs this
        // view, so SDK callbacks are turned into messages handled on that thread.
        myHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The rank request failed, so the reload panel is shown in place of the list.
                    case 262402:
                        layout_constraint_wy_reload.setVisibility(View.VISIBLE);
                        recycler_wangyi_list.setVisibility(View.GONE);
                        customLoadingDialog.dismissCustomDialog();
                        break;
                    // The rank request succeeded, so the adapter is built over the stored list
                    // with a horizontal layout.
                    case 262401:
                        customLoadingDialog.dismissCustomDialog();
                        layout_constraint_wy_reload.setVisibility(View.GONE);
                        recycler_wangyi_list.setVisibility(View.VISIBLE);
                        LinearLayoutManager mlayoutmanager = new LinearLayoutManager(getViewContext());
                        mlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        wyPlayAlbumListAdapter = new WYPlayAlbumListAdapter(getViewContext(), list);
                        recycler_wangyi_list.setLayoutManager(mlayoutmanager);
                        recycler_wangyi_list.setAdapter(wyPlayAlbumListAdapter);
                        wyPlayAlbumListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int wangyi_play_item) {
                                // Clicks are refused while an intercom session is speaking or
                                // recording.
                                if (Speak.isSpeaking || Speak.getInstance().isRecording) {
                                    showToastShort("对讲中，暂时无法播放");
                                } else {
                                    MusicConstant.setParamSelectedSource(getViewContext(), 3, getViewContext().getResources().getString(R.string.new_music_selected_wangyi));
                                    // Source 4 is the value set once a song list from here loads.
                                    // Any other source means a fresh load, and whatever the player
                                    // is playing is stopped.
                                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 4) {
                                        MusicConstant.wangyi_play_item = wangyi_play_item;
                                        // Playback of the new list starts from its first track.
                                        MusicConstant.wangyi_count = 0;
                                        customLoadingDialog.showCustomDialog();
                                        MusicConstant.currentAlblmId = "";
                                        // The rank's id from the stored list is used as the
                                        // song-list request id.
                                        requestWYMusicSongListData(list.get(wangyi_play_item).getId());
                                        if (wyPlayAlbumListAdapter != null) {
                                            wyPlayAlbumListAdapter.setItemSelected(MusicConstant.wangyi_play_item);
                                        }
                                        XmPlayerManager.getInstance(getViewContext()).stop();
                                    } else {
                                        // Already on source 4: a different rank reloads its songs,
                                        // while the same rank only calls addView(10) on the main
                                        // music view and makes no request.
                                        if (MusicConstant.wangyi_play_item != wangyi_play_item) {
                                            MusicConstant.wangyi_play_item = wangyi_play_item;
                                            MusicConstant.wangyi_count = 0;
                                            customLoadingDialog.showCustomDialog();
                                            MusicConstant.currentAlblmId = "";
                                            requestWYMusicSongListData(list.get(wangyi_play_item).getId());
                                            if (wyPlayAlbumListAdapter != null) {
                                                wyPlayAlbumListAdapter.setItemSelected(MusicConstant.wangyi_play_item);
                                            }
                                        } else {
                                            if (MusicConstant.mainMusicView != null) {
                                                MusicConstant.mainMusicView.addView(10);
                                            }
                                        }
                                    }
                                    // Runs for every click that is not blocked, including the
                                    // same-rank case.
                                    MusicConstant.currentPlayingTrackBean.setAlbumName(list.get(wangyi_play_item).getName());
                                }
                            }
                        });
                        break;
                    // The play URL was received: attach it to the current track and play the whole
                    // list from wangyi_count.
                    case 262403:
                        customLoadingDialog.dismissCustomDialog();
                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.addView(10);
                            MusicConstant.mainMusicView.setProgressBarStart();
                        }
                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 4) {
                            XmPlayerManager.getInstance(getViewContext()).stop();
                        }
                        // Only the track at wangyi_count gets a URL here; the others keep the
                        // empty URL that the model set.
                        MusicConstant.wangyiList.get(MusicConstant.wangyi_count).setPlayUrl32(playUrl.getUrl());
                        XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.wangyiList, MusicConstant.wangyi_count);
                        break;
                    // The song-list request failed; the item index was already reset in
                    // responseWYMusicSongListData.
                    case 262404:
                        showToastShort("网络请求失败,音频获取异常");
                        customLoadingDialog.dismissCustomDialog();
                        break;
                    // The play URL request failed: the player page is shown in its failed state
                    // and the title text is reset.
                    case 262405:
                        customLoadingDialog.dismissCustomDialog();
                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.addView(10);
                            MusicConstant.mainMusicView.setProgressBarStart();
                        }
                        if (MainMusicView.playDetailView != null) {
                            MainMusicView.playDetailView.setPlayDetailFail();
                        }
                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.new_music_textname.setText("随心听");
                        }
                        showToastShort("网络请求失败,音频获取异常");
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
        // Messages are handled only after initView returns, so the dialog exists before any
        // response uses it.
        customLoadingDialog = new CustomLoadingDialog(getViewContext()); //创建和初始化自定义加载弹出框
        customLoadingDialog.setDialogCloseBtnOnClickListener(new CustomLoadingDialog.DialogLoadingClickListener() {
            @Override
            public void onCloseClickListener() {
            }
        });
        // Both panels stay hidden while the first rank request is in flight.
        customLoadingDialog.showCustomDialog();
        layout_constraint_wy_reload.setVisibility(View.GONE);
        recycler_wangyi_list.setVisibility(View.GONE);
        requestWYMusicRankData();
    }

    @Override
    public void setPresenter(WangyiMusicContract.Presenter presenter) {
        this.myPresenter = presenter;
    }

    private void requestWYMusicRankData() {
        myPresenter.requestWYMusicRankData();
    }

    private void requestWYMusicSongListData(String id) {
        myPresenter.requestWYMusicSongListData(id);
    }

    @Override
    public void responseWYMusicRankData(int i, List<RankListBean> list) {
        Log.e("testwang", "responseWYMusicRankData iii:" + i);
        if (i == 0) {
            // Stored in the field before posting, because the handler builds the adapter from this
            // field and not from the parameter.
            this.list = list;
            myHandler.obtainMessage(262401, 0, 0, null).sendToTarget();
        } else {
            myHandler.obtainMessage(262402, 0, 0, null).sendToTarget();
        }
    }

    @Override
    public void responseWYMusicSongListData(int iii, List<Track> list) {
        Log.e("testwang", "iii:" + iii);
        if (iii == 0) {
            // The old list object is emptied before it is replaced. Anything still holding that
            // reference, such as the track list set earlier on currentPlayingTrackBean, then sees
            // it empty.
            if (MusicConstant.wangyiList != null) {
                MusicConstant.wangyiList.clear();
            }
            MusicConstant.wangyiList = list;
            MusicConstant.currentPlayingTrackBean.setCurrentSource(4);
            MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.wangyiList);
            MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.wangyi_count);
            // A separate SDK instance carries the play URL request and its callback.
            WangYiSDK wangYiSDK = new WangYiSDK();
            wangYiSDK.setWyPlayUrlCallBack(new WYPlayUrlCallBack() {
                @Override
                public void responsePlayUrl(int i, PlayUrl playUrlll) {
                    if (i == 0) {
                        playUrl = playUrlll;
                        myHandler.obtainMessage(262403, 0, 0, null).sendToTarget();
                    } else {
                        myHandler.obtainMessage(262405, 0, 0, null).sendToTarget();
                    }
                }
            });
            // The song id that the model stored as the download URL of the track at wangyi_count
            // identifies which track to resolve.
            wangYiSDK.requestPlayUrl(MusicConstant.wangyiList.get(MusicConstant.wangyi_count).getDownloadUrl(), 128000);
        } else {
            // Resetting the played item to -1 makes the next click on any rank differ from it, so
            // the source-4 branch reloads instead of only opening the player.
            MusicConstant.wangyi_play_item = -1;
            myHandler.obtainMessage(262404, 0, 0, null).sendToTarget();
        }
    }
}
