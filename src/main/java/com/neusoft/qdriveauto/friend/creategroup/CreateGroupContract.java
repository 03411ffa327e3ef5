/*
 * Sets out the create-group screen's MVP pair: the view calls createGroup on the presenter, and
 * the presenter reports the outcome back through the view's createGroup(state, message).
 */
package com.neusoft.qdriveauto.friend.creategroup;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

/**
 * 创建群的MVP接口
 */

public class CreateGroupContract {
    interface Presenter extends BasePresenter {


        /**
         * Its outcome arrives at View.createGroup, not as a return value.
         */
        void createGroup(String groupname,String groupnotice,List<DBUserBean> grouplist);

        void enterGroup(int groupId);
    }

    interface View extends BaseView<Presenter> {

        void createGroup(boolean state, String message);
    }
}
