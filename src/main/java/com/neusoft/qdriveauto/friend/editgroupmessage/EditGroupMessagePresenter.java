/*
 * Sends a group name and notice update through QDNettyUtils.Group.updateGroupInfo and reports the
 * outcome to the EditGroupMessageView that created it. Its constructor registers it with the view
 * through setPresenter. Both callbacks are posted to the view, so editSuccess or editFailed runs
 * on the UI thread.
 */
package com.neusoft.qdriveauto.friend.editgroupmessage;

import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class EditGroupMessagePresenter implements EditGroupMessageContract.Presenter {
    private EditGroupMessageView mEditGroupView;

    public EditGroupMessagePresenter(EditGroupMessageView editGroupView) {
        if (editGroupView != null) {
            mEditGroupView = editGroupView;
            mEditGroupView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void updateGroupContent(int groupId, String name, String notice) {
        // Name and notice are both sent on every update; the view supplies the field that was not
        // edited from its original values.
        QDNettyUtils.Group.updateGroupInfo(groupId, name, notice, new CallbackListener2() {
            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                mEditGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mEditGroupView.editFailed(errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mEditGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mEditGroupView.editSuccess();
                    }
                });
            }
        });
    }
}
