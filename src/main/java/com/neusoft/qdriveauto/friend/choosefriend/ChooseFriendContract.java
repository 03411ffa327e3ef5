/*
 * Defines the selection-screen contract between ChooseFriendPresenter and its view. The presenter
 * counts and toggles isChoose flags on the list the view passes in, applies the group size limit
 * and submits the selection. The view renders the list, the confirm count, the select-all text,
 * button states and the empty view.
 */
package com.neusoft.qdriveauto.friend.choosefriend;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import java.util.List;

public class ChooseFriendContract {
    interface View extends BaseView<Presenter>{
        void setNewDate(List<DBUserBean> userBeanList);
        void updateSureText(int num);
        void updateRightText(boolean isAll, boolean buttonCanUse);
        void chooseChangeState(boolean success,String info);

        void sureButtonEnable(boolean enable);

        void allButtonEnable(boolean enable);

        void setEmptyView(int chooFriendState);
    }
    interface Presenter extends BasePresenter{

        void choosePersonType();

        void updateChooseState(List<DBUserBean> userBeanList);


        /**
         * 是否能选中
         */
        boolean canChoose(List<DBUserBean> userBeanList);
        void requestChoose(List<DBUserBean> userBeanList);

        boolean allChoose(List<DBUserBean> userBeanList);

        boolean allNoChoose(List<DBUserBean> userBeanList);

    }
}
