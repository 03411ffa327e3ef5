/*
 * Creates a group in two network steps, creation followed by entering the new group by its id.
 * Only when both succeed is CreateGroupView told success; a failure at either step reports the
 * server message. Each view callback is posted through mCreateGroupView.post so it runs on the
 * view's UI thread rather than the network callback thread.
 */
package com.neusoft.qdriveauto.friend.creategroup;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

import java.util.List;

/**
 * 创建群界面的Presenter层
 */

public class CreateGroupPresenter implements CreateGroupContract.Presenter {

    private CreateGroupView mCreateGroupView;

    /**
     * A null view is not bound: the field stays null and setPresenter is not called.
     */
    public CreateGroupPresenter(CreateGroupView mCreateGroupView) {
        if (mCreateGroupView != null) {
            this.mCreateGroupView = mCreateGroupView;
            mCreateGroupView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void createGroup(String groupname, String groupnotice, List<DBUserBean> grouplist) {
            CreateGroupModel.createGroup(groupname,groupnotice,grouplist, new CallbackListener<GroupBean>() {
                @Override
                public void onSuccess(GroupBean groupBean) {
                    // Runs on the callback thread and chains straight into the second step without
                    // posting; creation alone is not reported as success.
                    enterGroup(groupBean.getGroupId());
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    mCreateGroupView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCreateGroupView.createGroup(false,message);
                        }
                    });
                }
            });
        }

    @Override
    public void enterGroup(int groupId) {
        // Called after a successful creation with the id from the returned GroupBean; its result
        // is what finishes the view's loading dialog.
        QDNettyUtils.Group.enterGroup(groupId, new CallbackListener2() {
            @Override
            public void onSuccess() {
                mCreateGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.createGroup(true,"");
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mCreateGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCreateGroupView.createGroup(false,msg);
                    }
                });
            }
        });

    }
}
