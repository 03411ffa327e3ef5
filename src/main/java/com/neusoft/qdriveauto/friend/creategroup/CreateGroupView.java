/*
 * Create-group page built on BaseGroupView, pre-filled with "<nickname>的群" as the name and 未设置 as
 * the notice. initView clears the stored current-group member list, so a new group starts with no
 * members, and builds the presenter. Each resume reloads the member list into memberAdapter.
 * Tapping 提交 shows a loading dialog and sends name, notice and members to the presenter, and
 * createGroup(state, message) then closes the dialog and either navigates away or shows the error.
 */
package com.neusoft.qdriveauto.friend.creategroup;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.qdriveauto.friend.FriendView;
import com.neusoft.qdriveauto.friend.base.BaseGroupView;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建群页面
 */

public class CreateGroupView extends BaseGroupView implements CreateGroupContract.View, View.OnClickListener {

    private CreateGroupContract.Presenter mPresenter;
    private CustomLoadingDialog loadingDialog;

    /**
     * Reloads members on each resume, so changes made while this page was hidden show up.
     */
    @Override
    public void viewResume() {
        super.viewResume();
        memberAdapter.setNewData(getGroupUserList());
    }

    public CreateGroupView(Context context) {
        super(context);
    }

    public CreateGroupView(Context context, Bundle args) {
        super(context, args);
    }

    public CreateGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(CreateGroupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Put in create mode with the current user as owner before the title bar and fields are
        // filled in.
        setIsCreateGroup(true);
        isMaster = true;
        mPresenter = new CreateGroupPresenter(this);
        DBUtils.Group.clearCurrentGroupUserList();
        titleView.setTitle("创建群");
        titleView.setRightText("提交", this);
        tvGroupName.setText(UserUtils.getInstance().getUserInfo().getNickname() + "的群");

        tvGroupNotice.setText("未设置");

        recyclerView.setVisibility(VISIBLE);

    }


    /**
     * On success: back to FriendView, switch the main page to index 1, resume MapNaviView in slot
     * 0, and post a GREAT_GROUP GroupChangeBean for listeners to refresh. On failure the server
     * message is shown.
     */
    @Override
    public void createGroup(boolean state, String message) {
        loadingDialog.dismissCustomDialog();
        if (state) {
            pageBack(FriendView.class);
            ((MainPageView) Construct.getMainView()).changePage(1);
            addOrResumeMainViewToPage(0, MapNaviView.class, null, false);
            EventBus.getDefault().post(new GroupChangeBean(GroupChangeBean.GroupChangeType.GREAT_GROUP, 0));

        } else {
            showToastShort(message);
        }
    }


    /**
     * The only listener registered here is 提交; each tap makes a new dialog, which createGroup
     * later dismisses.
     */
    @Override
    public void onClick(View v) {
        loadingDialog = new CustomLoadingDialog(getViewContext());
        loadingDialog.showCustomDialog();


        mPresenter.createGroup(tvGroupName.getText().toString(), tvGroupNotice.getText().toString(), getGroupUserList());
    }
}
