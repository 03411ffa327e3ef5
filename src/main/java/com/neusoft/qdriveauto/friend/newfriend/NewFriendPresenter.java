/*
 * Sends the user's agreement to a friend request through QDNettyUtils and reports back to
 * NewFriendView on the UI thread: a failure becomes a toast, and success becomes a list refresh.
 */
package com.neusoft.qdriveauto.friend.newfriend;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.UserUtils;

public class NewFriendPresenter implements NewFriendContract.Presenter {
    private NewFriendView mNewFriendView;
    public NewFriendPresenter(NewFriendView newFriendView){
        // With a null view nothing is bound and the apply notifications are not cleared.
        if(newFriendView != null){
            mNewFriendView = newFriendView;
            mNewFriendView.setPresenter(this);
            // 一进页面就将通知清0
            UserUtils.getInstance().readFriendApplyMessage();
        }
    }
    @Override
    public void start() {

    }

    @Override
    public void agreeAddFriend(int fromUserId) {

        // The returned user data is ignored, and success only makes the view reread the cached
        // apply list. Both callbacks switch to the UI thread, one through HandlerUtils and the
        // other through the view's post.
        QDNettyUtils.User.admitAddFriend(fromUserId, new CallbackListener<DBUserBean>() {
            @Override
            public void onFailure(final int errCode, final String msg) {
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewFriendView.showToastShort(msg);
                    }
                });
            }

            @Override
            public void onSuccess(DBUserBean data) {
                mNewFriendView.post(new Runnable() {
                    @Override
                    public void run() {
                        mNewFriendView.updateAddFriendState();
                    }
                });
            }
        });
    }
}
