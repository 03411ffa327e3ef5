/*
 * Shows the current album's play list from MusicConstant.currentPlayingTrackBean, choosing which
 * track list to show by the bean's source value. A tap plays the tapped item and closes the page.
 * Scrolling to the end loads the next page: the scroll listener advances the page and calls
 * loadData, which goes through the presenter and the model, and the reply comes back in the two
 * response methods. Paging state lives in MusicConstant (currentPage, currentDataState,
 * currentAlblmId, isLoadData), so reopening the view on the same album resumes where it stopped.
 * currentDataState is 0 when a load may start, 1 while one is running and 2 once the last page has
 * arrived.
 */
package com.neusoft.qdriveauto.music.musicplaylist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.musicplaylist.adapter.MusicPlayListAdapter;
import com.neusoft.qdriveauto.music.qqmusicsync.QQMusicView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdsdk.speak.Speak;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MusicPlayListView extends BaseLayoutView implements MusicPlayListContract.View {

    @ViewInject(R.id.recycler_view_music_play_list)
    public RecyclerView recycler_view_music_play_list;

    @ViewInject(R.id.new_music_play_list_back)
    private ImageView new_music_play_list_back;


    @ViewInject(R.id.txt_music_play_list)
    private TextView txt_music_play_list;



    private MusicPlayListContract.Presenter mPresenter;

    public MusicPlayListAdapter musicPlayListAdapter;

    /**
     * Static so that other code can post state messages to the live view; initView points it at
     * this instance's handler.
     */
    public static Handler musicPlayListHandler;//更新列表加载状态

    /**
     * Keeps this instance's handler so that viewDestroy can drain it even after a newer view has
     * taken over the static handler.
     */
    private Handler ownPlayListHandler;


    private boolean isLoading = false;
    /**
     * Refreshed on every scroll and read when scrolling stops; it is -1 while no row is fully
     * visible.
     */
    private int lastVisibleItem;                      //最后一个完全可见的item位置
    private int currentScrollState = RecyclerView.SCROLL_STATE_IDLE; //当前滑动状态

    private LinearLayoutManager linearLayoutManager = null;

    /**
     * Every constructor runs initView, so each way of creating the view builds the list and binds
     * a presenter.
     */
    public MusicPlayListView(Context context) {
        super(context);
        initView(context);
    }

    public MusicPlayListView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public MusicPlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicPlayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Event(value = {R.id.new_music_play_list_back})//点击返回
    private void new_music_play_list_backOnClick(ImageView click) {
        pageBack();
    }
    //------------------------------------------------------------------------------------------

    private void initView(Context context) {
        // The layout must be inflated first, because the field injection below looks up the
        // annotated views and the back-button @Event in it.
        inflate(context, R.layout.layout_music_play_list, this);

        // The presenter's constructor calls setPresenter, so mPresenter is set once this line
        // returns.
        new MusicPlayListPresenter(this);
        MyXUtils.initViewInject(this);


        musicPlayListHandler = ownPlayListHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    // Reopens paging: the state goes back to 0 and the adapter is given state 1,
                    // the same pair the success handler uses when more pages remain.
                    case 209665:
                        MusicConstant.currentDataState = 0;
                        if (musicPlayListAdapter != null) {
                            musicPlayListAdapter.changeState(1);
                        }
                        break;

                    // Marks the list as fully loaded with state 2, the same state the success
                    // handler sets on the last page.
                    case 209666:
                        if (musicPlayListAdapter != null) {
                            MusicConstant.currentDataState = 2;
                        }
                        musicPlayListAdapter.changeState(MusicConstant.currentDataState);
                        break;

                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        // Kept in a field because onScrolled reads the last fully visible position from it.
        linearLayoutManager = new LinearLayoutManager(getViewContext());
        recycler_view_music_play_list.setLayoutManager(linearLayoutManager);

        // The source value picks what is shown: 2 uses the recent-track list with paging off, 5
        // and 3 use the album's track list with paging on, and any other value uses the track list
        // with paging off.
        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 2) {
            MusicConstant.isLoadData = false;
            txt_music_play_list.setText(MusicConstant.currentPlayingTrackBean.getAlbumName());
            musicPlayListAdapter = new MusicPlayListAdapter(getViewContext(),
                    MusicConstant.currentPlayingTrackBean.getCurrentSource(),
                    MusicConstant.currentPlayingTrackBean.getPlayIndex(),
                    MusicConstant.currentPlayingTrackBean.getRecentTrackList(),
                    MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList(),
                    recycler_view_music_play_list);


        } else if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 5) {
            MusicConstant.isLoadData = true;
            try {
                // When the saved album id equals the current one, the saved page and state are
                // kept so that paging resumes; a different album starts again at page 1 with state
                // 0.
                if (MusicConstant.currentAlblmId.equals(MusicConstant.currentPlayingTrackBean.getAlbumId())) {
                    Log.e("wwwwwq", "MusicPlayListView currentAlbumId 相等此时 就用保存的page 和 data");
                } else {
                    MusicConstant.currentPage = 1;
                    MusicConstant.currentDataState = 0;
                }
            } catch (Exception e) {

            }
            txt_music_play_list.setText(MusicConstant.currentPlayingTrackBean.getAlbumName());
            musicPlayListAdapter = new MusicPlayListAdapter(getViewContext(),
                    MusicConstant.currentPlayingTrackBean.getCurrentSource(),
                    MusicConstant.currentPlayingTrackBean.getPlayIndex(),
                    MusicConstant.currentPlayingTrackBean.getTrackList(),
                    MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList(),
                    recycler_view_music_play_list);
        } else if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 3) {

            MusicConstant.isLoadData = true;

            try {
                if (MusicConstant.currentAlblmId.equals(MusicConstant.currentPlayingTrackBean.getAlbumId())) {
                    Log.e("wwwwwq", "MusicPlayListView currentAlbumId 相等此时 就用保存的page 和 data");

                } else {
                    MusicConstant.currentPage = 1;
                    MusicConstant.currentDataState = 0;
                }
            } catch (Exception e) {
                MusicConstant.currentPage = 1;
                MusicConstant.currentDataState = 0;
            }

            txt_music_play_list.setText(MusicConstant.currentPlayingTrackBean.getAlbumName());
            musicPlayListAdapter = new MusicPlayListAdapter(getViewContext(),
                    MusicConstant.currentPlayingTrackBean.getCurrentSource(),
                    MusicConstant.currentPlayingTrackBean.getPlayIndex(),
                    MusicConstant.currentPlayingTrackBean.getTrackList(),
                    MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList(),
                    recycler_view_music_play_list);
        } else {
            MusicConstant.isLoadData = false;
            txt_music_play_list.setText(MusicConstant.currentPlayingTrackBean.getAlbumName());
            musicPlayListAdapter = new MusicPlayListAdapter(getViewContext(),
                    MusicConstant.currentPlayingTrackBean.getCurrentSource(),
                    MusicConstant.currentPlayingTrackBean.getPlayIndex(),
                    MusicConstant.currentPlayingTrackBean.getTrackList(),
                    MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList(),
                    recycler_view_music_play_list);
        }

        recycler_view_music_play_list.setAdapter(musicPlayListAdapter);

        // This runs before any rows are laid out, so both visible positions are -1; for an index
        // of 0 or more, MoveToPosition falls through to scrollToPosition.
        MoveToPosition(linearLayoutManager, recycler_view_music_play_list, MusicConstant.currentPlayingTrackBean.getPlayIndex());
        musicPlayListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // While Speak reports speaking or recording, a tap only shows a toast and nothing
                // plays.
                if (!Speak.isSpeaking && !Speak.getInstance().isRecording) {

                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 2) {
                        XmPlayerManager.getInstance(mContext).playList(MusicConstant.currentPlayingTrackBean.getRecentTrackList(), position);

                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.setProgressBarStart();
                        }

                        // The loading dialog appears only when the tapped row differs from the
                        // adapter's selected row, so tapping the current track again shows no
                        // dialog.
                        if (musicPlayListAdapter.getItemSelected() != position) {
                            if (MusicConstant.mainMusicView != null) {
                                MusicConstant.mainMusicView.customLoadingDialog.showCustomDialog();
                            }
                        }
                    }else if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 5) {
                        // This source does not go through XmPlayerManager; it sends message 327969
                        // to QQMusicView's handler with the position as arg1, and only when that
                        // handler exists.
                        if (QQMusicView.updateUIHandler != null) {
                            QQMusicView.updateUIHandler.obtainMessage(327969, position, 0, null).sendToTarget();
                        }

                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.setProgressBarStart();
                        }
                    } else {
                        XmPlayerManager.getInstance(mContext).playList(MusicConstant.currentPlayingTrackBean.getTrackList(), position);

                        if (MusicConstant.mainMusicView != null) {
                            MusicConstant.mainMusicView.setProgressBarStart();
                        }

                        if (musicPlayListAdapter.getItemSelected() != position) {
                            if (MusicConstant.mainMusicView != null) {
                                MusicConstant.mainMusicView.customLoadingDialog.showCustomDialog();
                            }
                        }
                    }

                    // Every accepted tap closes the list after playback has been started.
                    pageBack();
                } else {
                    showToastShort("对讲中，暂时无法播放");
                }
            }
        });


        recycler_view_music_play_list.addOnScrollListener(new RecyclerView.OnScrollListener() {//监听滑动
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                currentScrollState = newState;                  // 获取当前的滑动状态
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // getChildCount counts only the attached rows, while getItemCount is the adapter's
                // total.
                int visibleItemCount = layoutManager.getChildCount();// 获取当前ItemView的数量
                int totalItemCount = layoutManager.getItemCount();// 总共的ItemCount

                Log.e("wwwwwq", "当前状态：currentScrollState:" + currentScrollState + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);

                // 滑到底部且空闲时加载下一页
                if ((visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem >= (totalItemCount - 1))) &&
                        (MusicConstant.currentDataState == 0) && MusicConstant.isLoadData) {
                    // Reached only when scrolling has stopped, at least one row is attached, the
                    // last fully visible row is the last item (for example 19 of 20 items), the
                    // state is 0 and paging is on; only source 3 then loads.
                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 3) {
                        Log.e("wwwwwq", "当前可以进行分页加载");
                        // State 1 is set before the request so that further idle scrolls at the
                        // bottom can't start a second load; the page advanced here is rolled back
                        // by the error handler.
                        MusicConstant.currentDataState = 1;
                        musicPlayListAdapter.changeState(MusicConstant.currentDataState);
                        MusicConstant.currentPage++;
                        loadData(MusicConstant.currentPage);
                    } else if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 5) {

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                Log.e("wwwwwq", "最后出现的 item:" + lastVisibleItem);

            }
        });

        // A state of 1 left by an earlier instance that closed mid-load is turned back to 0, so
        // the bottom-scroll check can fire again.
        if (MusicConstant.isLoadData) {
            if (MusicConstant.currentDataState == 1) {
                MusicConstant.currentDataState = 0;
            }
            musicPlayListAdapter.changeState(MusicConstant.currentDataState);
        } else {
            musicPlayListAdapter.changeState(0);
        }

    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        MusicConstant.musicPlayListView=null;
        // Dropping every queued message keeps messages from reaching the destroyed view; the
        // static handler is cleared only if no newer view has replaced it.
        if (ownPlayListHandler != null) {
            ownPlayListHandler.removeCallbacksAndMessages(null);
            if (musicPlayListHandler == ownPlayListHandler) {
                musicPlayListHandler = null;
            }
        }
    }

    /**
     * 跳转到要显示的位置,
     *
     * @param manager       列表的布局管理器
     * @param mRecyclerView 列表
     * @param n             要显示的位置
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView,
                                      int n) {
        // A target at or above the first visible row, or below the last, goes to scrollToPosition;
        // a row already on screen is scrolled by its top offset so that it lands at the top.
        // Example: first 3, last 10, target 6 gives child index 3, and scrolling by that child's
        // top moves row 6 to the top.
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

    public void loadData(int page) {

        // Only source 3 requests pages; the album id, the sort and the page size (getCount) all
        // come from the current track bean.
        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 3) {
            requestMusicPlayListXiMaLaYaGetTracks(MusicConstant.currentPlayingTrackBean.getAlbumId(), MusicConstant.currentPlayingTrackBean.getSort(), page, MusicConstant.currentPlayingTrackBean.getCount());
        }
    }

    //------------------------------------------------------------------------------------------
    @Override
    public void setPresenter(MusicPlayListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    //------------------------------------------------------------------------------------------

    public void requestMusicPlayListXiMaLaYaGetTracks(String album_id, String sort, int page,int pageSize) {
        // mPresenter is the presenter bound during initView.
        mPresenter.requestMusicPlayListXiMaLaYaGetTracks(album_id,sort,page,pageSize);
    }

    @Override
    public void responseMusicPlayListXiMaLaYaGetTracksOnSuccess(TrackList trackList) {
        // With a null list, only a log line is written, and currentDataState stays at the 1 set by
        // the scroll listener.
        if (trackList != null) {//如果不为空说明有数据
            Log.e("wwwwwq", "responseMusicPlayListXiMaLaYaGetTracksOnSuccess trackList != null");
            // The new page is appended to the bean's own track list, so the adapter and the player
            // both get the grown list.
            MusicConstant.currentPlayingTrackBean.getTrackList().addAll(trackList.getTracks());

            musicPlayListAdapter.changeTrack(MusicConstant.currentPlayingTrackBean.getTrackList());

            // Saving the album id lets a reopened view on the same album keep the page and state.
            MusicConstant.currentAlblmId = MusicConstant.currentPlayingTrackBean.getAlbumId();//保存当前的专辑id

            // The grown list is sent to the player again with the player's current index, so the
            // player's list now holds the new tracks.
            XmPlayerManager.getInstance(getViewContext()).playList(MusicConstant.currentPlayingTrackBean.getTrackList(), XmPlayerManager.getInstance(getViewContext()).getCurrentIndex());

            // More pages remain while the total exceeds the current page: with total 5 and current
            // 2, the state becomes 0; on page 5 of 5 it becomes 2, and the scroll check stops
            // loading.
            if (trackList.getTotalPage() > trackList.getCurrentPage()) {
                //可以进行正常的加载
                MusicConstant.currentDataState = 0;//将状态改为正常
                musicPlayListAdapter.changeState(1);
            } else {
                MusicConstant.currentDataState = 2;//不在进行加载
                musicPlayListAdapter.changeState(MusicConstant.currentDataState);
            }
        } else {
            Log.e("wwwwwq", "responseMusicPlayListXiMaLaYaGetTracksOnSuccess trackList == null");
        }
    }

    @Override
    public void responseMusicPlayListXiMaLaYaGetTracksOnError(int i, String s) {
        // The page is rolled back and the state returns to 0, so the next bottom scroll retries
        // it: if page 3 fails, currentPage goes from 3 to 2 and the retry asks for 3 again.
        MusicConstant.currentAlblmId = MusicConstant.currentPlayingTrackBean.getAlbumId();//保存当前的专辑id
        MusicConstant.currentPage--;
        MusicConstant.currentDataState = 0;//将状态改为正常
        musicPlayListAdapter.changeState(MusicConstant.currentDataState);
        showToastShort("网络请求失败,数据获取异常");
    }

}
