/*
 * Carries out the group settings actions through QDNettyUtils.Group and reports back to the
 * EditGroupView that created it. Each action sends a request with the group id and a
 * CallbackListener2. Failures pass the server message to showErr. Successes either close the page
 * (leave, dissolve) or tell the view to redraw from its cached group data. Every result reaches
 * the view inside a Runnable, posted through HandlerUtils.runOnUiThread or View.post.
 */
package com.neusoft.qdriveauto.friend.editgroup;

import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;

/**
 * 编辑群聊
 */

public class EditGroupPresenter implements EditGroupContract.Presenter {

    /**
     * The view this presenter reports to; it is set once in the constructor.
     */
    private EditGroupView mCreateGroupView;

    /**
     * Registers itself with the view through setPresenter, so creating the presenter is all the
     * view has to do to get mPresenter.
     */
    public EditGroupPresenter(EditGroupView createGroupView) {
        if (createGroupView != null) {
            mCreateGroupView = createGroupView;
            mCreateGroupView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void leaveGroup(int groupId) {
        // On success the view calls finish, which dismisses the loading dialog and goes back a
        // page.
        QDNettyUtils.Group.groupMemberExitGroup(groupId, new CallbackListener2() {
            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                // Both callbacks defer the view update as a Runnable: failure goes through
                // HandlerUtils.runOnUiThread, and success goes through View.post, which runs it on
                // the view's UI thread.
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.showErr(errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mCreateGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.finish();
                    }
                });
            }
        });
    }

    @Override
    public void dissolvedGroup(int groupId) {
        QDNettyUtils.Group.deleteGroup(groupId, new CallbackListener2() {
            @Override
            public void onFailure(int errorCode, final String errorMsg) {

                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.showErr(errorMsg);
                    }
                });

            }

            @Override
            public void onSuccess() {
                mCreateGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.finish();
                    }
                });
            }
        });
    }

    @Override
    public void getGroupMessage(int groupId) {
        // onSuccess carries no data, so the view rereads the group from CaCheUtils when it
        // redraws.
        QDNettyUtils.Group.getGroupMessage(groupId, new CallbackListener2() {
            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                ChatLog.e("getGroupMessage===onFailure");
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.showErr(errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess() {

                mCreateGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.showGroupMessage();
                    }
                });

            }
        });
    }
}
