/*
 * Shows a group's settings page on top of BaseGroupView and lets the user leave or dissolve the
 * group. initView creates the presenter, registers with EventBus, shows a loading dialog and asks
 * for the group data. The presenter's callbacks then fill the page (showGroupMessage), show an
 * error, or close the page. Whether the current user is the group master decides both the
 * right-hand title label and which confirmation dialog a tap opens. EventBus group-change events
 * refresh the member list until viewDestroy unregisters.
 */
package com.neusoft.qdriveauto.friend.editgroup;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.qdriveauto.friend.base.BaseGroupView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑群聊界面
 */

public class EditGroupView extends BaseGroupView implements EditGroupContract.View, View.OnClickListener {
    private EditGroupContract.Presenter mPresenter;
    private CustomLoadingDialog loadingDialog;
    private CustomDialog customDialog;
    /**
     * Cached group, read in initView and read again in showGroupMessage after each successful
     * fetch.
     */
    GroupBean groupBean;


    public EditGroupView(Context context) {
        super(context);
    }

    public EditGroupView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public EditGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(EditGroupContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected void initView(Context context) {
        super.initView(context);
        setIsCreateGroup(false);
        // The presenter's constructor calls setPresenter, so mPresenter is set from here on; the
        // getGroupMessage call at the end of this method depends on it.
        new EditGroupPresenter(this);
        // Checked first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        loadingDialog = new CustomLoadingDialog(getViewContext());
        // Stays up until a presenter callback (showGroupMessage, showErr or finish) dismisses it.
        loadingDialog.showCustomDialog();
        groupBean = CaCheUtils.Group.getGroup(groupId);
        titleView.setTitle("群设置");


        // True only when the current user's id from UserUtils equals the group's master id; it
        // picks dissolve over leave in both showGroupMessage and onClick.
        isMaster = UserUtils.getInstance().getUserInfo().getUserId() == groupBean.getGroupMasterId() ? true : false;

        mPresenter.getGroupMessage(groupId);
    }


    @Override
    public void updateGroupUser() {
        memberAdapter.setNewData(CaCheUtils.Group.getNowInGroupUserList(groupId));
        loadingDialog.dismissCustomDialog();
    }

    @Override
    public void showGroupMessage() {
        //设置右边按钮的属性
        titleView.setRightText(isMaster ? "解散车友群" : "退出车友群", this);
        recyclerView.setVisibility(VISIBLE);
        // Read again here because the fetch just finished, and the cached group may have changed
        // since initView.
        groupBean = CaCheUtils.Group.getGroup(groupId);
        tvGroupName.setText(groupBean.getGroupName());
        tvGroupNotice.setText(groupBean.getGroupNotice());
        tvGroupID.setText(groupBean.getGroupNumber());
        memberAdapter.setNewData(CaCheUtils.Group.getNowInGroupUserList(groupId));
        loadingDialog.dismissCustomDialog();
    }

    @Override
    public void showErr(String errStr) {
        loadingDialog.dismissCustomDialog();
        showToastShort(errStr);
    }

    @Override
    public void finish() {
        loadingDialog.dismissCustomDialog();
        pageBack();
    }

    /**
     * Both dialogs share customDialog, which is created lazily. Each call resets the title, the
     * confirm text and the listener, so the dialog shown last does not carry its action into the
     * other.
     */
    public void showLeaveDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(getViewContext());
        }
        customDialog.setTitle("是否确认退出车友群？");
        customDialog.setConfirmText("退出");
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                // The loading dialog stays up until the presenter calls finish or showErr.
                loadingDialog.showCustomDialog();
                mPresenter.leaveGroup(groupId);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

    public void showDissolvedDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(getViewContext());
        }
        customDialog.setTitle("是否确认解散车友群？");
        customDialog.setConfirmText("解散");
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                loadingDialog.showCustomDialog();
                mPresenter.dissolvedGroup(groupId);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

    @Override
    public void onClick(View v) {
        //判断是否还在当前群中
        if (groupId != -1) {
            // A group missing from the cache or marked removed means the user was taken out of it;
            // a toast naming the group is shown instead of the dialog.
            GroupBean bean = CaCheUtils.Group.getGroup(groupId);

            if (bean == null || bean.isRemove()) {
                showToastShort("您已经被“" + tvGroupName.getText().toString() + "”群移出群聊");
                return;
            }
        }

        if (isMaster) {
            showDissolvedDialog();
        } else {
            showLeaveDialog();
        }
    }

    /**
     * Delivered on the main thread; events for other groups are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupChange(GroupChangeBean bean) {
        if (groupId == bean.getGroupId()) {
            memberAdapter.setNewData(getGroupUserList());
        }
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
