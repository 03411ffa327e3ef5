/*
 * Defines the logout exchange between the two sides. The presenter's requestLogout starts a
 * logout, and the view hears the outcome through logoutSuccess or logoutFailed.
 */
package com.neusoft.qdriveauto.mine;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * 我的界面接口
 */

public interface MineContract {

    interface View extends BaseView<Presenter> {
        //退出登录成功
        void logoutSuccess();
        //退出登录失败
        void logoutFailed(String message);
    }

    interface Presenter extends BasePresenter {
        //申请退出登录
        void requestLogout();
    }

}
