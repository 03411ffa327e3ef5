/*
 * Defines how the add-friend screen and its presenter talk: the presenter takes a search key and
 * answers through searchResult or searchResultFailure.
 */
package com.neusoft.qdriveauto.friend.addfriend;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

public class AddFriendContract {
    interface View extends BaseView<Presenter> {
        void searchResult(List<DBUserBean> result);

        void searchResultFailure(String message);
    }

    interface Presenter extends BasePresenter {

        void requestSearch(String searchKey);

    }
}
