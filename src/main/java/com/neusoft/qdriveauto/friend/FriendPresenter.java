/*
 * Presenter for the friends page. Building it with a view links the two and registers it on
 * EventBus, and onDestroy unregisters it, so onDestroy must be called to stop updates. Group entry
 * and online-count refresh go through FriendModel, and their successes are posted to the view's
 * thread. Event handlers run on the main thread and refill the view from the CaCheUtils caches of
 * chat notes and ordered groups.
 */
package com.neusoft.qdriveauto.friend;

import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.bean.eventbusbean.ApplyFriendBean;
import com.neusoft.qdsdk.bean.eventbusbean.FriendRefreshBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendPresenter implements FriendContract.Presenter {

    private FriendView mFriendView;

    public FriendPresenter(FriendView friendView) {

        // A null view skips both linking and EventBus registration.
        if (friendView != null) {

            this.mFriendView = friendView;
            this.mFriendView.setPresenter(this);

            // EventBus rejects registering the same subscriber twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void enterGroup(final int groupId) {

        FriendModel.enterGroup(groupId, new CallbackListener2() {


            @Override
            public void onFailure(int code, String msg) {

                // Unlike success, failure is not posted and is delivered on whatever thread the
                // model's callback uses.
                mFriendView.enterGroupFailure(msg);

            }

            @Override
            public void onSuccess() {

             // Posting keeps the view call on the UI thread. Even when the group is already
             // current and success fires synchronously, the view's enterGroup runs later.
             mFriendView.post(new Runnable() {
                 @Override
                 public void run() {

                     mFriendView.enterGroup(groupId);
                 }
             });
            }
        });
    }

    @Override
    public void getRefreshOnlineNum() {

        FriendModel.refreshOnlineNum(new CallbackListener2() {
            // Failures are ignored. With no current group the model sends nothing, so neither path
            // runs.
            @Override
            public void onFailure(int code, String msg) {


            }

            @Override
            public void onSuccess() {

                    mFriendView.post(new Runnable() {
                        @Override
                        public void run() {

                            mFriendView.refreshOnlineNum();
                        }
                    });
            }


        });
    }

    @Override
    public void updateFriendsOrder() {

    }

    @Override
    public void addNewFriend(int userId) {

    }


    /**
     * A friend refresh event and a new TalkBean both reload the friend order from the chat note
     * cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriendApply(FriendRefreshBean e) {

        mFriendView.updateFriendsOrder(CaCheUtils.ChatNote.getChatNoteList());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataChatNot(TalkBean talkBean) {

        mFriendView.updateFriendsOrder(CaCheUtils.ChatNote.getChatNoteList());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshApplyFriend(ApplyFriendBean applyFriendBean) {

        mFriendView.updateFriendApply();
    }

    /**
     * While in a group, the online count is refreshed before the ordered group list is shown. A
     * failed refresh shows its message as a toast and leaves the list as it was. Outside a group,
     * the list updates at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupChange(GroupChangeBean groupChangeBean) {

        if (UserUtils.getInstance().getGroupId() > 0) {

            FriendModel.refreshOnlineNum(new CallbackListener2() {

                @Override
                public void onFailure(int code, final String msg) {

                    mFriendView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFriendView.showToastShort(msg);

                        }
                    });


                }

                @Override
                public void onSuccess() {

                    mFriendView.post(new Runnable() {
                        @Override
                        public void run() {

                            mFriendView.updateGroupList(CaCheUtils.Group.getOrderGroupList());

                        }
                    });
                }
            });
        } else {

            mFriendView.updateGroupList(CaCheUtils.Group.getOrderGroupList());
        }

    }


    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing until user info exists; after that, friends, groups and the apply state are
     * refreshed from the cache.
     */
    @Override
    public void onResume() {

        //  获取好友列表，所有的群组名称
        if (UserUtils.getInstance().getUserInfo() != null) {

            mFriendView.updateFriendsOrder(CaCheUtils.ChatNote.getChatNoteList());
            mFriendView.updateGroupList(CaCheUtils.Group.getOrderGroupList());
            mFriendView.updateFriendApply();
            ChatLog.e("FriendPresenter====onResume==updateFriendsOrder");

        }
    }
}
