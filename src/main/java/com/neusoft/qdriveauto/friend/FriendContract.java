/*
 * Contract for the friends page. The Presenter handles group switching, online-count refresh and
 * lifecycle hooks. The View receives the results as friend, group, apply and online-count updates,
 * plus a failure message when entering a group fails.
 */
package com.neusoft.qdriveauto.friend;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;

import java.util.List;

public interface FriendContract {

    interface Presenter extends BasePresenter {

        void enterGroup(int groupId);

        void getRefreshOnlineNum();

        void updateFriendsOrder();

        void addNewFriend(int userId);

        void onDestroy();

        void onResume();
    }

    interface View extends BaseView<Presenter> {

        void enterGroup(int groupId);

        void enterGroupFailure(String msg);

        void updateFriendsOrder(List<DBUserBean> list);

        void updateFriendApply();

        void updateGroupList(List<GroupBean> groupBeanList);

        void refreshOnlineNum();

        void showOnlineCount(int onLine, int off);
    }
}
