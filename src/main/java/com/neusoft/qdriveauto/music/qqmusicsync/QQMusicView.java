/*
 * Shows and drives a car-screen browser for an external music app's library: install, sync,
 * load-failed and content panels, a four-tab strip, and horizontal folder lists that start
 * playback when tapped. Clicks and transport calls go out to a presenter created in initView.
 * Results come back through the QQMusicContract.View callbacks, which mostly post messages to the
 * static updateUIHandler so that view and shared-state changes run inside its handleMessage. Song
 * lists, folder lists, remembered positions, the login flag and currentPlayingTrackBean live in
 * static MusicConstant fields shared with other music views, and errCode keeps the last bind or
 * list status that later clicks branch on. The usual startup chain is: bind service,
 * viewOnServiceConnected(0), local song list, my folders, then the first folder's songs, which
 * fill the "like" count.
 */
package com.neusoft.qdriveauto.music.qqmusicsync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.MusicUtils;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.music.newmusic.MySong;
import com.neusoft.qdriveauto.music.qqmusicsync.adapter.QQMusicPlayNewListAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.speak.Speak;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the view side of the contract: the presenter reaches it through the response and
 * viewOnService callbacks, and it reaches the presenter through myPresenter. Every callback either
 * posts to updateUIHandler or calls mainMusicView or playDetailView directly.
 */
public class QQMusicView extends BaseLayoutView implements QQMusicContract.View{

    private static final String TAG = "qqmusicview";

    /**
     * Download panel is made visible only by checkQQMusicSync when the package check fails;
     * updateUIFromData and updateUILoadFiled always hide it again.
     */
    @ViewInject(R.id.layout_qq_music_download)
    private ConstraintLayout layout_qq_music_download;

    /**
     * Sync panel holds the sync button; it is the first thing shown when the package check passes,
     * and it is hidden as soon as any data or failure state is displayed.
     */
    @ViewInject(R.id.layout_qq_music_sync)
    private ConstraintLayout layout_qq_music_sync;

    /**
     * Failure panel with the reload button; made visible only by updateUILoadFiled, which runs on
     * a failed folder load or a service disconnect.
     */
    @ViewInject(R.id.layout_qq_music_load_filed)
    private ConstraintLayout layout_qq_music_load_filed;

    /**
     * Main content area holding the "mine" tiles and the three online lists; also left visible
     * under the failure panel by updateUILoadFiled.
     */
    @ViewInject(R.id.layout_qq_music_content)
    private ConstraintLayout layout_qq_music_content;

    /**
     * Tab strip container; hidden while the user-folder panel is open and after a load failure,
     * shown again by updateUIFromData or by closing the folder panel.
     */
    @ViewInject(R.id.layout_qq_music_tab_selected)
    private ConstraintLayout layout_qq_music_tab_selected;

    /**
     * Shows the size of QQMyLikeSongListNew after responseMyFolderSongList succeeds, otherwise a
     * no-data string, or a not-logged-in string after QQ_MUSIC_LOGIN_FALSE.
     */
    @ViewInject(R.id.txt_mine_like_count)
    private TextView txt_mine_like_count;

    /**
     * Filled from the size of QQLocalSongListNew in the QQ_MUSIC_LOCAL_SONGLIST case, or the
     * no-data string when that list is empty.
     */
    @ViewInject(R.id.txt_mine_local_count)
    private TextView txt_mine_local_count;

    /**
     * Shows the folder count minus one, because the first folder returned by responseMyFolder
     * feeds the "like" tile and is removed before the folder list is displayed.
     */
    @ViewInject(R.id.txt_mine_new_list_count)
    private TextView txt_mine_new_list_count;

    @ViewInject(R.id.txt_mine_recent_count)
    private TextView txt_mine_recent_count;

    //new list view
    @ViewInject(R.id.layout_new_list_play_list_content)
    private ConstraintLayout layout_new_list_play_list_content;

    /**
     * Shown instead of the folder recycler when the account has at most one folder, that is
     * nothing beyond the folder used for the "like" tile.
     */
    @ViewInject(R.id.txt_new_list_nodata)
    private TextView txt_new_list_nodata;

    /**
     * Horizontal list of the user's folders; its adapter goes into slot QQ_MUSIC_MINE of
     * qqMusicPlayNewListAdapters.
     */
    @ViewInject(R.id.recycler_new_list_list)
    private RecyclerView recycler_new_list_list;

    //song list view
    @ViewInject(R.id.recycler_qq_music_list)
    private RecyclerView recycler_qq_music_list;

    //rank list view
    @ViewInject(R.id.recycler_qq_music_rank)
    private RecyclerView recycler_qq_music_rank;

    //radio view
    @ViewInject(R.id.recycler_qq_music_radio)
    private RecyclerView recycler_qq_music_radio;

    //tab
    @ViewInject(R.id.layout_qq_music_mine)
    private ConstraintLayout layout_qq_music_mine;

    @ViewInject(R.id.txt_qq_music_mine)
    private TextView txt_qq_music_mine;

    @ViewInject(R.id.img_mine)
    private ImageView img_mine;

    @ViewInject(R.id.layout_qq_music_tab_selected_mine)
    private ConstraintLayout layout_qq_music_tab_selected_mine;

    @ViewInject(R.id.layout_qq_music_song_list)
    private ConstraintLayout layout_qq_music_song_list;

    @ViewInject(R.id.txt_qq_music_list)
    private TextView txt_qq_music_list;

    @ViewInject(R.id.img_music_list)
    private ImageView img_music_list;

    @ViewInject(R.id.layout_qq_music_tab_selected_songlist)
    private ConstraintLayout layout_qq_music_tab_selected_songlist;

    @ViewInject(R.id.layout_qq_music_rank)
    private ConstraintLayout layout_qq_music_rank;

    @ViewInject(R.id.txt_qq_music_rank)
    private TextView txt_qq_music_rank;

    @ViewInject(R.id.img_rank)
    private ImageView img_rank;

    @ViewInject(R.id.layout_qq_music_tab_selected_rank)
    private ConstraintLayout layout_qq_music_tab_selected_rank;

    @ViewInject(R.id.layout_qq_music_radio)
    private ConstraintLayout layout_qq_music_radio;

    @ViewInject(R.id.txt_qq_music_radio)
    private TextView txt_qq_music_radio;

    @ViewInject(R.id.img_radio)
    private ImageView img_radio;

    @ViewInject(R.id.layout_qq_music_tab_selected_radio)
    private ConstraintLayout layout_qq_music_tab_selected_radio;

    /**
     * These three arrays are parallel and indexed by the tab constants below; they are built in
     * initView after injection, so they hold the injected views.
     */
    private TextView[] tabTextView;
    private ImageView[] tabImageView;
    private View[] tabView;

    /**
     * Assigned only through setPresenter; most call sites null-check it before use.
     */
    private QQMusicContract.Presenter myPresenter;

    @ViewInject(R.id.txt_qqmusic_download)
    private TextView txt_qqmusic_download;

    /**
     * One adapter slot per tab constant, filled as each list arrives;
     * setQQMusicAdapterSelectedItem walks all slots and skips the null ones, so only one list
     * shows a highlighted item at a time.
     */
    private QQMusicPlayNewListAdapter[] qqMusicPlayNewListAdapters = new QQMusicPlayNewListAdapter[4];
    private QQMusicPlayNewListAdapter qqMusicPlayNewListAdapter;

    private QQMusicPlayNewListAdapter qqMusicPlayOnLineAdapter;

    private QQMusicPlayNewListAdapter qqMusicPlayRankAdapter;

    private QQMusicPlayNewListAdapter qqMusicPlayOnLineRadioAdapter;

    /**
     * Horizontal manager used only for the user-folder recycler; the song-list and rank cases
     * build their own, since a LayoutManager can be attached to only one RecyclerView at a time.
     */
    private LinearLayoutManager linearLayoutManager = null;

    /**
     * Created at the end of initView; shown before each network-style request and dismissed by the
     * handler cases that report a finish, error or result.
     */
    public CustomLoadingDialog customLoadingDialog = null;

    /**
     * Title of the folder most recently tapped in any list; responseRankSongList stores it as the
     * album name of the playback it starts.
     */
    private String showTitle = "";
    /**
     * Set to true once a user folder has been tapped; after that, a load failure or a disconnect
     * also closes the folder panel and returns to the main content.
     */
    private boolean flag = false;

    /**
     * -1 before binding and after a disconnect, otherwise the last status from
     * viewOnServiceConnected or responseLocalSongList. The sync button binds on -1 and re-requests
     * the local list on any other non-zero value; the local tile plays on 0, verifies permission
     * on 5 and asks for login on 7.
     */
    private int errCode = -1;

    /**updateUIHandler 消息*/
    private static final int QQ_MUSIC_SERVICE_CONNECT = 0X50101;
    /**
     * Message "what" codes for updateUIHandler; the meaning of arg1, arg2 and obj differs per code
     * and is described at each case.
     */
    private static final int QQ_MUSIC_LOCAL_SONGLIST = 0X50102;
    private static final int QQ_MUSIC_LOGIN_FALSE = 0X50104;
    private static final int QQ_UPDATE_MUSIC_MINE_NEW_LIST_COUNT = 0X50105;
    private static final int QQ_MUSIC_LOGIN_SHOW = 0X50107;
    private static final int QQ_UPDATE_MUSIC_NEW_LIST_LIST = 0X50108;
    private static final int QQ_UPDATE_MUSIC_SONG_LIST_OR_RANK_LIST = 0X50109;
    private static final int QQ_UPDATE_MUSIC_RANK_LIST = 0X50110;
    private static final int QQ_UPDATE_MUSIC_LOAD_FAILED = 0X50112;
    private static final int QQ_UPDATE_MUSIC_MINE_COUNT = 0X50113;
    /**清除播放器ui*/
    private static final int QQ_MUSIC_DISCONNECT = 0X50115;
    private static final int QQ_UPDATE_MUSIC_MINE_LIKE_LIST = 0X50116;
    private static final int QQ_UPDATE_MUSIC_SELECTED_NEWLIST_LIST = 0X50117;
    private static final int QQ_MUSIC_REQUEST_FINISH = 0X50118;
    private static final int QQ_MUSIC_SHOW_DETAIL_VIEW = 0X50119;
    private static final int QQ_MUSIC_PLAY_SONG_ERROR = 0X50120;
    private static final int QQ_UPDATE_MUSIC_ROTATION_NEW_QQ_PROGRESS = 0X50121;
    private static final int QQ_UPDATE_MUSIC_ERROR = 0X50122;
    private static final int QQ_MUSIC_NET_SDK_PLAY = 0X50123;
    private static final int QQ_MUSIC_VERIFY_PERMISSION = 0X50124;
    private static final int QQ_MUSIC_SKIP_NEXT_PREVIOUS = 0X50125;
    private static final int QQ_LINK_MUSIC_PLAY_ERROR_START_OTHER = 0X50126;

    /**
     * Static so it can be reached as QQMusicView.updateUIHandler; each call to initView replaces
     * it, so messages always go to the view instance built most recently.
     */
    public static Handler updateUIHandler;
    private String UUID;

    /**tab list*/
    private static final int QQ_MUSIC_MINE = 0;
    private static final int QQ_MUSIC_SONG_LIST = 1;
    private static final int QQ_MUSIC_RANK = 2;
    private static final int QQ_MUSIC_RADIO = 3;

    /**
     * Every constructor funnels into initView, so inflation, injection, presenter creation and
     * handler setup happen once per instance however the view is built.
     */
    public QQMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QQMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public QQMusicView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public QQMusicView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Clicks on the listed ids are bound to itemOnClick by the xUtils annotation handling; an id
     * missing from this list never reaches setViewOnClick through a click.
     */
    @Event({
            R.id.btn_qq_music_sync, R.id.layout_constraint_mine_like, R.id.layout_constraint_mine_local, R.id.layout_constraint_mine_recent,
            R.id.layout_constraint_mine_new_list, R.id.layout_qq_music_mine, R.id.layout_qq_music_song_list,
            R.id.layout_qq_music_rank, R.id.layout_qq_music_radio, R.id.layout_selected_constraint_new_list,
            R.id.txt_qqmusic_download, R.id.btn_qq_music_reload
    })
    private void itemOnClick(View view){
        // Routes through setViewOnClick, which takes a plain id and so can also be called directly
        // without a View.
        setViewOnClick(view.getId());
    }

    public void initView(Context context) {
        inflate(context, R.layout.layout_qqmusic, this);
        // Constructed with this view as its contract view and not kept in a field here;
        // myPresenter is filled only through setPresenter.
        new QQMusicPresenter(this);
        MyXUtils.initViewInject(this);

        // Chooses between the sync panel and the download panel before any service work starts.
        checkQQMusicSync(getViewContext(), "com.tencent.qqmusic");

        if(myPresenter != null) {
            // Only starts the external app's process; binding happens later, when the sync button
            // or the resync dialog calls pBindService.
            myPresenter.requestStartQQMusicProcess(getViewContext());
        }

        //tab selected deal logic
        tabTextView = new TextView[]{txt_qq_music_mine, txt_qq_music_list, txt_qq_music_rank, txt_qq_music_radio};
        tabImageView = new ImageView[]{img_mine, img_music_list, img_rank, img_radio};
        tabView = new View[]{layout_qq_music_tab_selected_mine, layout_qq_music_tab_selected_songlist,
                layout_qq_music_tab_selected_rank, layout_qq_music_tab_selected_radio};

        // Highlights the "mine" tab and records 0 as the current tab in
        // MusicConstant.qqMusicPlayTabCount.
        selectedQQMusicUITab(4, QQ_MUSIC_MINE, tabTextView, tabImageView, tabView);
        //recycler
        linearLayoutManager = new LinearLayoutManager(getViewContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Built without an explicit Looper, so it runs on the looper of the thread calling
        // initView; every message posted by the contract callbacks is processed there, one at a
        // time.
        updateUIHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    // Bind succeeded. Clearing QQ_MUSIC_CONNECT_STATE makes the reload button
                    // refetch the current tab rather than show the resync dialog, and requesting
                    // the local list starts the loading chain.
                    case QQ_MUSIC_SERVICE_CONNECT:
                        MusicConstant.QQ_MUSIC_CONNECT_STATE = false;
                        Log.e("testwang","0x222201 updateHandler qqmusic link");
                        updateUIFromData();
                        try {
                            myPresenter.requestLocalSongList(getViewContext(), 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;

                    // arg1 carries the permission result: 0 greets the app and restarts the chain
                    // from the local list, -1 and -2 show different toasts, and any other value
                    // does nothing.
                    case QQ_MUSIC_VERIFY_PERMISSION:
                        if (msg.arg1 == 0) {
                            try {
                                myPresenter.sayHi(getViewContext());
                                myPresenter.requestLocalSongList(getViewContext(), 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else if (msg.arg1 == -1) {
                            showToastShort("授权失败,确保网络通畅");
                        } else if (msg.arg1 == -2) {
                            showToastShort("用户点击取消授权页面,请重新同步");
                        }
                        break;

                    case QQ_UPDATE_MUSIC_MINE_COUNT:
                        updateUIFromData();
                        break;

                    // Example: with four folders stored the text becomes "共3个", because the first
                    // folder is the one used for the "like" tile; with one or zero folders the
                    // no-data string is shown.
                    case QQ_UPDATE_MUSIC_MINE_NEW_LIST_COUNT:
                        if(MusicConstant.QQMyNewListFolderNew.size() > 1){
                            txt_mine_new_list_count.setText("共" + (MusicConstant.QQMyNewListFolderNew.size() - 1) + "个");
                        }else{
                            txt_mine_new_list_count.setText(getViewContext().getResources().getString(R.string.new_music_no_data_list));
                        }
                        updateUIFromData();
                        break;

                    // obj is the local song list from responseLocalSongList. The shared list is
                    // cleared and refilled in place, so 12 songs give "共12首", and the chain then
                    // moves on to requestMyFolder.
                    case QQ_MUSIC_LOCAL_SONGLIST:
                        updateUIFromData();
                        MusicConstant.QQLocalSongListNew.clear();
                        MusicConstant.QQLocalSongListNew.addAll((List<MySong>) msg.obj);
                        if(MusicConstant.QQLocalSongListNew != null && MusicConstant.QQLocalSongListNew.size() == 0){
                            txt_mine_local_count.setText(getViewContext().getResources().getString(R.string.new_music_no_data));
                        }else{
                            txt_mine_local_count.setText("共" + MusicConstant.QQLocalSongListNew.size() + "首");
                        }
                        Log.e("testwang", "response local data ");

                        try {
                            myPresenter.requestMyFolder(getViewContext());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Posted by the folder tile after QQMyFolderNew has been refilled without its
                    // first entry; builds that list's adapter, stores it in slot MINE and restores
                    // the remembered highlight at qqMusicNewListPosition.
                    case QQ_UPDATE_MUSIC_NEW_LIST_LIST:
                        qqMusicPlayNewListAdapter = new QQMusicPlayNewListAdapter(getViewContext(), MusicConstant.QQMyFolderNew);
                        qqMusicPlayNewListAdapters[QQ_MUSIC_MINE] = qqMusicPlayNewListAdapter;
                        recycler_new_list_list.setLayoutManager(linearLayoutManager);
                        recycler_new_list_list.setAdapter(qqMusicPlayNewListAdapter);

                        if (updateUIHandler != null) {
                            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_SELECTED_NEWLIST_LIST, QQ_MUSIC_MINE, MusicConstant.qqMusicNewListPosition, null).sendToTarget();
                        }

                        // Tapping a folder is refused while Speak is speaking or recording.
                        // Otherwise the other lists' remembered positions are reset to -1, and the
                        // folder's songs are requested when the position is new or something else
                        // is playing. When the same folder is tapped while this source plays,
                        // qqMusicRankSongListSize decides: 0 only opens the detail view, 1
                        // requests again, and any other value shows "no playable songs".
                        qqMusicPlayNewListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if(!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                                    //set selected flag set data
                                    MusicConstant.setParamSelectedSource(getViewContext(), 1, getViewContext().getResources().getString(R.string.new_music_selected_qq_music));

                                    if (updateUIHandler != null) {
                                        updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_SELECTED_NEWLIST_LIST, QQ_MUSIC_MINE, position, null).sendToTarget();
                                    }
                                    // From now on a load failure or disconnect will close the
                                    // folder panel; this is the only list whose clicks set the
                                    // flag.
                                    flag = true;
                                    // Captured before the request so that responseRankSongList can
                                    // use it as the album name when the songs arrive.
                                    showTitle = MusicConstant.QQMyFolderNew.get(position).getMainTitle();
                                    // With the other lists' positions set to -1, a later tap on
                                    // any of them is always treated as a new selection and
                                    // reloads.
                                    MusicConstant.qqMusicPlayPosition = -1;
                                    MusicConstant.qqMusicListPosition = -1;
                                    MusicConstant.qqMusicRadioListPosition = -1;
                                    if (MusicConstant.qqMusicNewListPosition != position) {
                                        if (customLoadingDialog != null) {
                                            customLoadingDialog.showCustomDialog();
                                        }
                                        MusicConstant.qqMusicNewListPosition = position;
                                        if (myPresenter != null) {
                                            try {
                                                myPresenter.requestRankSongList(getViewContext(),
                                                        MusicConstant.QQMyFolderNew.get(position).getId(), MusicConstant.QQMyFolderNew.get(position).getType(), 0);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // 5 is the source value this class writes into
                                        // currentPlayingTrackBean when it starts playback, so any
                                        // other value means another source is playing and the
                                        // folder must be fetched again.
                                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 5) {
                                            if (customLoadingDialog != null) {
                                                customLoadingDialog.showCustomDialog();
                                            }
                                            if (myPresenter != null) {
                                                try {
                                                    myPresenter.requestRankSongList(getViewContext(),
                                                            MusicConstant.QQMyFolderNew.get(position).getId(), MusicConstant.QQMyFolderNew.get(position).getType(), 0);
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            //如果拥有歌曲,则不在发送播放指令,只更新ui
                                            if (MusicConstant.qqMusicRankSongListSize == 0) {
                                                if (MusicConstant.mainMusicView != null) {
                                                    MusicConstant.mainMusicView.addView(10);
                                                    MusicConstant.mainMusicView.setProgressBarStart();
                                                }
                                                //如果获取不到songList,则在发送播放指令,获取音乐信息
                                            } else if (MusicConstant.qqMusicRankSongListSize == 1) {
                                                if (customLoadingDialog != null) {
                                                    customLoadingDialog.showCustomDialog();
                                                }
                                                if (myPresenter != null) {
                                                    try {
                                                        myPresenter.requestRankSongList(getViewContext(),
                                                                MusicConstant.QQMyFolderNew.get(position).getId(), MusicConstant.QQMyFolderNew.get(position).getType(), 0);
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                //信息异常
                                            } else {
                                                if (updateUIHandler != null) {
                                                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_ERROR, 2, 0, null).sendToTarget();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // Shown whenever the intercom guard blocks a tap; nothing else
                                    // changes.
                                    showToastShort("对讲中，暂时无法播放");
                                }
                            }
                        });
                        break;

                    // obj is the recommended-folder list from responseRecommendFolder. It is
                    // copied into QQOnLineFolderNew, wrapped in a new adapter for slot SONG_LIST,
                    // and given a fresh horizontal manager.
                    case QQ_UPDATE_MUSIC_SONG_LIST_OR_RANK_LIST:
                        customLoadingDialog.dismissCustomDialog();
                        LinearLayoutManager songListManager = new LinearLayoutManager(getViewContext());
                        songListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        MusicConstant.QQOnLineFolderNew.clear();
                        MusicConstant.QQOnLineFolderNew.addAll((List<Data.FolderInfo>) msg.obj);
                        qqMusicPlayOnLineAdapter = new QQMusicPlayNewListAdapter(getViewContext(), MusicConstant.QQOnLineFolderNew);
                        qqMusicPlayNewListAdapters[QQ_MUSIC_SONG_LIST] = qqMusicPlayOnLineAdapter;
                        recycler_qq_music_list.setLayoutManager(songListManager);
                        recycler_qq_music_list.setAdapter(qqMusicPlayOnLineAdapter);
                        // Same decision flow as the folder list above, but tracked by
                        // qqMusicListPosition and without setting flag, so failures here do not
                        // touch the folder panel.
                        qqMusicPlayOnLineAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if(!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                                    //set selected flag set data
                                    MusicConstant.setParamSelectedSource(getViewContext(), 1, getViewContext().getResources().getString(R.string.new_music_selected_qq_music));
                                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_SELECTED_NEWLIST_LIST, QQ_MUSIC_SONG_LIST, position, null).sendToTarget();
                                    showTitle = MusicConstant.QQOnLineFolderNew.get(position).getMainTitle();
                                    MusicConstant.qqMusicNewListPosition = -1;
                                    MusicConstant.qqMusicPlayPosition = -1;
                                    MusicConstant.qqMusicRadioListPosition = -1;
                                    if (MusicConstant.qqMusicListPosition != position) {
                                        MusicConstant.qqMusicListPosition = position;
                                        if (customLoadingDialog != null) {
                                            customLoadingDialog.showCustomDialog();
                                        }
                                        if (myPresenter != null) {
                                            try {
                                                myPresenter.requestRankSongList(
                                                        getViewContext(), MusicConstant.QQOnLineFolderNew.get(position).getId(),
                                                        MusicConstant.QQOnLineFolderNew.get(position).getType(), 0);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 5) {
                                            if (customLoadingDialog != null) {
                                                customLoadingDialog.showCustomDialog();
                                            }
                                            if (myPresenter != null) {
                                                try {
                                                    myPresenter.requestRankSongList(
                                                            getViewContext(), MusicConstant.QQOnLineFolderNew.get(position).getId(),
                                                            MusicConstant.QQOnLineFolderNew.get(position).getType(), 0);
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            //如果拥有歌曲,则不在发送播放指令,只更新ui
                                            if (MusicConstant.qqMusicRankSongListSize == 0) {
                                                if (MusicConstant.mainMusicView != null) {
                                                    MusicConstant.mainMusicView.addView(10);
                                                    MusicConstant.mainMusicView.setProgressBarStart();
                                                }
                                                //如果获取不到songList,则在发送播放指令,获取音乐信息
                                            } else if (MusicConstant.qqMusicRankSongListSize == 1) {
                                                if (customLoadingDialog != null) {
                                                    customLoadingDialog.showCustomDialog();
                                                }
                                                if (myPresenter != null) {
                                                    try {
                                                        myPresenter.requestRankSongList(
                                                                getViewContext(), MusicConstant.QQOnLineFolderNew.get(position).getId(),
                                                                MusicConstant.QQOnLineFolderNew.get(position).getType(), 0);
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                //信息异常
                                            } else {
                                                if (updateUIHandler != null) {
                                                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_ERROR, 2, 0, null).sendToTarget();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    showToastShort("对讲中，暂时无法播放");
                                }
                            }
                        });
                        // Switches from the sync or failure panel to content, now that a list has
                        // arrived.
                        updateUIFromData();
                        break;

                    // arg1 0 means obj is a fresh ArrayList built in responseMyFolderSongList,
                    // which replaces the "like" songs; arg1 1 means there is no data and only the
                    // label changes.
                    case QQ_UPDATE_MUSIC_MINE_LIKE_LIST:
                        if(msg.arg1 == 0) {
                            MusicConstant.QQMyLikeSongListNew.clear();
                            MusicConstant.QQMyLikeSongListNew.addAll((List<MySong>) msg.obj);
                            if (MusicConstant.QQMyLikeSongListNew.size() > 0) {
                                txt_mine_like_count.setText("共" + MusicConstant.QQMyLikeSongListNew.size() + "首");
                            }else{
                                txt_mine_like_count.setText(getViewContext().getResources().getString(R.string.new_music_no_data));
                            }
                        }else if(msg.arg1 == 1){
                            txt_mine_like_count.setText(getViewContext().getResources().getString(R.string.new_music_no_data));
                        }
                        break;

                    // obj is the rank-folder list from responseRankFolder; it is handled like the
                    // recommended list but stored in QQRankFolderNew and slot RANK.
                    case QQ_UPDATE_MUSIC_RANK_LIST:
                        customLoadingDialog.dismissCustomDialog();
                        LinearLayoutManager rankManager = new LinearLayoutManager(getViewContext());
                        rankManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        MusicConstant.QQRankFolderNew.clear();
                        MusicConstant.QQRankFolderNew.addAll((List<Data.FolderInfo>) msg.obj);
                        qqMusicPlayRankAdapter = new QQMusicPlayNewListAdapter(getViewContext(), MusicConstant.QQRankFolderNew);
                        qqMusicPlayNewListAdapters[QQ_MUSIC_RANK] = qqMusicPlayRankAdapter;
                        recycler_qq_music_rank.setLayoutManager(rankManager);
                        recycler_qq_music_rank.setAdapter(qqMusicPlayRankAdapter);
                        // Same decision flow as the other lists, with the remembered position kept
                        // in qqMusicPlayPosition.
                        qqMusicPlayRankAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if(!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                                    //set selected flag set data
                                    MusicConstant.setParamSelectedSource(getViewContext(), 1, getViewContext().getResources().getString(R.string.new_music_selected_qq_music));
                                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_SELECTED_NEWLIST_LIST, QQ_MUSIC_RANK, position, null).sendToTarget();
                                    showTitle = MusicConstant.QQRankFolderNew.get(position).getMainTitle();
                                    MusicConstant.qqMusicNewListPosition = -1;
                                    MusicConstant.qqMusicListPosition = -1;
                                    MusicConstant.qqMusicRadioListPosition = -1;
                                    if (MusicConstant.qqMusicPlayPosition != position) {
                                        MusicConstant.qqMusicPlayPosition = position;
                                        if (customLoadingDialog != null) {
                                            customLoadingDialog.showCustomDialog();
                                        }
                                        if (myPresenter != null) {
                                            try {
                                                myPresenter.requestRankSongList(getViewContext(), MusicConstant.QQRankFolderNew.get(position).getId(),
                                                        MusicConstant.QQRankFolderNew.get(position).getType(), 0);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() != 5) {
                                            if (customLoadingDialog != null) {
                                                customLoadingDialog.showCustomDialog();
                                            }
                                            if (myPresenter != null) {
                                                try {
                                                    myPresenter.requestRankSongList(getViewContext(), MusicConstant.QQRankFolderNew.get(position).getId(),
                                                            MusicConstant.QQRankFolderNew.get(position).getType(), 0);
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            //如果拥有歌曲,则不在发送播放指令,只更新ui
                                            if (MusicConstant.qqMusicRankSongListSize == 0) {
                                                if (MusicConstant.mainMusicView != null) {
                                                    MusicConstant.mainMusicView.addView(10);
                                                    MusicConstant.mainMusicView.setProgressBarStart();
                                                }
                                                //如果获取不到songList,则在发送播放指令,获取音乐信息
                                            } else if (MusicConstant.qqMusicRankSongListSize == 1) {
                                                if (customLoadingDialog != null) {
                                                    customLoadingDialog.showCustomDialog();
                                                }
                                                if (myPresenter != null) {
                                                    try {
                                                        myPresenter.requestRankSongList(getViewContext(), MusicConstant.QQRankFolderNew.get(position).getId(),
                                                                MusicConstant.QQRankFolderNew.get(position).getType(), 0);
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                //信息异常
                                            } else {
                                                if (updateUIHandler != null) {
                                                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_ERROR, 2, 0, null).sendToTarget();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    showToastShort("对讲中，暂时无法播放");
                                }
                            }
                        });
                        updateUIFromData();
                        break;

                    // Posted when the recommended or rank folders fail to load. After the failure
                    // panel is shown, and only if a user folder was tapped earlier, the folder
                    // panel is closed and mainMusicView is told to switch back through
                    // showChangedSelectedVisibilityView(11).
                    case QQ_UPDATE_MUSIC_LOAD_FAILED:
                        customLoadingDialog.dismissCustomDialog();
                        updateUILoadFiled();
                        if(flag){
                            MusicConstant.selectedNewListCount = false;
                            layout_new_list_play_list_content.setVisibility(GONE);
                            layout_qq_music_content.setVisibility(VISIBLE);
                            layout_qq_music_tab_selected.setVisibility(GONE);
                            if (MusicConstant.mainMusicView != null) {
                                MusicConstant.mainMusicView.showChangedSelectedVisibilityView(11);
                            }
                        }
                        break;

                    // Ends a request: arg1 1 comes only from a failed bind status and retries the
                    // local list; a non-zero arg2 is the error code from responseRankSongList and
                    // shows a network-failure toast.
                    case QQ_MUSIC_REQUEST_FINISH:
                        if (customLoadingDialog != null) {
                            customLoadingDialog.dismissCustomDialog();
                        }
                        if (msg.arg1 == 1) {
                            try {
                                myPresenter.requestLocalSongList(getViewContext(), 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        if (msg.arg2 != 0) {
                            showToastShort("网络请求失败，音频获取异常");
                        }
                        break;

                    // arg1 is the index to start from within currentPlayingTrackBean's auto song
                    // list; this also marks this app as the selected source after the play
                    // request.
                    case QQ_UPDATE_MUSIC_ROTATION_NEW_QQ_PROGRESS:
                        if (customLoadingDialog != null) {
                            customLoadingDialog.showCustomDialog();
                        }
                        if (myPresenter != null) {
                            try {
                                myPresenter.requestPlaySong(getViewContext(), MusicConstant.currentPlayingTrackBean.getQqPlayAutoSongList(), msg.arg1);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        MusicConstant.setParamSelectedSource(getViewContext(), 1, getViewContext().getResources().getString(R.string.new_music_selected_qq_music));
                        break;

                    // arg1 1 is sent for an empty folder (no playlist) and 2 for an empty or
                    // unusable song list (no playable songs); other values only dismiss the
                    // dialog.
                    case QQ_UPDATE_MUSIC_ERROR:
                        if(customLoadingDialog != null) {
                            customLoadingDialog.dismissCustomDialog();
                        }
                        if(msg.arg1 == 1){
                            showToastShort("无播放列表");
                        }else if(msg.arg1 == 2){
                            showToastShort("无可播放歌曲");
                        }
                        break;

                    // Posted by responsePlaySong for error code -100.
                    case QQ_LINK_MUSIC_PLAY_ERROR_START_OTHER:
                        QQMusicView.this.showToastShort("获取资源错误，请切换其他资源播放");
                        break;

                    // Posted by responsePlaySong for error code 107.
                    case QQ_MUSIC_NET_SDK_PLAY:
                        QQMusicView.this.showToastShort("当前使用流量播放,请在qq音乐app中操作");
                        break;

                    // arg1 is the playMode value from responseSyncCurrentPlayInfo, and 1 opens the
                    // detail view. obj is the current song, which is looked up in the list named
                    // by qqMusicSourceIndex: 0 local, 1 like, 3 the last folder loaded.
                    case QQ_MUSIC_SHOW_DETAIL_VIEW:
                        Log.e("qqmusicview","MusicConstant.QQ_MUSIC_SHOW_DETAIL_VIEW type:" + msg.arg1);
                        int width = msg.arg1;

                        if (width == 1) {
                            if (MusicConstant.mainMusicView != null) {
                                MusicConstant.mainMusicView.addView(10);
                                MusicConstant.mainMusicView.setProgressBarStart();
                            }
                        }
                        //更新play_detail
                        MySong mySong1 = (MySong) msg.obj;
                        int type1 = MusicConstant.currentPlayingTrackBean.getQqMusicSourceIndex();
                        switch (type1){
                            //本地
                            case 0:
                                // indexOf depends on MySong equality and returns -1 when the song
                                // is not in the list; that -1 is stored as the play index as is.
                                MusicConstant.qqMusicLocalIndex = MusicConstant.QQLocalSongListNew.indexOf(mySong1);
                                MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.qqMusicLocalIndex);
                                if (MusicConstant.mainMusicView != null) {
                                    MusicConstant.mainMusicView.setQQMusicDetailView(mySong1);
                                }
                                if(MusicConstant.musicPlayListView != null){
                                    MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                                }
                                break;

                            //我喜欢
                            case 1:
                                MusicConstant.qqMusicMyLikeIndex = MusicConstant.QQMyLikeSongListNew.indexOf(mySong1);
                                MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.qqMusicMyLikeIndex);

                                if (MusicConstant.mainMusicView != null) {
                                    MusicConstant.mainMusicView.setQQMusicDetailView(mySong1);
                                }
                                if(MusicConstant.musicPlayListView != null){
                                    MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                                }
                                break;

                            //歌单/排行
                            case 3:
                                // Case 3 does not update the play-list highlight itself; the step
                                // after the switch does that for every source index, including
                                // values that match no case and so leave the play index unchanged.
                                MusicConstant.qqMusicOtherIndex = MusicConstant.QQOtherSongListNew.indexOf(mySong1);
                                MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.qqMusicOtherIndex);
                                if (MusicConstant.mainMusicView != null) {
                                    MusicConstant.mainMusicView.setQQMusicDetailView(mySong1);
                                }
                                break;
                        }
                        if(MusicConstant.musicPlayListView != null){
                            MusicConstant.musicPlayListView.musicPlayListAdapter.setItemSelected(MusicConstant.currentPlayingTrackBean.getPlayIndex());
                        }
                        break;

                    // Posted by responseSkipToNextOrPrevious for any non-zero status; the status
                    // travels in obj and is not shown.
                    case QQ_MUSIC_SKIP_NEXT_PREVIOUS:
                        QQMusicView.this.showToastShort("切歌失败");
                        break;

                    // arg2 is the player's error code from responsePlaySong. The listed codes show
                    // their own toasts and change nothing else.
                    case QQ_MUSIC_PLAY_SONG_ERROR:
                        int index1 = msg.arg2;
                        switch (index1){
                            case 4:
                                QQMusicView.this.showToastShort("数字专辑或单曲购买");
                                break;

                            case 103:
                                QQMusicView.this.showToastShort("该歌曲无法播放");
                                break;
                            case 1033:
                                QQMusicView.this.showToastShort("无版权");
                                break;
                            case 1030:
                                QQMusicView.this.showToastShort("试听歌曲");
                                break;
                            case 1031:
                                QQMusicView.this.showToastShort("ErrorCodes.ERROR_PLAY_GREEN_NO_PERMISSION");
                                break;

                            default:
                                QQMusicView.this.showToastShort("播放歌曲失败");

                                // Storing 1 makes a later tap on the same folder request its songs
                                // again instead of only opening the detail view.
                                MusicConstant.qqMusicRankSongListSize = 1;

                                if (myPresenter != null) {
                                    try {
                                        myPresenter.onPause(getViewContext());
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                        break;

                    // Service dropped. If this source was playing, the shared track bean and the
                    // detail view are cleared. All four list indices return to 0, so the next play
                    // starts from the first song, and the resync dialog offers to bind again.
                    case QQ_MUSIC_DISCONNECT:
                        customLoadingDialog.dismissCustomDialog();
                        updateUILoadFiled();
                        if (MusicConstant.currentPlayingTrackBean.getCurrentSource() == 5) {
                            MusicConstant.currentPlayingTrackBean.setPlayIndex(-1);//将qq音乐内存数据清零
                            MusicConstant.currentPlayingTrackBean.setAlbumName("");
                            MusicConstant.currentPlayingTrackBean.setQqPlayAutoSongList(null);
                            MusicConstant.currentPlayingTrackBean.setCurrentSource(-1);

                            if (MusicConstant.mainMusicView != null) {
                                MusicConstant.mainMusicView.setQQMusicDisconnectDetail();
                            }
                        }
                        MusicConstant.qqMusicLocalIndex = 0;
                        MusicConstant.qqMusicMyLikeIndex = 0;
                        MusicConstant.qqMusicRecentIndex = 0;
                        MusicConstant.qqMusicOtherIndex = 0;

                        if (flag) {
                            MusicConstant.selectedNewListCount = false;
                            layout_new_list_play_list_content.setVisibility(GONE);
                            layout_qq_music_content.setVisibility(VISIBLE);
                            layout_qq_music_tab_selected.setVisibility(GONE);
                            if (MusicConstant.mainMusicView != null) {
                                MusicConstant.mainMusicView.showChangedSelectedVisibilityView(11);
                            }
                        }
                        //弹窗提示用户断开
                        showQQMusicSyncDialog(getViewContext());
                        break;

                    // obj is a string result: "1" marks the user as logged in and fetches folders,
                    // "0" shows a login-failed toast, and "2" greets the app and asks for
                    // permission verification. A null result is only logged, and content is shown
                    // in every case.
                    case QQ_MUSIC_LOGIN_SHOW:
                        if (customLoadingDialog != null) {
                            customLoadingDialog.dismissCustomDialog();
                        }
                        String loginResult = (String) msg.obj;
                        if (loginResult != null) {
                            Log.e(TAG, "case MusicConstant.QQ_MUSIC_LOGIN_SHOW loginResult:" + loginResult);
                            if (loginResult.equalsIgnoreCase("1")) {
                                MusicConstant.QQMusic_login = true;
                                try {
                                    myPresenter.requestMyFolder(getViewContext());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else if (loginResult.equalsIgnoreCase("0")) {
                                showToastShort("登录失败!");
                            } else if (loginResult.equalsIgnoreCase("2")){
                                if (myPresenter != null) {
                                    myPresenter.sayHi(getViewContext());
                                    myPresenter.requestVerifyPermissionApi(getViewContext());
                                }
                            }
                        } else {
                            Log.e(TAG, "case MusicConstant.QQ_MUSIC_LOGIN_SHOW loginResult==null");
                        }
                        updateUIFromData();
                        break;

                    // Posted when responseMyFolder reports error code 7; both count labels switch
                    // to the not-logged-in string, so the like and folder tiles ask for login on
                    // their next tap.
                    case QQ_MUSIC_LOGIN_FALSE:
                        MusicConstant.QQMusic_login = false;
                        txt_mine_like_count.setText(getViewContext().getResources().getString(R.string.new_music_no_login));
                        txt_mine_new_list_count.setText(getViewContext().getResources().getString(R.string.new_music_no_login));
                        updateUIFromData();
                        if (customLoadingDialog != null) {
                            customLoadingDialog.dismissCustomDialog();
                        }
                        break;

                    // arg1 is the adapter slot to highlight and arg2 the item position.
                    case QQ_UPDATE_MUSIC_SELECTED_NEWLIST_LIST:
                        setQQMusicAdapterSelectedItem(qqMusicPlayNewListAdapters, msg.arg1, msg.arg2);
                        break;
                }
                // Returning false lets Handler.handleMessage run as well; for a plain Handler that
                // method does nothing.
                return false;
            }
        });
        // Created only after the handler exists, and then used by both the handler cases and the
        // click paths.
        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        customLoadingDialog.setDialogCloseBtnOnClickListener(new CustomLoadingDialog.DialogLoadingClickListener() {
            @Override
            public void onCloseClickListener() {

            }
        });
    }

    /**
     * Stores the presenter whose requests this view issues.
     */
    @Override
    public void setPresenter(QQMusicContract.Presenter presenter) {
        this.myPresenter = presenter;
    }

    /**
     * Transport controls: each one forwards to the presenter when it is set and only prints a
     * RemoteException.
     */
    public void onPlayOrPause(){
        if(myPresenter != null){
            try {
                myPresenter.onPlayOrPause(getViewContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void onPlay(){
        if(myPresenter != null) {
            try {
                myPresenter.onPlay(getViewContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void onPause(){
        if(myPresenter != null) {
            try {
                myPresenter.onPause(getViewContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void skipToNext(){
        if(myPresenter != null) {
            try {
                myPresenter.skipToNext(getViewContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void skipToPrevious(){
        if(myPresenter != null) {
            try {
                myPresenter.skipToPrevious(getViewContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Any exception from stopping the service is swallowed, so this never throws to the caller.
     */
    public void stopService(){
        try {
            if (myPresenter != null) {
                myPresenter.stopService(getViewContext());
            }
        } catch (Exception e) {
        }
    }
    /**
     * view button click event
     * @param id
     */
    public void setViewOnClick(int id){
        switch(id){

            case R.id.btn_qq_music_reload:
                // When the connect flag is set the resync dialog is shown; otherwise the current
                // tab's online list is fetched again, and the mine and radio tabs request nothing.
                if(MusicConstant.QQ_MUSIC_CONNECT_STATE){
                    //加弹窗,提示同步
                    showQQMusicSyncDialog(getViewContext());
                } else{
                    switch (MusicConstant.qqMusicPlayTabCount){
                        case QQ_MUSIC_MINE:
                            break;

                        case QQ_MUSIC_RANK:
                            customLoadingDialog.showCustomDialog();
                            //request detail
                            if (myPresenter != null) {
                                try {
                                    myPresenter.requestRankFolder(getViewContext());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case QQ_MUSIC_RADIO:
                            break;

                        case QQ_MUSIC_SONG_LIST:
                            customLoadingDialog.showCustomDialog();
                            //request detail
                            if (myPresenter != null) {
                                try {
                                    myPresenter.requestRecommendFolder(getViewContext());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                    }
                }
                break;

            // Retries the connection: with errCode -1 the service is bound, with any other
            // non-zero status the local list is requested again; a 0 status only shows the loading
            // dialog.
            case R.id.btn_qq_music_sync:
                //music service connect or service disconnect
                if(customLoadingDialog != null){
                    customLoadingDialog.showCustomDialog();
                }
                if(errCode == -1){
                    myPresenter.pBindService(getViewContext());
                }else if(errCode != 0){
                    try {
                        myPresenter.requestLocalSongList(getViewContext(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Plays the "like" songs. It needs a logged-in state and a non-empty list, and resumes
            // at qqMusicMyLikeIndex with source index 1, which the detail-view case uses to find
            // the song again.
            case R.id.layout_constraint_mine_like:
                if(!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                    if(customLoadingDialog != null){
                        customLoadingDialog.showCustomDialog();
                    }
                    //查看mysong 是否有歌
                    MusicConstant.currentAlblmId = "";
                    if(MusicConstant.QQMusic_login){
                        if(MusicConstant.QQMyLikeSongListNew == null || MusicConstant.QQMyLikeSongListNew.size() == 0){
                            if (updateUIHandler != null) {
                                // Going through the handler means QQ_UPDATE_MUSIC_ERROR also
                                // dismisses the loading dialog shown just above.
                                updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_ERROR, 2, 0, null).sendToTarget();
                            }
                        } else {
                            MusicConstant.currentPlayingTrackBean.setCurrentSource(5);
                            MusicConstant.currentPlayingTrackBean.setQqMusicSourceIndex(1);
                            MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.qqMusicMyLikeIndex);
                            MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_qq_music_mine_like));
                            MusicConstant.currentPlayingTrackBean.setQqPlayAutoSongList(MusicConstant.QQMyLikeSongListNew);

                            if (myPresenter != null) {
                                try {
                                    myPresenter.requestPlaySong(getViewContext(), MusicConstant.QQMyLikeSongListNew, MusicConstant.qqMusicMyLikeIndex);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            MusicConstant.setParamSelectedSource(getViewContext(), 1, getViewContext().getResources().getString(R.string.new_music_selected_qq_music));
                        }
                    }else{
                        myPresenter.requestLoginQQMusic(getViewContext());
                    }
                }else{
                    showToastShort("对讲中，暂时无法播放");
                }
                break;

            // Plays the local songs, but only when the last status was 0; statuses 5 and 7 lead to
            // permission verification or login instead, and other statuses do nothing.
            case R.id.layout_constraint_mine_local:
                if(!Speak.isSpeaking && !Speak.getInstance().isRecording) {
                    if (errCode == 0) {
                        if(customLoadingDialog != null){
                            customLoadingDialog.showCustomDialog();
                        }
                        MusicConstant.currentAlblmId = "";
                        if(MusicConstant.QQLocalSongListNew == null || MusicConstant.QQLocalSongListNew.size() == 0){
                            if (updateUIHandler != null) {
                                updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_ERROR, 2, 0, null).sendToTarget();
                            }
                        } else {
                            MusicConstant.currentPlayingTrackBean.setCurrentSource(5);
                            // Source index 0 makes the detail-view case look up the playing song
                            // in QQLocalSongListNew.
                            MusicConstant.currentPlayingTrackBean.setQqMusicSourceIndex(0);
                            MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.qqMusicLocalIndex);
                            MusicConstant.currentPlayingTrackBean.setAlbumName(getViewContext().getResources().getString(R.string.new_music_local_text));
                            MusicConstant.currentPlayingTrackBean.setQqPlayAutoSongList(MusicConstant.QQLocalSongListNew);

                            if (myPresenter != null) {
                                try {
                                    myPresenter.requestPlaySong(getViewContext(), MusicConstant.QQLocalSongListNew, MusicConstant.qqMusicLocalIndex);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            MusicConstant.setParamSelectedSource(getViewContext(), 1, getViewContext().getResources().getString(R.string.new_music_selected_qq_music));
                        }
                    }else if(errCode == 5){
                        if(myPresenter != null){
                            myPresenter.sayHi(getViewContext());
                            myPresenter.requestVerifyPermissionApi(getViewContext());
                        }
                    }else if(errCode == 7){
                        if(myPresenter != null){
                            myPresenter.requestLoginQQMusic(getViewContext());
                        }
                    }
                }else{
                    showToastShort("对讲中，暂时无法播放");
                }
                break;

            case R.id.layout_constraint_mine_recent:
                showToastShort("未实现");
                break;

            // Opens the user-folder panel when logged in. Example: stored folders [first, A, B]
            // become QQMyFolderNew [A, B], and then QQ_UPDATE_MUSIC_NEW_LIST_LIST builds the
            // adapter. With one folder or none, the no-data text is shown instead.
            case R.id.layout_constraint_mine_new_list:
                MusicConstant.selectedNewListCount = true;
                if(MusicConstant.QQMusic_login) {
                    layout_new_list_play_list_content.setVisibility(VISIBLE);
                    layout_qq_music_content.setVisibility(GONE);
                    layout_qq_music_tab_selected.setVisibility(GONE);
                    if (MusicConstant.mainMusicView != null) {
                        MusicConstant.mainMusicView.showChangedSelectedGoneView(12);
                    }
                    if (MusicConstant.QQMyNewListFolderNew != null && MusicConstant.QQMyNewListFolderNew.size() > 1){
                        MusicConstant.QQMyFolderNew.clear();
                        MusicConstant.QQMyFolderNew.addAll(MusicConstant.QQMyNewListFolderNew);
                        // Drops the first folder, because responseMyFolder already uses it for the
                        // "like" tile.
                        MusicConstant.QQMyFolderNew.remove(0);
                        recycler_new_list_list.setVisibility(VISIBLE);
                        txt_new_list_nodata.setVisibility(GONE);
                        updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_NEW_LIST_LIST, 0, 0, null).sendToTarget();
                    } else {
                        recycler_new_list_list.setVisibility(GONE);
                        txt_new_list_nodata.setVisibility(VISIBLE);
                    }
                } else{
                    myPresenter.requestLoginQQMusic(getViewContext());
                }
                break;

            case R.id.layout_qq_music_mine:
                // Switching to "mine" only re-shows content; its data comes from the startup
                // chain.
                selectedQQMusicUITab(4, QQ_MUSIC_MINE, tabTextView, tabImageView, tabView);
                updateUIFromData();
                break;

            // Uses the cached recommended folders when there are any, otherwise fetches them. The
            // loading dialog is shown only if the last load succeeded, so a failed state keeps its
            // failure panel without a spinner.
            case R.id.layout_qq_music_song_list:
                selectedQQMusicUITab(4, QQ_MUSIC_SONG_LIST, tabTextView, tabImageView, tabView);
                if(MusicConstant.QQOnLineFolderNew.size() > 0){
                    updateUIFromData();
                }else {
                    if(MusicConstant.qqMusicIsLoadSuccess){
                        customLoadingDialog.showCustomDialog();
                    }
                    //request detail
                    if (myPresenter != null) {
                        try {
                            myPresenter.requestRecommendFolder(getViewContext());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // Same as the song-list tab, but for the rank folders.
            case R.id.layout_qq_music_rank:
                selectedQQMusicUITab(4, QQ_MUSIC_RANK, tabTextView, tabImageView, tabView);
                if(MusicConstant.QQRankFolderNew.size() > 0){
                    updateUIFromData();
                }else {
                    if(MusicConstant.qqMusicIsLoadSuccess){
                        customLoadingDialog.showCustomDialog();
                    }
                    //request detail
                    if (myPresenter != null) {
                        try {
                            myPresenter.requestRankFolder(getViewContext());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case R.id.layout_qq_music_radio:
                break;

            // Closes the folder panel and restores the main content and tab strip, telling
            // mainMusicView to switch back with showChangedSelectedVisibilityView(11).
            case R.id.layout_selected_constraint_new_list:
                MusicConstant.selectedNewListCount = false;
                layout_new_list_play_list_content.setVisibility(GONE);
                layout_qq_music_content.setVisibility(VISIBLE);
                layout_qq_music_tab_selected.setVisibility(VISIBLE);
                if (MusicConstant.mainMusicView != null) {
                    MusicConstant.mainMusicView.showChangedSelectedVisibilityView(11);
                }
                break;

            // Hands the download address to whatever activity handles ACTION_VIEW for it.
            case R.id.txt_qqmusic_download:
                String qqMusicUrl = "http://dldir1.qq.com/music/clntupate/QQMusic72282.apk";
                Uri uri = Uri.parse(qqMusicUrl);
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                getViewContext().startActivity(downloadIntent);
                break;

        }
    }

    /**
     * check QQMusic if have install and client is connected
     * @param context
     * @param uri
     */
    public void checkQQMusicSync(Context context, String uri) {
        boolean bb = MusicUtils.isAvilible(context, uri);
        if (bb) {
            layout_qq_music_sync.setVisibility(VISIBLE);
            layout_qq_music_download.setVisibility(GONE);
            layout_qq_music_content.setVisibility(GONE);
            layout_qq_music_tab_selected.setVisibility(GONE);
            layout_qq_music_load_filed.setVisibility(GONE);
        } else {
            layout_qq_music_download.setVisibility(VISIBLE);
            layout_qq_music_content.setVisibility(GONE);
            layout_qq_music_tab_selected.setVisibility(GONE);
            layout_qq_music_sync.setVisibility(GONE);
            layout_qq_music_load_filed.setVisibility(GONE);
            Spanned spanned = Html.fromHtml(getResources().getString(R.string.qqmusic_text_download01) +
                    "<font color='#37A4ff'>" + getResources().getString(R.string.qqmusic_text_download02) + "</font>" +
                    getResources().getString(R.string.qqmusic_text_download03));
            txt_qqmusic_download.setText(spanned);
        }
    }

    /**
     * set qqmusic data show
     */
    public void updateUIFromData(){
        MusicConstant.qqMusicIsLoadSuccess = true;
        layout_qq_music_sync.setVisibility(GONE);
        layout_qq_music_download.setVisibility(GONE);
        layout_qq_music_load_filed.setVisibility(GONE);
        layout_qq_music_content.setVisibility(VISIBLE);
        layout_qq_music_tab_selected.setVisibility(VISIBLE);
    }

    /**
     * Clears the success flag, shows the failure panel and hides the tabs; content stays visible
     * underneath.
     */
    public void updateUILoadFiled() {
        MusicConstant.qqMusicIsLoadSuccess = false;
        layout_qq_music_load_filed.setVisibility(VISIBLE);
        layout_qq_music_sync.setVisibility(GONE);
        layout_qq_music_download.setVisibility(GONE);
        layout_qq_music_content.setVisibility(VISIBLE);
        layout_qq_music_tab_selected.setVisibility(GONE);
    }

    /**
     * ui select tab
     * @param tabSize
     * @param position 0:mine; 1:song list; 2:rank; 3:radio
     * @param textView
     * @param imageView
     * @param view
     */
    public void selectedQQMusicUITab(int tabSize, int position, TextView[] textView, ImageView[] imageView, View[] view){
        for (int index = 0; index < tabSize; index++) {
            if(index == position){
                MusicConstant.qqMusicPlayTabCount = index;
                textView[index].setTextColor(getViewContext().getResources().getColor(R.color.music_play_bar_color));
                imageView[index].setVisibility(VISIBLE);
                view[index].setVisibility(VISIBLE);
            }else{
                textView[index].setTextColor(getViewContext().getResources().getColor(R.color.music_play_bar_songname));
                imageView[index].setVisibility(GONE);
                view[index].setVisibility(GONE);
            }
        }
    }

    //弹窗提示qq音乐重新同步
    private void showQQMusicSyncDialog(Context context) {
        final CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(context.getResources().getString(R.string.new_music_qq_disconnect_toast));
        customDialog.setTitleBold();
        customDialog.setCancelText(context.getResources().getString(R.string.new_music_qq_reload));
        customDialog.setConfirmText(context.getResources().getString(R.string.new_music_qq_cancel));
        customDialog.setCancelTextColor(context.getResources().getColor(R.color.music_play_bar_color));
        customDialog.setConfirmTextColor(context.getResources().getColor(R.color.music_play_bar_art_name));
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                customDialog.dismissDialog();
            }

            @Override
            public void onCancelClickListener() {
                customDialog.dismissDialog();
                if (customLoadingDialog != null) {
                    customLoadingDialog.showCustomDialog();
                }
                if (errCode == -1) {
                    myPresenter.pBindService(getViewContext());
                } else if (errCode != 0) {
                    try {
                        myPresenter.requestLocalSongList(getViewContext(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        customDialog.showCustomDialog();
    }

    /**
     * Example: selectedAdapter 1 with selectedPosition 3 highlights item 3 in slot 1 and sets -1
     * on every other non-null slot; a selectedAdapter outside the array clears all of them.
     */
    public void setQQMusicAdapterSelectedItem(QQMusicPlayNewListAdapter[] adapters, int selectedAdapter, int selectedPosition){
        for (int i = 0; i < adapters.length; i++) {
            if(i != selectedAdapter){
                if (adapters[i] != null) {
                    adapters[i].setItemSelected(-1);
                }
            }else{
                if (adapters[i] != null) {
                    adapters[i].setItemSelected(selectedPosition);
                }
            }
        }
    }

    /**
     * Forwards the requested mode; the result returns through responseChangePlayMode.
     */
    public void setPlayMode(int mode) {
        if (myPresenter != null) {
            try {
                myPresenter.setPlayMode(getViewContext(), mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**  ----------------------------------------------------------------------------------------
     *
     *                            Music connection interaction
     *
     *   ----------------------------------------------------------------------------------------
     */

    /**
     *
     * @param status   pBindService status
     */
    @Override
    public void viewOnServiceConnected(int status) {
        errCode = status;
        if(status == 0){
            updateUIHandler.obtainMessage(QQ_MUSIC_SERVICE_CONNECT, 0, 0, null).sendToTarget();
        }else{
            if(updateUIHandler != null){
                updateUIHandler.obtainMessage(QQ_MUSIC_REQUEST_FINISH, 1, 0, null).sendToTarget();
            }
        }
        Log.e(TAG, "viewOnServiceConnected errorCode:" + status );
    }

    @Override
    public void viewOnServiceDisConnected() {
        // Resetting errCode to -1 makes the next sync or resync bind the service again instead of
        // only re-requesting data.
        Log.e(TAG, "viewOnServiceDisConnected");
        errCode = -1;
        if(updateUIHandler != null){
            updateUIHandler.obtainMessage(QQ_MUSIC_DISCONNECT, 0, 0, null).sendToTarget();
        }
    }

    /**
     * Its status drives the local tile: 0 passes the list on, while other codes only end the
     * request and stay in errCode for the next tap.
     */
    @Override
    public void responseLocalSongList(List<MySong> localSongList, int errorCode) {
        errCode = errorCode;
        if(errorCode == 0){
            if(updateUIHandler != null){
                updateUIHandler.obtainMessage(QQ_MUSIC_LOCAL_SONGLIST, 0, 0, localSongList).sendToTarget();
            }
        }else{
            if(updateUIHandler != null){
                updateUIHandler.obtainMessage(QQ_MUSIC_REQUEST_FINISH, 0, 0, null).sendToTarget();
            }
        }
    }
    /**
     * On success the user counts as logged in, the first folder's songs are requested for the
     * "like" tile, and all folders are kept for the folder panel. A null or empty result marks
     * "like" as empty, and the count then shows no data.
     */
    @Override
    public void responseMyFolder(List<Data.FolderInfo> myFolderList, int errorCode) {
        if(errorCode == 0){
            if(updateUIHandler != null){
                updateUIHandler.obtainMessage(QQ_MUSIC_REQUEST_FINISH, 0, 0, null).sendToTarget();
            }
            MusicConstant.QQMusic_login = true;
            if(myFolderList != null){
                if(myFolderList.size() >= 1){
                    try {
                        if(myPresenter != null) {
                            myPresenter.requestMyFolderSongList(getViewContext(), myFolderList.get(0).getId(), myFolderList.get(0).getType(), 0);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    MusicConstant.QQMyNewListFolderNew.clear();
                    MusicConstant.QQMyNewListFolderNew.addAll(myFolderList);
                    if (updateUIHandler != null) {
                        updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_NEW_LIST_COUNT, 0, 0, null).sendToTarget();
                    }
                }else{
                    if (updateUIHandler != null) {
                        updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_LIKE_LIST, 1, 0, null).sendToTarget();
                        updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_NEW_LIST_COUNT, 0, 0, null).sendToTarget();
                    }
                }
            }else{
                if (updateUIHandler != null) {
                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_LIKE_LIST, 1, 0, null).sendToTarget();
                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_NEW_LIST_COUNT, 0, 0, null).sendToTarget();
                }
            }
        } else if(errorCode == 7){
            //请求登录
            updateUIHandler.obtainMessage(QQ_MUSIC_LOGIN_FALSE, 0, 0, null).sendToTarget();
        }else{
            if(updateUIHandler != null){
                updateUIHandler.obtainMessage(QQ_MUSIC_REQUEST_FINISH, 0, 0, null).sendToTarget();
            }
        }
    }
    /**
     * The songs are copied into a new ArrayList before posting, so the handler works on its own
     * list.
     */
    @Override
    public void responseMyFolderSongList(List<MySong> myFolder, int errorCode) {
        if(errorCode == 0){
            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_LIKE_LIST, 0, 0, new ArrayList<>(myFolder)).sendToTarget();
        }else{
            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_MINE_LIKE_LIST, 1, 0, null).sendToTarget();
        }
    }
    /**
     * A failure posts LOAD_FAILED with arg1 1, while responseRankFolder posts arg1 2.
     */
    @Override
    public void responseRecommendFolder(List<Data.FolderInfo> recommendFolderList, int errorCode) {
        if(errorCode == 0) {
            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_SONG_LIST_OR_RANK_LIST, 0, 0, recommendFolderList).sendToTarget();
        }else{
            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_LOAD_FAILED, 1, 0, null).sendToTarget();
        }
    }
    @Override
    public void responseRankFolder(List<Data.FolderInfo> rankFolderList, int errorCode) {
        if(errorCode == 0) {
            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_RANK_LIST, 0, 0, rankFolderList).sendToTarget();
        }else{
            updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_LOAD_FAILED, 2, 0, null).sendToTarget();
        }
    }

    /**
     * The request is always ended first, which dismisses the loading dialog. Codes 0 and any code
     * not handled below fetch the current play info, and unhandled codes also post PLAY_SONG_ERROR
     * with the code in arg2.
     */
    @Override
    public void responsePlaySong(int errorCode) {

        if(updateUIHandler != null){
            updateUIHandler.obtainMessage(QQ_MUSIC_REQUEST_FINISH, 0, 0, null).sendToTarget();
        }

        if(errorCode == 0){
            //恢复播放状态,并更新ui信息
            //获取当前播放信息
            if(myPresenter != null) {
                try {
                    // The result comes back through responseSyncCurrentPlayInfo, which updates the
                    // detail view and the play-list highlight.
                    myPresenter.syncCurrentPlayInfo(getViewContext(), 1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }else if(errorCode == 107){
            if(updateUIHandler != null){
                updateUIHandler.obtainMessage(QQ_MUSIC_NET_SDK_PLAY, 0, 0, null).sendToTarget();
            }
        }else if(errorCode == -100){
            if (updateUIHandler != null) {
                updateUIHandler.obtainMessage(QQ_LINK_MUSIC_PLAY_ERROR_START_OTHER).sendToTarget();
            }
        }else{
            //获取当前播放信息
            if(myPresenter != null) {
                try {
                    myPresenter.syncCurrentPlayInfo(getViewContext(), 1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (updateUIHandler != null) {
                updateUIHandler.obtainMessage(QQ_MUSIC_PLAY_SONG_ERROR, 1, errorCode, null).sendToTarget();
            }
        }
    }

    /**
     * Sets qqMusicRankSongListSize for the next tap on the same folder: -1 when the list is empty,
     * 0 after a successful load, 1 on error. A loaded list replaces QQOtherSongListNew and becomes
     * the current track source (source 5, index 3, album showTitle), and playback starts at its
     * first song.
     */
    @Override
    public void responseRankSongList(List<MySong> rankSongList, int errorCode) {
        if(errorCode == 0){
            if(rankSongList == null || rankSongList.size() == 0){
                MusicConstant.qqMusicRankSongListSize = -1;

                //错误,数据为空
                if(updateUIHandler != null) {
                    updateUIHandler.obtainMessage(QQ_UPDATE_MUSIC_ERROR, 1, 0, null).sendToTarget();
                }
            }else{
                MusicConstant.QQOtherSongListNew.clear();
                // Each newly loaded folder starts from its first song, whatever was playing
                // before.
                MusicConstant.qqMusicOtherIndex = 0;
                MusicConstant.qqMusicRankSongListSize = 0;
                MusicConstant.QQOtherSongListNew.addAll(rankSongList);

                MusicConstant.currentPlayingTrackBean.setCurrentSource(5);
                MusicConstant.currentPlayingTrackBean.setQqMusicSourceIndex(3);
                MusicConstant.currentPlayingTrackBean.setPlayIndex(MusicConstant.qqMusicOtherIndex);
                MusicConstant.currentPlayingTrackBean.setAlbumName(showTitle);
                MusicConstant.currentPlayingTrackBean.setQqPlayAutoSongList(MusicConstant.QQOtherSongListNew);
                MusicConstant.currentAlblmId = MusicConstant.currentPlayingTrackBean.getAlbumId();

                if(myPresenter != null) {
                    try {
                        myPresenter.requestPlaySong(getViewContext(), MusicConstant.QQOtherSongListNew, MusicConstant.qqMusicOtherIndex);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // The error code travels in arg2, so QQ_MUSIC_REQUEST_FINISH shows its network-failure
            // toast.
            MusicConstant.qqMusicRankSongListSize = 1;
            //错误,数据异常
            if(updateUIHandler != null) {
                updateUIHandler.obtainMessage(QQ_MUSIC_REQUEST_FINISH, 0, errorCode, null).sendToTarget();
            }
        }
    }
    /**
     * Only the song and playMode are passed to the handler; playMode arrives there as arg1.
     */
    @Override
    public void responseSyncCurrentPlayInfo(MySong song, int curSongIndex, long totalPlayTime, long curPlayPosition, int playMode) {

        if (updateUIHandler != null) {
            updateUIHandler.obtainMessage(QQ_MUSIC_SHOW_DETAIL_VIEW, playMode, 0, song).sendToTarget();
        }
    }

    @Override
    public void responseCurrentPlayState(int curPlayState) {
        // The play state is mapped to a boolean and pushed straight to mainMusicView, without
        // going through the handler.
        boolean state = isPlaying(curPlayState);

        if(MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.setPlayPauseState(state);
        }
    }

    @Override
    public void responseChangePlayMode(int playMode) {
        // Applied directly to the static playDetailView when it exists.
        if (MainMusicView.playDetailView != null) {
            MainMusicView.playDetailView.setPlayMode(playMode);
        }
    }

    @Override
    public void responseCurrentTime(long totalPlayTime, long curPlayPosition) {
        // Progress values go straight to mainMusicView on every call.
        if(MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.setProgressBarQQMusic(totalPlayTime, curPlayPosition);
        }
    }

    @Override
    public void responseSkipToNextOrPrevious(int status) {
        // A 0 status means the skip worked and nothing is shown; any other status triggers the
        // skip-failed toast.
        if(status != 0) {
            if (updateUIHandler != null) {
                updateUIHandler.obtainMessage(QQ_MUSIC_SKIP_NEXT_PREVIOUS, status).sendToTarget();
            }
        }
    }

    /**
     * judge qq music play state is or no
     * @param curPlayState
     * @return
     */
    public boolean isPlaying(int curPlayState) {
        return curPlayState == 4
                || curPlayState == 1
                || curPlayState == 2
                || curPlayState == 3
                || curPlayState == 10;
    }
}
