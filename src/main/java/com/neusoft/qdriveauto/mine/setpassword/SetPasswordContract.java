/*
 * The MVP contract for the password screen: the presenter sets a first password or changes an
 * existing one, and the view receives success or an error id with a message.
 */
package com.neusoft.qdriveauto.mine.setpassword;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface SetPasswordContract {
    public interface View extends BaseView<Presenter> {
        void onEditSuccess();

        void onEditFailure(int errorId, String failure);
    }
    public interface Presenter extends BasePresenter{

        void edit(String newPassword);

        void edit(String originalPassword, String newPassword);
    }
}
