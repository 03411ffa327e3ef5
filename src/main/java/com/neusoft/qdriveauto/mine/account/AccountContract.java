package com.neusoft.qdriveauto.mine.account;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface AccountContract {

    /**
     * edit takes one of the AccountConstant codes. The result comes back through the View's
     * onUnbendSuccess or onUnbendFailure.
     */
    interface Presenter extends BasePresenter {
        /**
         * 解绑
         * @param type 第三方账号类型
         */
        void edit(int type);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 第三方账号解绑成功回调
         */
        void onUnbendSuccess();

        /**
         * 第三方账号解绑失败回调
         * @param code 失败错误码
         * @param message 失败提示
         */
        void onUnbendFailure(int code,String message);
    }
}
