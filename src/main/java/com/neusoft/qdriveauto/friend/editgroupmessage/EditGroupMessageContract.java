/*
 * Defines the contract for editing a group's name or notice: the presenter sends both values for a
 * group id, and the view hears success or an error message.
 */
package com.neusoft.qdriveauto.friend.editgroupmessage;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public class EditGroupMessageContract {
    interface View extends BaseView<Presenter> {
        void editSuccess();

        void editFailed(String errorMsg);
    }

    interface Presenter extends BasePresenter {
        void updateGroupContent(int groupId, String name, String notice);

    }
}
