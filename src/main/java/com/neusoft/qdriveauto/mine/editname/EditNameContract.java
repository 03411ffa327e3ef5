/*
 * Pairs a nickname-edit presenter, which takes the new nickname, with a view told of success or of
 * failure with a code and message.
 */
package com.neusoft.qdriveauto.mine.editname;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface EditNameContract {

    interface Presenter extends BasePresenter {
        void edit(String nickName);
    }

    interface View extends BaseView<Presenter> {

        void onEditSuccess();

        void onEditFailure(int code, String message);
    }
}
