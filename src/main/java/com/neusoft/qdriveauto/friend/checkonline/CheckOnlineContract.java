/*
 * Pairs the member-status view, which refreshes on success or failure, with a presenter that
 * fetches online members.
 */
package com.neusoft.qdriveauto.friend.checkonline;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public class CheckOnlineContract {
    interface View extends BaseView<Presenter> {
        void updateOnlineList();
        void updateOnlineListonFailure();
    }

    interface Presenter extends BasePresenter {
        void getOnlinePerson();
    }
}
