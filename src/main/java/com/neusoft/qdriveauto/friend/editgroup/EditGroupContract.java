/*
 * Defines the contract between the group settings page and its presenter: the presenter leaves,
 * dissolves or fetches a group by id, and the view answers by showing group data, showing an error
 * message, or closing.
 */
package com.neusoft.qdriveauto.friend.editgroup;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * 编辑群聊信息
 */

public class EditGroupContract {
    interface View extends BaseView<Presenter> {
        void updateGroupUser();

        void showGroupMessage();

        void showErr(String errStr);

        void finish();

    }

    interface Presenter extends BasePresenter {
        /**
         * 离开群组
         *
         * @param groupId
         */
        void leaveGroup(int groupId);

        /**
         * 解散群组
         *
         * @param groupId
         */
        void dissolvedGroup(int groupId);


        /**
         * 获取群信息,群组基本资料
         *
         * @param groupId
         */
        void getGroupMessage(int groupId);

    }
}
