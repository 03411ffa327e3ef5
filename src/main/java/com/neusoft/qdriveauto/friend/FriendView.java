/*
 * Hosts the friends-and-groups page: two 2-column RecyclerViews share one screen, and the title's
 * radio buttons switch which one is visible. On creation it fills both lists from CaCheUtils
 * caches and wires the click handlers. After that it acts as the FriendContract.View, so the
 * presenter pushes new lists, badge counts and group-entry results back through the override
 * methods. Entering a group runs in a set order: a group row click shows a loading dialog and
 * calls mPresenter.enterGroup. The presenter then answers with enterGroup or enterGroupFailure,
 * and both post their work to the UI thread and close that dialog. Detail screens open through
 * addViewToPage with page index 5.
 */
package com.neusoft.qdriveauto.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.adapter.GroupAdapter;
import com.neusoft.qdriveauto.friend.adapter.MyFriendAdapter;
import com.neusoft.qdriveauto.friend.addfriend.AddFriendView;
import com.neusoft.qdriveauto.friend.chat.ChatView;
import com.neusoft.qdriveauto.friend.editgroup.EditGroupView;
import com.neusoft.qdriveauto.friend.formgroup.FormGroupView;
import com.neusoft.qdriveauto.friend.newfriend.NewFriendView;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.bean.EnterGroupBean;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomFriendTitleView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 朋友页
 */
public class FriendView extends BaseLayoutView implements FriendContract.View {

    @ViewInject(R.id.fl_dialog)
    private FrameLayout fl_bg;
    @ViewInject(R.id.rv_friends)
    private RecyclerView rv_friends;
    @ViewInject(R.id.ll_dialog)
    private LinearLayout ll_dialog;
    @ViewInject(R.id.rv_car_group)
    private RecyclerView rv_group;
    @ViewInject(R.id.tv_add_friend)
    private TextView tv_friend;
    @ViewInject(R.id.tv_add_group)
    private TextView tv_group;
    @ViewInject(R.id.ctv_title)
    private CustomFriendTitleView friendTitleView;
    /**
     * New-friend row added as the friend list header; tapping it opens NewFriendView.
     */
    private View friendHeaderView;
    private GroupAdapter groupAdapter;

    private MyFriendAdapter myFriendAdapter;
    /**
     * Badge inside friendHeaderView that shows the pending friend-request count; updateFriendApply
     * sets it.
     */
    private TextView tv_newfriendnum;
    /**
     * Created in initView; setPresenter can replace it later.
     */
    private FriendContract.Presenter mPresenter;
    private CustomDialog customDialog;
    /**
     * Time in milliseconds of the last group click that started a group entry; group clicks within
     * 1000 ms of it are ignored.
     */
    private long lastClickTime;
    /**
     * Shown when a group entry starts and dismissed by enterGroup or enterGroupFailure, so one of
     * those callbacks must follow every mPresenter.enterGroup call.
     */
    private CustomLoadingDialog loadingDialog;

    @Override
    public void showOnlineCount(int i, int i1) {

    }

    @Override
    public void setPresenter(FriendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public FriendView(Context context) {
        super(context);
        initView(context);
    }

    public FriendView(Context context, Bundle args) {
        super(context, args);
        initView(context);
    }

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FriendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        ChatLog.e("车友圈View==initView");
        // The layout must be inflated before initViewInject runs, because the injected fields and
        // @Event handlers are resolved by view id inside it.
        inflate(context, R.layout.layout_friend, this);
        MyXUtils.initViewInject(this);

        mPresenter = new FriendPresenter(this);

        groupAdapter = new GroupAdapter(null);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // Each RecyclerView needs its own LayoutManager instance, because Android rejects a
        // LayoutManager that is already attached to another RecyclerView.
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 2);
        layoutManager2.setOrientation(GridLayoutManager.VERTICAL);

        myFriendAdapter = new MyFriendAdapter(null);
        myFriendAdapter.setHeaderFooterEmpty(true, false);
        friendHeaderView = LayoutInflater.from(mContext).inflate(R.layout.item_head_new_friend, null);
        tv_newfriendnum = (TextView) friendHeaderView.findViewById(R.id.tv_newfriendnum);
        myFriendAdapter.addHeaderView(friendHeaderView);

        // Each adapter gets its own empty view; a single View can have only one parent.
        View frEmptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_friend, null);
        View gpEmptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_group, null);
        groupAdapter.setEmptyView(gpEmptyView);
        myFriendAdapter.setEmptyView(frEmptyView);


        friendHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addViewToPage(5, new NewFriendView(getViewContext()), true);
            }
        });

        // The title's right button opens the add menu over a backdrop; nullOnClick, tv_add_group
        // and tv_add_friend hide both again.
        friendTitleView.setRightOnclick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_bg.setVisibility(VISIBLE);
                ll_dialog.setVisibility(VISIBLE);
            }
        });

        friendTitleView.setOncheckListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // rb_left shows the group list; any other checked id shows the friend list.
                if (i == R.id.rb_left) {
                    rv_group.setVisibility(VISIBLE);
                    rv_friends.setVisibility(GONE);
                } else {
                    rv_group.setVisibility(GONE);
                    rv_friends.setVisibility(VISIBLE);
                }
            }
        });

        // The cached lists give the page content right away; updateFriendsOrder and
        // updateGroupList replace them once the presenter reports.
        List<DBUserBean> myFriend = CaCheUtils.ChatNote.getChatNoteList();
        final List<GroupBean> groupList = CaCheUtils.Group.getOrderGroupList();

        rv_group.setLayoutManager(layoutManager2);
        rv_friends.setLayoutManager(layoutManager);

        rv_group.setAdapter(groupAdapter);
        rv_friends.setAdapter(myFriendAdapter);

        groupAdapter.setNewData(groupList);
        myFriendAdapter.setNewData(myFriend);


        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks on a removed group are ignored; a tap on that row shows the removal
                // dialog instead.
                if (groupAdapter.getData().get(position).isRemove()){
                    return;
                }
                if (view.getId() == R.id.iv_set){
                    Bundle bundle = new Bundle();
                    bundle.putInt("GROUP_ID",groupAdapter.getData().get(position).getGroupId());
                    addViewToPage(5,new EditGroupView(getViewContext(),bundle),true);
                }

            }
        });

        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Throttle: if the last accepted entry was at 5000 ms, a click at 5600 is dropped
                // (600 < 1000) and a click at 6100 goes through.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                if (groupAdapter.getData().get(position).isRemove()){
                    // The position is not reused in the confirm handler because updateGroupList
                    // can replace the data while the dialog is open.
                    final int removedGroupId = groupAdapter.getData().get(position).getGroupId();
                    customDialog = new CustomDialog(getViewContext());
                    customDialog.setTitle("您已被“"+groupAdapter.getData().get(position).getGroupName() + "”移出群聊");
                    customDialog.setConfirmSingle();
                    customDialog.setConfirmTextColor(ContextCompat.getColor(getViewContext(),R.color.black));
                    customDialog.setConfirmText("知道了");
                    customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                        @Override
                        public void onConfirmClickListener() {
                            // The group id was captured when the dialog was built. Its current row
                            // is looked up and the flag checked again before the group is deleted
                            // from the database and its row removed.
                            for (int i = 0; i < groupAdapter.getData().size(); i++) {
                                if (groupAdapter.getData().get(i).getGroupId() == removedGroupId
                                        && groupAdapter.getData().get(i).isRemove()) {
                                    DBUtils.Group.delGroup(removedGroupId);
                                    groupAdapter.remove(i);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onCancelClickListener() {

                        }
                    });
                    customDialog.showCustomDialog();
                }else {
                    // lastClickTime is only set on this branch, so the removal dialog is not
                    // throttled.
                    lastClickTime = System.currentTimeMillis();
                    // With no user groups cached, the method returns before the loading dialog is
                    // shown, so no callback is needed.
                    if (CaCheUtils.Group.getUserGroupList() == null || CaCheUtils.Group.getUserGroupList().size() == 0) {
                        return;
                    }
                    final int groupId = groupAdapter.getData().get(position).getGroupId();
                    loadingDialog = new CustomLoadingDialog(getViewContext());
                    loadingDialog.showCustomDialog();
                    mPresenter.enterGroup(groupId);
                }
            }
        });

        myFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // ChatView receives the friend through the "FRIEND_ID" bundle key.
                bundle.putInt("FRIEND_ID", myFriendAdapter.getData().get(position).getUserId());
                addViewToPage(5, new ChatView(getViewContext(), bundle), true);
            }
        });


    }

    @Override
    public void updateFriendApply() {
        // A count of 0 or less hides the badge; 3 shows "3".
        int friendCount = UserUtils.getInstance().getFriendApplyMessageNum();
        if (friendCount > 0) {
            tv_newfriendnum.setVisibility(VISIBLE);
            tv_newfriendnum.setText(String.valueOf(friendCount));
        } else {
            tv_newfriendnum.setVisibility(GONE);
        }
    }

    @Override
    public void updateFriendsOrder(List<DBUserBean> friends) {
        // Replaces the whole friend list; the header and empty view stay attached to the adapter.
        myFriendAdapter.replaceData(friends);
    }

    @Override
    public void updateGroupList(List<GroupBean> groupBeanList) {
        groupAdapter.replaceData(groupBeanList);
    }

    @Override
    public void enterGroup(int groupId) {
        // View.post runs the work on the UI thread, so the presenter may call this from any
        // thread.
        rv_group.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismissCustomDialog();
                ((MainPageView)Construct.getMainView()).changePage(1);
                addOrResumeMainViewToPage(0, MapNaviView.class, null, true);
                EventBus.getDefault().post(new EnterGroupBean());
                if (StringUtils.isEmpty(groupAdapter.getData().get(0).getInGroupTime())){
                    groupAdapter.getData().get(0).setInGroupTime("11");
                }else {
                    groupAdapter.getData().get(0).setInGroupTime("");
                }
                groupAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void enterGroupFailure(final String s) {
        rv_group.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismissCustomDialog();
                showToastShort(s);
            }
        });
    }

    @Override
    public void refreshOnlineNum() {
        // Only the current user's group is checked, and its row is compared against the cached
        // GroupBean for that id.
        int groupId = UserUtils.getInstance().getGroupId();
        GroupBean groupBean = CaCheUtils.Group.getGroup(groupId);
        int position = -1;
        for (int i = 0; i < groupAdapter.getData().size(); i++) {

            if (groupId == groupAdapter.getData().get(i).getGroupId()) {
                // A row is marked only when its in-group count differs from the cache; if several
                // rows match, the last one wins.
                if (!groupBean.getInGroupCount().equals(groupAdapter.getData().get(i).getInGroupCount())){
                    position = i;
                }
            }

        }
        // position stays -1 when no row matches or the count is unchanged, so no row is redrawn.
        if (position != -1){
            groupAdapter.setData(position,groupBean);
        }
    }

    @Event(R.id.fl_dialog)
    private void nullOnClick(FrameLayout view) {
        fl_bg.setVisibility(GONE);
        ll_dialog.setVisibility(GONE);
    }

    @Event(R.id.tv_add_group)
    private void tv_add_group(TextView view) {
        fl_bg.setVisibility(GONE);
        ll_dialog.setVisibility(GONE);
        addViewToPage(5, new FormGroupView(getViewContext()), true);
    }

    @Event(R.id.tv_add_friend)
    private void tv_add_friend(TextView view) {
        fl_bg.setVisibility(GONE);
        ll_dialog.setVisibility(GONE);
        addViewToPage(5, new AddFriendView(getViewContext()), true);
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // The base class tears the view down first, then the presenter is told to release its
        // resources.
        mPresenter.onDestroy();
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // The online count is requested before the presenter's general resume work.
        mPresenter.getRefreshOnlineNum();
        mPresenter.onResume();
    }
}
