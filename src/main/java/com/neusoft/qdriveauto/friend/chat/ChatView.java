/*
 * Runs one friend's chat screen: it builds the list, title and ChatButton footer, loads history
 * through ChatPresenter, and takes new TalkBean events from EventBus, appending them and sending
 * the user's own unsynced ones. Send results return through updateItemTalkShow, which swaps rows
 * by location_id. Tapping rows plays voice clips with an icon animation, resends failed messages,
 * or opens location and user detail pages. One AnimationDrawable field tracks the playing clip so
 * that recording, pause, focus loss and a new clip can all stop it. The EventBus and PushMessage
 * registrations made in init are undone in viewDestroy.
 */
package com.neusoft.qdriveauto.friend.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.FriendView;
import com.neusoft.qdriveauto.friend.chat.adapter.ChatAdapter;
import com.neusoft.qdriveauto.friend.frienddetail.FriendDetailView;
import com.neusoft.qdriveauto.mapnavi.mapfriendselect.MapFriendSelectView;
import com.neusoft.qdriveauto.mapnavi.mappoidetail.MapPoiDetailView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationDetailView;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.bean.locationbean.DelFriendBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.push.PushMessage;
import com.neusoft.qdsdk.push.PushTalkRead;
import com.neusoft.qdsdk.speak.ChatPlayAnimInterface;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.ChatUtils;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.FileUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天类（聊天View处理，执行对聊天的语音录制，播放，聊天结果打包存储）
 */

public class ChatView extends BaseLayoutView implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, PushTalkRead, ChatContract.View, ChatButton.RecordVoice, AudioManager.OnAudioFocusChangeListener {

    /**
     * Holds the location_id values of messages the user chose to resend. While an id is present,
     * any update or event for it re-sorts the whole list by create_time instead of refreshing one
     * row. Entries are never removed here.
     */
    private Map<String, String> failedSendMap = new HashMap<>();

    @ViewInject(R.id.ctv_title)
    private CustomTitleView titleView;

    @ViewInject(R.id.btn_chat)
    private ChatButton chatButton;

    @ViewInject(R.id.refresh_chat)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.rv_chat)
    private RecyclerView rvChat;

    /**
     * Stays zero unless the view is built through the Bundle constructor. init uses it for the
     * footer, the friend record and the first page, so it has to be set before init runs.
     */
    private int friendId;
    private ChatAdapter chatAdapter;


    private CustomDialog customDialog;

    private DBUserBean myFriendBean;
    private ChatContract.Presenter mPresenter;


    public ChatView(Context context) {
        super(context);
        init(context);
    }

    public ChatView(Context context, Bundle bundle) {
        super(context, bundle);
        // Read before init because init immediately loads data for this friend; a missing key
        // gives 0.
        friendId = bundle.getInt("FRIEND_ID", 0);
        init(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Registered here and unregistered in viewDestroy, so the @Subscribe methods below only
        // receive events while the page is alive.
        EventBus.getDefault().register(this);
        inflate(context, R.layout.layout_chat_friend, this);
        MyXUtils.initViewInject(this);

        //创建P，注入跟View
        mPresenter = new ChatPresenter(this);
        //设置聊天音频焦点
        ChatUtils.setChatAudioFocusListener(this);


        // The footer needs the friend id to create its BaseChatView, and needs this view as
        // RecordVoice so the playback animation stops when recording starts.
        chatButton.setFriendId(friendId);
        chatButton.setRecordVoice(this);
        // Lets PushMessage ask readFriendTalk which friend is on screen; cleared again in
        // viewDestroy.
        PushMessage.getInstance().setRead(this);

        FileUtils.createOrExistsDir(ChatUtils.CHAT_IMAGE_PATH);
        FileUtils.createOrExistsDir(ChatUtils.CHAT_PATH);

        //初始化适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvChat.setLayoutManager(linearLayoutManager);
        // getNickname is called on this record directly, so the friend must exist in DBUtils when
        // the page opens.
        myFriendBean = DBUtils.User.getMyFriendBean(friendId);

        titleView.setTitle(myFriendBean.getNickname());

        titleView.setRightImage(ContextCompat.getDrawable(getViewContext(), R.drawable.selector_btn_user_details), new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("USER_ID", friendId);
                bundle.putString("USER_NUM", myFriendBean.getUserNum());
                bundle.putInt("USER_TYPE", 2);
                // USER_TYPE 2 marks the friend's detail page, as opposed to the 1 used below when
                // the user taps their own head.
                addViewToPage(5, new FriendDetailView(getViewContext(), bundle), true);
            }
        });
        // Starts empty and must be attached before initChatList, which fills it through
        // initTalkList.
        chatAdapter = new ChatAdapter(null);
        rvChat.setAdapter(chatAdapter);
        chatAdapter.setOnItemChildClickListener(this);
        mPresenter.initChatList(friendId);
        refreshLayout.setOnRefreshListener(this);

        chatButton.setSendLocationOnClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("MAP_FRIEND_SELECT_FRIEND_ID", friendId);
                addViewToPage(5, new MapFriendSelectView(mContext,bundle),true);
            }
        });
    }

    //下拉加载更早的聊天记录
    @Override
    public void onRefresh() {
        // Pages backwards from the oldest loaded row: index 0 holds the earliest create_time, and
        // the next older page is inserted at the front. With nothing loaded there is no anchor
        // time, so the spinner stops at once with the top-reached toast.
        if (chatAdapter.getData().size() > 0) {
            // The query runs one second later on this thread's looper, so the refresh spinner
            // stays visible for at least that long.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<TalkBean> talkList = DBUtils.Talk.getPageChat(friendId, chatAdapter.getData().get(0).getCreate_time());
                    if (talkList.size() > 0) {
                        chatAdapter.addData(0, talkList);
                        refreshLayout.setRefreshing(false);

                    } else {
                        showToastShort("已经到顶了");
                        refreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        } else {
            showToastShort("已经到顶了");
            refreshLayout.setRefreshing(false);
        }
    }


    //接收聊天消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTalkMessage(TalkBean talkBean) {

        // Appends the event only when it belongs to this friend (isTalk false), then applies the
        // scroll rule in moveToLast.
        moveToLast(talkBean, false);

        // Only speak_per 0 with synchronizationType 0 is sent through the presenter; every other
        // event is just displayed.
        if (talkBean.getSpeak_per() == 0 && talkBean.getSynchronizationType() == 0) {
            mPresenter.sendChatMessage(talkBean);
        }
        // When this id was resent before, the whole list is sorted oldest first and redrawn.
        if (failedSendMap.get(talkBean.getLocation_id()) != null) {
            Collections.sort(chatAdapter.getData(), new Comparator<TalkBean>() {
                @Override
                public int compare(TalkBean talkBean, TalkBean talkBean1) {
                    // The difference is reduced to its sign rather than cast to int, so a gap
                    // beyond the int range cannot flip the order.
                    long a = talkBean.getCreate_time() - talkBean1.getCreate_time();
                    return a > 0 ? 1 : (a < 0 ? -1 : 0);
                }
            });
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delFriend(DelFriendBean delFriendBean) {
        // Returns to the friend list only when the deleted friend is the one this chat is open
        // for.
        if (this.friendId == delFriendBean.getUserFriendId()) {
            pageBack(FriendView.class);
        }
    }


    //列表子控件点击事件
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        final int chat_type = chatAdapter.getData().get(position).getChat_type();

        final TalkBean talkBean = chatAdapter.getData().get(position);
        ChatLog.e("===onItemChildClick====" + new Gson().toJson(talkBean));

        switch (view.getId()) {
            case R.id.ll_friend_speak:
                // Only chat_type 2 rows play audio; taps on other friend bubbles do nothing here.
                if (chat_type == 2) {
                    // While getRecordState() is 1 the tap is ignored, so playback never starts
                    // during a recording.
                    if (chatButton.getRecordState() == 1) {
                        return;
                    }
                    final ImageView iv_friend_speak = (ImageView) chatAdapter.getViewByPosition(rvChat, position, R.id.iv_friend_speak);
                    // A clip that is already animating is set to frame 3 and stopped first, and
                    // the footer recorder is stopped, before this clip goes to ChatUtils.
                    if (animationDrawable != null) {
                        animationDrawable.selectDrawable(3);
                        animationDrawable.stop();
                    }
                    chatButton.stopRecorder(true);
                    ChatUtils.playOrStopChat(talkBean, new ChatPlayAnimInterface() {

                        @Override
                        public void startPlay() {
                            // The field is reassigned to this row's drawable so that later stop
                            // paths (another tap, recording, pause, focus loss) reset this icon.
                            animationDrawable = (AnimationDrawable) iv_friend_speak.getDrawable();
                            animationDrawable.start();
                        }

                        @Override
                        public void stopPlay() {

                            animationDrawable.selectDrawable(3);
                            animationDrawable.stop();
                        }

                        @Override
                        public void onFailed(String s) {
                            showToastShort(s);

                            animationDrawable.selectDrawable(3);
                            animationDrawable.stop();
                        }
                    });
                    // Only the friend's bubbles are marked read, on the adapter's in-memory bean.
                    // The full redraw rebinds rows from is_read.
                    if (talkBean.getIs_read() != 1) {
                        ChatLog.e("talkBean.getIs_read()!=1");

                        talkBean.setIs_read(1);
                    }
                    chatAdapter.notifyDataSetChanged();


                }
                break;
            case R.id.ll_my_speak:
                //录音时禁止播放
                if (chat_type == 2) {
                    if (chatButton.getRecordState() == 1) {
                        return;
                    }
                    // Same flow as the friend branch, except nothing is marked read.
                    final ImageView iv_my_speak = (ImageView) chatAdapter.getViewByPosition(rvChat, position, R.id.iv_my_speak);
                    if (animationDrawable != null) {
                        animationDrawable.selectDrawable(3);
                        animationDrawable.stop();
                    }
                    chatButton.stopRecorder(true);
                    ChatUtils.playOrStopChat(talkBean, new ChatPlayAnimInterface() {


                        @Override
                        public void startPlay() {
                            animationDrawable = (AnimationDrawable) iv_my_speak.getDrawable();
                            animationDrawable.start();
                        }

                        @Override
                        public void stopPlay() {
                            animationDrawable.selectDrawable(3);
                            animationDrawable.stop();

                        }

                        @Override
                        public void onFailed(String s) {

                            showToastShort(s);
                            animationDrawable.selectDrawable(3);
                            animationDrawable.stop();
                        }
                    });
                }
                break;
            case R.id.send_fail_iv:
                // Creates a new dialog per tap. Confirming stores the id in failedSendMap before
                // sending, so the result and any echoed event re-sort the list by time instead of
                // updating one row.
                customDialog = new CustomDialog(getViewContext());
                customDialog.setTitle("确认重新发送此消息？");
                customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                    @Override
                    public void onConfirmClickListener() {
                        failedSendMap.put(talkBean.getLocation_id(), talkBean.getLocation_id());
                        mPresenter.sendChatMessage(talkBean);
                    }

                    @Override
                    public void onCancelClickListener() {

                    }
                });
                customDialog.showCustomDialog();
                break;
            case R.id.ll_friend_location:
            case R.id.ll_my_location:

                MyPoiBean myPoiBean = new MyPoiBean();
                // lat and log are stored as strings. Double.parseDouble throws on a null or
                // non-numeric value, and nothing here catches it.
                myPoiBean.setLatitude(Double.parseDouble(chatAdapter.getData().get(position).getLat()));
                myPoiBean.setLongitude(Double.parseDouble(chatAdapter.getData().get(position).getLog()));
                myPoiBean.setTitle(chatAdapter.getData().get(position).getLocationName());
                myPoiBean.setAddress(chatAdapter.getData().get(position).getLocationAddress());
                MapPoiDetailView poiDetailView = new MapPoiDetailView(getViewContext(), myPoiBean, CustomLocationDetailView.DETAIL_TYPE.GO_HERE, false);
                addViewToPage(5, poiDetailView, true);
                break;
            case R.id.iv_my_head:
            case R.id.iv_friend_head:
                Bundle userBundle = new Bundle();
                // The tapped view id picks the side. My head gives the logged-in user's id and
                // number with USER_TYPE 1. The friend's head gives the row's friend_id, this
                // chat's friend number and USER_TYPE 2.
                userBundle.putInt("USER_ID", view.getId() == R.id.iv_my_head ? UserUtils.getUserId() : chatAdapter.getData().get(position).getFriend_id());
                userBundle.putString("USER_NUM", view.getId() == R.id.iv_my_head ? UserUtils.getInstance().getUserInfo().getUserNum() : myFriendBean.getUserNum());
                userBundle.putInt("USER_TYPE", view.getId() == R.id.iv_my_head ? 1 : 2);
                FriendDetailView detailsView = new FriendDetailView(getViewContext(), userBundle);
                addViewToPage(5, detailsView, true);
                break;
        }
    }


    @Override
    public void viewDestroy() {
        super.viewDestroy();

        // Undoes the two registrations from init; without this, EventBus would keep delivering
        // events to a destroyed view.
        EventBus.getDefault().unregister(this);
        PushMessage.getInstance().setRead(null);
    }

    @Override
    public int readFriendTalk() {
        return friendId;
    }


    /**************************** MVP方法实现  *****************************************************/

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        // Replaces the presenter created in init; later loads and sends go to whichever presenter
        // was set last.
        this.mPresenter = presenter;
    }

    /**
     * Left empty; incoming messages are added by getTalkMessage through moveToLast instead.
     */
    @Override
    public void addTalkBean(TalkBean talkBean) {

    }

    @Override
    public void updateItemTalkShow(TalkBean talkBean) {

        // Replaces every row whose location_id matches the returned bean; the loop does not stop
        // at the first match.
        for (int i = 0; i < chatAdapter.getData().size(); i++) {
            if (talkBean.getLocation_id().equals(chatAdapter.getData().get(i).getLocation_id())) {
                chatAdapter.getData().set(i, talkBean);
                // For a resent id the whole list is re-sorted by create_time and redrawn;
                // otherwise only row i is refreshed.
                if (failedSendMap.get(talkBean.getLocation_id()) != null) {
                    Collections.sort(chatAdapter.getData(), new Comparator<TalkBean>() {
                        @Override
                        public int compare(TalkBean talkBean, TalkBean talkBean1) {
                            long a = talkBean.getCreate_time() - talkBean1.getCreate_time();
                            if (a > 0)
                                return 1;
                            else if (a < 0)
                                return -1;
                            else
                                return 0;
                        }
                    });

                    chatAdapter.notifyDataSetChanged();
                } else {
                    chatAdapter.notifyItemChanged(i);
                }
            }
        }
        // isTalk true skips the append, so only the scroll rule runs.
        moveToLast(talkBean, true);

    }

    @Override
    public void initTalkList(List<TalkBean> list) {
        // Replaces the adapter's list and jumps to the newest message at the end, if there is one.
        chatAdapter.setNewData(list);
        if (chatAdapter.getData().size() > 0) {
            rvChat.scrollToPosition(chatAdapter.getData().size() - 1);
        }
    }

    @Override
    public void addTalkList(List<TalkBean> list) {
        // Appends at the end, unlike onRefresh, which inserts older pages at index 0.
        chatAdapter.addData(list);
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // Returns to the previous page when the friend is no longer in the friend cache.
        if (CaCheUtils.Friend.getUserFriend(friendId) == null) {
            pageBack();
        }
    }


    @Override
    public void startRecord() {
        // Called by ChatButton.startChat just before recording starts; any playing icon is set to
        // frame 3 and stopped.
        if (animationDrawable != null) {
            animationDrawable.selectDrawable(3);
            animationDrawable.stop();
        }
    }

    /**
     * lastPosition is read before any append, so it reflects what the user saw. speak_per 0 always
     * scrolls to the end; otherwise the list follows only when the last visible row is within the
     * final two. Example: with 10 rows, last visible 9 and one row appended, 9 >= 11 - 2, so it
     * scrolls to 10; with last visible 5 it stays put.
     */
    private void moveToLast(TalkBean talkBean, boolean isTalk) {
        RecyclerView.LayoutManager layoutManager = rvChat.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Events for other friends are not appended, but the scroll rule below still runs.
            if (!isTalk && talkBean.getFriend_id() == friendId) {
                chatAdapter.addData(talkBean);
            }
            if (talkBean.getSpeak_per() == 0) {
                rvChat.scrollToPosition(chatAdapter.getData().size() - 1);
            } else {
                if (lastPosition >= (chatAdapter.getData().size() - 2)) {
                    rvChat.scrollToPosition(chatAdapter.getData().size() - 1);
                }
            }
        }
    }

    /**
     * Holds the icon animation of the clip currently playing, or null before the first playback;
     * shared by both bubble types and every stop path.
     */
    AnimationDrawable animationDrawable;

    @Override
    public void viewPause() {
        // Stops chat playback and resets the icon before the base pause, then ends a running
        // recording (state 1).
        ChatUtils.stopChat();
        if (animationDrawable != null) {
            animationDrawable.selectDrawable(3);
            animationDrawable.stop();
        }
        super.viewPause();

        if (chatButton.getRecordState() == 1) {
            chatButton.stopRecorder(true);
        }


    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gain only logs. Each of the three loss kinds stops the playing clip and resets its icon,
        // treating transient and permanent loss alike.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_GAIN");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(3);
                animationDrawable.stop();
            }
            ChatUtils.stopChat();
            Log.e("onAudioFocusChange", "CHAT_focusChange == AudioManager.AUDIOFOCUS_LOSS");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(3);
                animationDrawable.stop();
            }
            ChatUtils.stopChat();
            Log.e("onAudioFocusChange", "CHAT_focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(3);
                animationDrawable.stop();
            }
            ChatUtils.stopChat();
            Log.e("onAudioFocusChange", "CHAT_focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        }

    }
}
