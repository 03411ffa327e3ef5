/*
 * Shared screen logic for creating or editing a group chat, with subclasses supplying the rest.
 * The Bundle constructor reads "GROUP_ID" before initView, so the adapter setup sees the real id;
 * the other constructors keep -1, which marks create mode. Name and notice rows open
 * EditGroupMessageView with edit type 1000 or 1001, and onViewResult applies the returned text or
 * reloads members for types 1003 and 1004. Taps in the member grid are dispatched on each item's
 * edit-group type: open a member's details, add members, or the type-2 chooser.
 */
package com.neusoft.qdriveauto.friend.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.adapter.MemberAdapter;
import com.neusoft.qdriveauto.friend.choosefriend.ChooseFriendView;
import com.neusoft.qdriveauto.friend.creategroup.FullyGridLayoutManager;
import com.neusoft.qdriveauto.friend.editgroupmessage.EditGroupMessageView;
import com.neusoft.qdriveauto.friend.frienddetail.FriendDetailView;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.dbbean.CurrentGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public abstract class BaseGroupView extends BaseLayoutView implements BaseQuickAdapter.OnItemClickListener {
    @ViewInject(R.id.ctv_title)
    public CustomTitleView titleView;
    @ViewInject(R.id.cl_groupID)
    public ConstraintLayout clGroupID;
    @ViewInject(R.id.tv_group_ID)
    public TextView tvGroupID;
    @ViewInject(R.id.tv_group_name)
    public TextView tvGroupName;
    @ViewInject(R.id.tv_group_notice)
    public TextView tvGroupNotice;
    @ViewInject(R.id.cl_group_person)
    public ConstraintLayout clGroupPerson;
    @ViewInject(R.id.rv_group_member)
    public RecyclerView recyclerView;

    public MemberAdapter memberAdapter;

    protected List<DBUserBean> list = new ArrayList<>();

    /**
     * Must be set before initView runs, since the master flag and the adapter's create flag are
     * derived from it there.
     */
    public int groupId = -1;//群聊ID，等于-1表示创建群聊

    /**
     * Chooses GROUP_USER_TYPE 1005 when true and 1006 otherwise in the bundles sent to the edit
     * page; it starts as false.
     */
    protected boolean isMaster;//是否群主


    public BaseGroupView(Context context) {
        super(context);
        initView(context);
    }

    public BaseGroupView(Context context, Bundle bundle) {
        super(context, bundle);
        groupId = bundle.getInt("GROUP_ID", -1);
        initView(context);
    }

    public BaseGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.layout_friend_creategroup, this);
        MyXUtils.initViewInject(this);
        // The grid has eight columns, so for example ten members fill one full row and two cells
        // of a second.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getViewContext(), 8);
        manager.setOrientation(GridLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // In create mode the user is treated as master; otherwise they are master only if the
        // cached group exists and its master id equals the current user's id.
        boolean isGroupMaster = true;
        if (groupId != -1) {
            GroupBean groupBean = CaCheUtils.Group.getGroup(groupId);
            if (groupBean != null && groupBean.getGroupMasterId() == UserUtils.getInstance().getUserInfo().getUserId()) {
                isGroupMaster = true;
            } else {
                isGroupMaster = false;
            }
        }
        // The third argument is true exactly when groupId is -1, i.e. in create mode.
        memberAdapter = new MemberAdapter(null, isGroupMaster, groupId != -1  ? false : true);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(this);
        ColorStateList color = getResources().getColorStateList(R.color.selector_button_title_textcolor);
        titleView.setRightTextColor(color);
    }

    public void setGroupMessage(String name, String notice, String id) {
        tvGroupID.setText(id);
        tvGroupName.setText(name);
        tvGroupNotice.setText(notice);
    }

    public void setGroupMessage(String name, String notice) {
        clGroupID.setVisibility(GONE);
        setGroupMessage(name, notice, "");
    }

    @Event(R.id.cl_groupName)
    private void nameOnClick(ConstraintLayout constraintLayout) {
        Bundle bundle = new Bundle();
        bundle.putInt("GROUP_ID", groupId);
        bundle.putInt("EDIT_TYPE", 1000);
        bundle.putInt("GROUP_USER_TYPE", isMaster ? 1005 : 1006);
        bundle.putString("EDIT_NOTICE_CONTENT", tvGroupNotice.getText().toString());
        bundle.putString("EDIT_NAME_CONTENT", tvGroupName.getText().toString());

        addViewToPage(5, new EditGroupMessageView(getViewContext(), bundle), true);

    }

    @Event(R.id.cl_notice)
    private void noticeOnClick(ConstraintLayout constraintLayout) {
        Bundle bundle = new Bundle();
        bundle.putInt("GROUP_ID", groupId);
        bundle.putInt("EDIT_TYPE", 1001);
        bundle.putInt("GROUP_USER_TYPE", isMaster ? 1005 : 1006);
        bundle.putString("EDIT_NOTICE_CONTENT", tvGroupNotice.getText().toString());
        bundle.putString("EDIT_NAME_CONTENT", tvGroupName.getText().toString());

        addViewToPage(5, new EditGroupMessageView(getViewContext(), bundle), true);
    }

    @Override
    public void onViewResult(Bundle bundle) {
        super.onViewResult(bundle);
        // A result without "EDIT_TYPE" yields 0 and matches no branch, so nothing changes.
        int type = bundle.getInt("EDIT_TYPE", 0);
        if (type == 1000) {
            String name = bundle.getString("EDIT_NAME_CONTENT");
            tvGroupName.setText(name);

        } else if (type == 1001) {
            String notice = bundle.getString("EDIT_NOTICE_CONTENT");
            tvGroupNotice.setText(notice);

        } else if (type == 1003 || type == 1004) {
            // If no adapter is attached, the existing adapter is reattached without reloading, so
            // it shows whatever data it already held.
            if (recyclerView.getAdapter() != null) {
                memberAdapter.setNewData(getGroupUserList());
            } else {
                recyclerView.setAdapter(memberAdapter);
            }
            ChatLog.e("onViewResult==adapter.getData().size" + memberAdapter.getData().size());
        }
    }

    /**
     * Refills and returns the same list instance each time, so a list returned earlier changes
     * along with later calls.
     */
    public List<DBUserBean> getGroupUserList() {

        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        // For a group other than the user's current group, the cached current-group member list is
        // used; for the user's current group, the entered-group list is used.
        if (groupId != UserUtils.getInstance().getGroupId()) {
            List<CurrentGroupUserBean> currentGroupUserBeanList = CaCheUtils.Group.getCurrentGroupUserList();
            list.addAll(currentGroupUserBeanList);
        } else {
            list.addAll(CaCheUtils.Group.getEnterGroupUserList());
        }

        return list;
    }

    /**
     * True hides the ID row, and false hides the member row.
     */
    public void setIsCreateGroup(boolean isCreateGroup) {
        if (isCreateGroup) {
            clGroupID.setVisibility(GONE);
        } else {
            clGroupPerson.setVisibility(GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Item types other than 0, 1 and 2 do nothing.
        switch (memberAdapter.getData().get(position).getEditGroupType()) {
            case 0:

                bundle.putInt("USER_ID", memberAdapter.getData().get(position).getUserId());
                bundle.putString("USER_NUM", memberAdapter.getData().get(position).getUserNum());
                // User type 3 is passed on as 4; every other value is passed unchanged.
                int type = UserUtils.getInstance().getUserType(memberAdapter.getData().get(position).getUserId());
                if (type == 3) {
                    type = 4;
                }
                bundle.putInt("USER_TYPE", type);
                addViewToPage(5, new FriendDetailView(getViewContext(), bundle), true);
                break;

            case 1:
                // GROUP_TYPE 1 marks adding members while creating, and 2 marks adding to an
                // existing group.
                if (groupId == -1) {
                    bundle.putInt("GROUP_TYPE", 1);
                } else {
                    bundle.putInt("GROUP_TYPE", 2);
                }
                bundle.putInt("GROUP_ID", groupId);
                if (groupId != -1) {
                    GroupBean groupBean = CaCheUtils.Group.getGroup(groupId);
                    // A group missing from the cache or flagged as removed stops the flow with a
                    // toast that names the group shown in the name field.
                    if (groupBean == null || groupBean.isRemove()) {
                        showToastShort("您已经被“" + tvGroupName.getText().toString() + "”群移出群聊");
                        return;
                    }
                }
                List<CurrentGroupUserBean> list = CaCheUtils.Group.getCurrentGroupUserList();
                // The cap counts the cached current-group list: 20 members blocks the chooser,
                // while 19 opens it; a null list also opens it.
                if (list != null && list.size() >= 20) {
                    showToastShort("很抱歉，群成员已超20人上限");
                } else {
                    addViewToPage(5, new ChooseFriendView(getViewContext(), bundle), true);
                }
                break;


            // Type 2 uses GROUP_TYPE 3 and repeats the removal check but applies no member cap.
            case 2:
                bundle.putInt("GROUP_TYPE", 3);
                bundle.putInt("GROUP_ID", groupId);
                if (groupId != -1) {
                    GroupBean groupBean = CaCheUtils.Group.getGroup(groupId);
                    if (groupBean == null || groupBean.isRemove()) {
                        showToastShort("您已经被“" + tvGroupName.getText().toString() + "”群移出群聊");
                        return;
                    }
                }
                addViewToPage(5, new ChooseFriendView(getViewContext(), bundle), true);
                break;


        }

    }
}
