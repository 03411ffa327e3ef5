/*
 * Pairs the new-friend page's view, refreshed after an agreement succeeds, with a presenter that
 * agrees by applicant id.
 */
package com.neusoft.qdriveauto.friend.newfriend;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public class NewFriendContract {
    interface View extends BaseView<Presenter>{

        void updateAddFriendState();
    }

    interface Presenter extends BasePresenter{

        void agreeAddFriend(int fromUserId);
    }
}
