/*
 * Connects ChangePhoneView to ChangePhoneModel. Each contract method calls the matching static
 * model method with an anonymous callback, and that callback forwards the outcome to the stored
 * view. The view creates this presenter during its own setup, and the constructor calls
 * setPresenter so each side holds the other. No state is kept beyond the view reference.
 */
package com.neusoft.qdriveauto.mine.changephone;

import com.neusoft.qdriveauto.mine.changephone.inter.ChangeCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginCheckCanBendCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginGetSmsCallback;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.Map;

public class ChangePhonePresenter implements ChangePhoneContract.Presenter {
    private ChangePhoneView myChangePhoneView;

    /**
     * With a null view nothing is stored or linked, and the callbacks below have no view to
     * forward to.
     */
    public ChangePhonePresenter(ChangePhoneView viChangePhoneView) {
        if (viChangePhoneView != null) {
            this.myChangePhoneView = viChangePhoneView;
            this.myChangePhoneView.setPresenter(this);
        }
    }

    @Override
    public void replacePhone(String newPhone, String code) {
        ChangePhoneModel.replacePhone(newPhone, code, new ChangeCallback() {
            @Override
            public void onChangeSuccess() {
                myChangePhoneView.onChangeSuccess();
            }

            @Override
            public void onChangeFailure(int errorCode, String errorMessage) {
                myChangePhoneView.onChangeFailure(errorCode, errorMessage);
            }
        });
    }


    @Override
    public void getSms(String phone) {
        ChangePhoneModel.getSms(phone, new LoginGetSmsCallback() {
            @Override
            public void onGetSmsSuccess(BaseBean bean) {
                myChangePhoneView.onGetSmsSuccess(bean);

            }

            @Override
            public void onGetSmsFailure(int errorCode, String errorMessage) {
                myChangePhoneView.onGetSmsFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void bendedLogin(String phone, String code) {
        ChangePhoneModel.bendedLogin(phone, code, new LoginCallback() {
            // Login success is not forwarded, and the contract has no view method for it; the view
            // reacts to a LoginEventBean instead.
            @Override
            public void onLoginSuccess(UserInfo userInfo) {

            }

            @Override
            public void onLoginFailure(String errorMessage) {
                myChangePhoneView.onLoginFailure(errorMessage);
            }
        });
    }

    @Override
    public void checkCanBind(Map<String, Object> map) {
        ChangePhoneModel.checkCanBind(map, new LoginCheckCanBendCallback() {
            @Override
            public void onCheckCanBendSuccess(BaseBean bean) {
                myChangePhoneView.onCheckCanBendSuccess(bean);
            }

            @Override
            public void onCheckCanBendFailure(String errorMessage) {
                myChangePhoneView.onCheckCanBendFailure(errorMessage);
            }
        });
    }

    /**
     * Nothing to start; all work begins from calls made by the view.
     */
    @Override
    public void start() {

    }
}
