/*
 * Defines the two sides of the change-phone screen: the presenter starts SMS, bind-check, login
 * and replace-number requests, and the view receives each result through a matching success or
 * failure method.
 */
package com.neusoft.qdriveauto.mine.changephone;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.Map;

public interface ChangePhoneContract {
    /**
     * Implemented by the screen; setPresenter, inherited from BaseView, links the presenter back
     * to it.
     */
    interface View extends BaseView<Presenter> {

        void onChangeSuccess();

        void onChangeFailure(int code, String errorMessage);

        void onGetSmsSuccess(BaseBean bean);

        void onGetSmsFailure(int code, String errorMessage);

        void onLoginFailure(String errorMessage);

        void onCheckCanBendFailure(String errorMessage);

        void onCheckCanBendSuccess(BaseBean bean);
    }

    interface Presenter extends BasePresenter {
        void replacePhone(String phone, String code);

        void getSms(String phone);

        void bendedLogin(String phone, String code);

        void checkCanBind(Map<String, Object> map);
    }
}
