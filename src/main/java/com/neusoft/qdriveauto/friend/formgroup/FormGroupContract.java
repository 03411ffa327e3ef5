/*
 * Pairs the group page's view and presenter: the presenter checks whether a group may be created,
 * and the view receives the answer.
 */
package com.neusoft.qdriveauto.friend.formgroup;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public class FormGroupContract {

    interface View extends BaseView<Presenter>{
        void judgeCanCreateGroup(boolean canCreate, String errorMsg);
    }

    interface Presenter extends BasePresenter{
        void judgeCanCreateGroup();
    }
}
