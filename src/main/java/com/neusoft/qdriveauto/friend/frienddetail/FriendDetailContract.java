/*
 * Contract for a user detail page: the view shows a user's details and closes itself, and the
 * presenter loads those details, deletes a friend or accepts a friend request.
 */
package com.neusoft.qdriveauto.friend.frienddetail;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

public class FriendDetailContract {

    interface View extends BaseView<Presenter> {

        void showInformation(DBUserBean dbUserBean);

        /**
         * Called by the presenter after a delete or an accept succeeds.
         */
        void detailPageFinish();
    }

    interface Presenter extends BasePresenter {

        /**
         * 获取用户的详细信息
         * @param friendId 用户ID
         * @param searchKey 搜索key
         * @param detailType 详情界面类型
         */
        void getUserInformation(int friendId, String searchKey, int detailType);

        /**
         * 删除好友
         *
         * @param userId
         */
        void delFriend(int userId);

        /**
         * 同意好友请求
         *
         * @param friendID
         */
        void applyFriend(int friendID);
    }
}
