/*
 * Browses Ximalaya audio in two levels: a two-row horizontal grid of categories, then a horizontal
 * list of the chosen category's albums, and clicking an album fetches its tracks and plays them
 * through XmPlayerManager. Each request goes to the presenter, which answers through the response
 * methods; category and album successes store their data in fields and post a message whose
 * handler builds the adapter and its click listener. Selection and playback state are shared with
 * other music views through static MusicConstant fields. A loading dialog is shown before each
 * request and dismissed in each response.
 */
package com.neusoft.qdriveauto.music.ximalayamusic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.music.ximalayamusic.adapter.XMPlayAlbumListAdapter;
import com.neusoft.qdriveauto.music.ximalayamusic.adapter.XimalayaMusicAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.speak.Speak;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @className XimalayaMusicView
 * @desc 喜马拉雅音频
 */

public class XimalayaMusicView extends BaseLayoutView implements XimalayaMusicContract.View {

    //=======================================控件=====================================//
    @ViewInject(R.id.recycler_view_ximalaya)
    private RecyclerView recycler_view_ximalaya;//喜马拉雅音频类目列表
    @ViewInject(R.id.recycler_ximalaya_list)
    private RecyclerView recycler_ximalaya_list;//喜马拉雅当前选中albumlist列表
    @ViewInject(R.id.layout_ximalaya_play_list_content)
    private ConstraintLayout layout_ximalaya_play_list_content;//喜马拉雅第二层级列表布局内容
    @ViewInject(R.id.layout_constraint_xm_reload)
    private ConstraintLayout layout_constraint_xm_reload;//点击重试
    @ViewInject(R.id.layout_constraint_xm_album_reload)
    private ConstraintLayout layout_constraint_xm_album_reload;//点击重试
    @ViewInject(R.id.new_ximalaya_music_back)
    private ImageView new_ximalaya_music_back;//音乐返回
    @ViewInject(R.id.txt_xm_selected_name)
    private TextView txt_xm_selected_name;//喜马拉雅音频当前类别内容名称

    //=======================================控件=====================================//

    //=======================================常量=====================================//
    private static final int SETCATEGORIES = 0X030101;//设置类别列表
    private static final int SETALBUMLIST = 0X030102;//设置专辑列表及点击事件

    //=======================================常量=====================================//

    //=======================================变量=====================================//
    private Handler myHander = null;//消息接收
    private XimalayaMusicAdapter ximalayaMusicAdapter;//喜马拉雅第一层级adapter
    private List<Category> categories;//喜马拉雅音频类别列表
    private XMPlayAlbumListAdapter xmPlayAlbumListAdapter;//喜马拉雅音频第二层级列表
    private AlbumList albumList;//喜马拉雅当前选中albumlist列表
    private XimalayaMusicContract.Presenter myPresenter;//presenter的代理者
    //=======================================变量=====================================//

    public CustomLoadingDialog customLoadingDialog = null;//弹出加载及失败重试对话框

    /**
     * Every constructor ends in initView, so layout inflation, injection and the first category
     * request happen however the view is created.
     */
    public XimalayaMusicView(Context context) {
        super(context);
        initView(context);
    }

    public XimalayaMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XimalayaMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public XimalayaMusicView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    /**
     * Inflates the layout before MyXUtils.initViewInject so the injected ids exist. The category
     * request at the end goes through myPresenter, which is only assigned in setPresenter, so that
     * must have happened by then.
     */
    public void initView(Context context) {
        inflate(context, R.layout.layout_ximalaya, this);
        new XimalayaMusicPresenter(this);
        MyXUtils.initViewInject(this);
        // The layout managers are made once here and reused each time a handler message rebuilds
        // an adapter.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getViewContext(), 2,
                GridLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getViewContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Response callbacks store data in fields and post here, so adapters and click listeners
        // are set up by this handler rather than inside the callback. Returning false leaves the
        // message unconsumed by the callback.
        myHander = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SETCATEGORIES:
                        // Each category success rebuilds the first-level adapter from the
                        // categories field, so a retry replaces the old listener too.
                        ximalayaMusicAdapter = new XimalayaMusicAdapter(getViewContext(), categories);
                        recycler_view_ximalaya.setLayoutManager(gridLayoutManager);
                        recycler_view_ximalaya.setAdapter(ximalayaMusicAdapter);
                        ximalayaMusicAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int ximalayTabSelected) {
                                // Clicks are ignored with a toast while Speak reports speaking or
                                // recording.
                                if (!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                                    recycler_view_ximalaya.setVisibility(View.GONE);
                                    layout_ximalaya_play_list_content.setVisibility(View.VISIBLE);
                                    if (MusicConstant.mainMusicView != null) {
                                        // 底部图标变化
                                        MusicConstant.mainMusicView.showChangedSelectedGoneView(12);
                                    }
                                    MusicConstant.ximalayTabSelected = ximalayTabSelected;
                                    // The album list is only fetched when the clicked category
                                    // differs from the one whose albums were last requested;
                                    // clicking the same category just reshows the existing list.
                                    // For example, with ximalaya_album_list_item at -1, clicking
                                    // category 3 sets it to 3, resets ximalaya_play_item to -1 and
                                    // requests page 1 of 30 albums; a second click on 3 sends
                                    // nothing.
                                    if (MusicConstant.ximalaya_album_list_item != ximalayTabSelected) {
                                        MusicConstant.ximalaya_album_list_item = ximalayTabSelected;
                                        MusicConstant.ximalaya_play_item = -1;
                                        if (xmPlayAlbumListAdapter != null) {
                                            //清空喜马拉雅列表数据，避免出现重复的现象
                                            xmPlayAlbumListAdapter.emptyData();
                                        }
                                        if (categories != null) {
                                            customLoadingDialog.showCustomDialog();
                                            layout_constraint_xm_album_reload.setVisibility(View.GONE);
                                            recycler_ximalaya_list.setVisibility(View.GONE);
                                            // Arguments are the category id, an empty tag,
                                            // calcDimension 1, page 1 and page size 30; the album
                                            // reload button repeats the same call.
                                            requestXiMaLaYaAlbumList(String.valueOf(categories.
                                                            get(ximalayTabSelected).getId()), "",
                                                    1, 1, 30);
                                            txt_xm_selected_name.setText(categories.get(ximalayTabSelected).
                                                    getCategoryName());
                                        }
                                    }
                                } else {
                                    showToastShort("对讲中，暂时无法播放");
                                }
                            }
                        });
                        break;
                    case SETALBUMLIST:
                        // Rebuilt on each album success from the albumList field.
                        xmPlayAlbumListAdapter = new XMPlayAlbumListAdapter(getViewContext(), albumList);
                        recycler_ximalaya_list.setLayoutManager(linearLayoutManager);
                        // An album is highlighted only when this list belongs to the category in
                        // which playback was last started (ximalayaTabSecectedOnly); otherwise -1
                        // clears the highlight.
                        if (MusicConstant.ximalayaTabSecectedOnly != MusicConstant.ximalayTabSelected) {
                            xmPlayAlbumListAdapter.setItemSelected(-1);
                        } else {
                            xmPlayAlbumListAdapter.setItemSelected(MusicConstant.ximalaya_play_item);
                        }
                        recycler_ximalaya_list.setAdapter(xmPlayAlbumListAdapter);
                        xmPlayAlbumListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int ximalaya_play_item) {
                                if (!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                                    // Marks this view as the selected source before deciding
                                    // whether a fetch is needed.
                                    MusicConstant.setParamSelectedSource(getViewContext(), 2, getViewContext().getResources().getString(R.string.new_music_selected_ximalaya));
                                    //判断音乐是否正在播放
                                    if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 3) {//当前无播放或者非喜马拉雅播放状态
                                        MusicConstant.ximalaya_play_item = ximalaya_play_item;
                                        // xmla_count is the start index for playList on success;
                                        // resetting it to 0 starts the new album from its first
                                        // track.
                                        MusicConstant.xmla_count = 0;
                                        customLoadingDialog.showCustomDialog();
                                        if (albumList != null) {
                                            // The album id, sort, page 1 and count are recorded on
                                            // currentPlayingTrackBean with the same values the
                                            // request receives, so the shared bean describes the
                                            // page being loaded.
                                            MusicConstant.currentPlayingTrackBean.setAlbumId(String.valueOf(albumList.getAlbums().get(ximalaya_play_item).getId()));
                                            MusicConstant.currentPlayingTrackBean.setSort(MusicConstant.XMLA_TRACK_SORT);
                                            MusicConstant.currentPlayingTrackBean.setPage(1);
                                            MusicConstant.currentPlayingTrackBean.setCount(MusicConstant.musicLoadCount);
                                            requestXiMaLaYaGetTracks(String.valueOf(albumList.getAlbums().get(ximalaya_play_item).getId()), MusicConstant.XMLA_TRACK_SORT, 1, MusicConstant.musicLoadCount);
                                        }
                                    } else {//当前正在播放喜马拉雅
                                        // While Ximalaya is already playing, clicking the playing
                                        // album sends no request and only calls
                                        // mainMusicView.addView(10); a different album reloads
                                        // tracks.
                                        if (MusicConstant.ximalaya_play_item != ximalaya_play_item) {
                                            MusicConstant.ximalaya_play_item = ximalaya_play_item;
                                            MusicConstant.xmla_count = 0;
                                            //点击了其他专辑，重新加载
                                            if (albumList != null) {
                                                customLoadingDialog.showCustomDialog();
                                                MusicConstant.currentPlayingTrackBean.setAlbumId(String.valueOf(albumList.getAlbums().get(ximalaya_play_item).getId()));
                                                MusicConstant.currentPlayingTrackBean.setSort(MusicConstant.XMLA_TRACK_SORT);
                                                MusicConstant.currentPlayingTrackBean.setPage(1);
                                                MusicConstant.currentPlayingTrackBean.setCount(MusicConstant.musicLoadCount);
                                                requestXiMaLaYaGetTracks(String.valueOf(albumList.getAlbums().get(ximalaya_play_item).getId()), MusicConstant.XMLA_TRACK_SORT, 1, MusicConstant.musicLoadCount);
                                            }
                                        } else {
                                            if (MusicConstant.mainMusicView != null) {
                                                MusicConstant.mainMusicView.addView(10);
                                            }
                                        }
                                    }
                                    // These steps run after either branch, so the clicked album
                                    // and its category become the highlighted pair even before
                                    // tracks arrive.
                                    MusicConstant.ximalaya_playing_item = ximalaya_play_item;//记录点击的条目
                                    if (xmPlayAlbumListAdapter != null) {
                                        xmPlayAlbumListAdapter.setItemSelected(MusicConstant.ximalaya_play_item);
                                    }
                                    // Recording the category where playback started is what
                                    // SETALBUMLIST later compares against to decide whether to
                                    // keep the highlight.
                                    MusicConstant.ximalayaTabSecectedOnly = MusicConstant.ximalayTabSelected;
                                    if (ximalayaMusicAdapter != null) {
                                        ximalayaMusicAdapter.setItemSelected(MusicConstant.ximalayaTabSecectedOnly);
                                    }
                                } else {
                                    showToastShort("对讲中，暂时无法播放");
                                }
                            }
                        });
                        break;
                }
                return false;
            }
        });
        recycler_view_ximalaya.setVisibility(View.GONE);
        layout_constraint_xm_reload.setVisibility(View.GONE);
        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        customLoadingDialog.setDialogCloseBtnOnClickListener(new CustomLoadingDialog.DialogLoadingClickListener() {
            @Override
            public void onCloseClickListener() {
            }
        });
        customLoadingDialog.showCustomDialog();
        requestXiMaLaYaCategories();
    }

    /**
     * set presenter
     *
     * @param presenter presenter
     */
    @Override
    public void setPresenter(XimalayaMusicContract.Presenter presenter) {
        // The only place myPresenter is assigned; the request helpers below depend on it.
        myPresenter = presenter;
    }

    /**
     * Each request helper forwards to the presenter unchanged; results come back through the
     * matching response method.
     */
    private void requestXiMaLaYaCategories() {
        myPresenter.requestXiMaLaYaCategories();
    }

    private void requestXiMaLaYaAlbumList(String categoryId, String tag, int calcDimension, int page, int pageSize) {
        myPresenter.requestXiMaLaYaAlbumList(categoryId, tag, calcDimension, page, pageSize);
    }

    private void requestXiMaLaYaGetTracks(String albumId, String sort, int page, int count) {
        myPresenter.requestXiMaLaYaGetTracks(albumId, sort, page, count);
    }

    /**
     * Shows the grid, stores the categories and posts SETCATEGORIES so the adapter is built from
     * the categories field just set.
     */
    @Override
    public void responseXiMaLaYaOnSuccess(CategoryList categoryList) {
        recycler_view_ximalaya.setVisibility(View.VISIBLE);
        layout_constraint_xm_reload.setVisibility(View.GONE);
        categories = categoryList.getCategories();
        // arg1, arg2 and obj are unused; handlers read the fields instead.
        myHander.obtainMessage(SETCATEGORIES, 0, 0, null).sendToTarget();
        customLoadingDialog.dismissCustomDialog();
    }

    /**
     * Swaps the grid for the category retry layout, whose button calls btn_xm_reloadOnClick.
     */
    @Override
    public void responseXiMaLaYaOnError(int code, String s) {
        customLoadingDialog.dismissCustomDialog();
        recycler_view_ximalaya.setVisibility(View.GONE);
        layout_constraint_xm_reload.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the page of albums in the field that SETALBUMLIST and the album click listener read,
     * then posts the message.
     */
    @Override
    public void responseXiMaLaYaAlbumListOnSuccess(AlbumList albumList) {
        Log.e("testwang", "responseXiMaLaYaAlbumListOnSuccess albumList.getAlbums().size():" + albumList.getAlbums().size());
        layout_constraint_xm_album_reload.setVisibility(View.GONE);
        recycler_ximalaya_list.setVisibility(View.VISIBLE);
        customLoadingDialog.dismissCustomDialog();
        this.albumList = albumList;
        myHander.obtainMessage(SETALBUMLIST, 0, 0, null).sendToTarget();
    }

    /**
     * Resetting ximalaya_album_list_item to -1 makes the next click on any category, including the
     * one that failed, pass the changed-category check and request again.
     */
    @Override
    public void responseXiMaLaYaAlbumListonError(int code, String s) {
        layout_constraint_xm_album_reload.setVisibility(View.VISIBLE);
        recycler_ximalaya_list.setVisibility(View.GONE);
        MusicConstant.ximalaya_album_list_item = -1;
        customLoadingDialog.dismissCustomDialog();
    }

    /**
     * Starts playback of the fetched page at index xmla_count and marks the shared bean as source
     * 3.
     */
    @Override
    public void responseXiMaLaYaGetTracksOnSuccess(TrackList trackList) {
        Log.e("testwang", "responseXiMaLaYaGetTracksOnSuccess trackList.getTracks().size():" + trackList.getTracks().size());
        // The player is stopped only when another source or nothing was active; when Ximalaya was
        // already playing, playList replaces the list directly.
        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 3) {//当前无播放或者非喜马拉雅播放状态
            XmPlayerManager.getInstance(getViewContext()).stop();
        }
        // The tracks are kept both in ximalayaList and on currentPlayingTrackBean, with the play
        // index matching the one given to playList.
        MusicConstant.ximalayaList = trackList.getTracks();
        MusicConstant.currentPlayingTrackBean.setCurrentSource(3);
        MusicConstant.currentPlayingTrackBean.setTrackList(MusicConstant.ximalayaList);
        MusicConstant.currentPlayingTrackBean.setAlbumName(trackList.getAlbumTitle());
        MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.xmla_count);
        XmPlayerManager.getInstance(getViewContext()).playList(trackList, MusicConstant.xmla_count);
        customLoadingDialog.dismissCustomDialog();
        // After playback starts, mainMusicView.addView(10) is called, the same call used when the
        // already-playing album is clicked again.
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.addView(10);
        }
    }

    /**
     * Clearing ximalaya_play_item to -1 means a later click on the same album is treated as a new
     * one and requests tracks again.
     */
    @Override
    public void responseXiMaLaYaGetTracksOnError(int code, String s) {
        MusicConstant.ximalaya_play_item = -1;
        customLoadingDialog.dismissCustomDialog();
        //出错了要回滚回去
        if (MusicConstant.mainMusicView != null) {
            // The main view and the play detail view are both told of the failure, each only when
            // it exists.
            MusicConstant.mainMusicView.addView(10);
            MusicConstant.mainMusicView.setProgressBarStart();
        }
        if (MainMusicView.playDetailView != null) {
            MainMusicView.playDetailView.setPlayDetailFail();
        }
        showToastShort("网络请求失败,音频获取异常");
    }


    /**
     * @param view 喜马拉雅音频第二层级列表返回按钮
     */
    @Event(R.id.new_ximalaya_music_back)
    private void new_ximalaya_music_backOnClick(ImageView view) {
        recycler_view_ximalaya.setVisibility(View.VISIBLE);
        layout_ximalaya_play_list_content.setVisibility(View.GONE);
        //第二层级列表返回第一层级列表，底部图标变化
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.showChangedSelectedVisibilityView(11);
        }
    }

    /**
     * @param button 喜马拉雅音频，点击重试
     */
    @Event(R.id.btn_xm_reload)
    private void btn_xm_reloadOnClick(Button button) {
        customLoadingDialog.showCustomDialog();
        requestXiMaLaYaCategories();
    }

    /**
     * @param button 喜马拉雅当前选中albumlist列表,点击重试
     */
    @Event(R.id.btn_xm_album_reload)
    private void btn_xm_album_reloadOnClick(Button button) {
        customLoadingDialog.showCustomDialog();
        requestXiMaLaYaAlbumList(String.valueOf(categories.get(MusicConstant.ximalayTabSelected).
                getId()), "", 1, 1, 30);
        txt_xm_selected_name.setText(categories.get(MusicConstant.ximalayTabSelected).getCategoryName());
    }
}
