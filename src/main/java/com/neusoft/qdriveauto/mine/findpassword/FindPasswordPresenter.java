/*
 * Drives password recovery for one FindPasswordView: it registers itself as that view's presenter,
 * requests the SMS through LoginModel, and checks the code and resets the password through
 * QDNettyUtils. Check results pass through its own CheckSmSCallback methods before they reach the
 * view. Reset results go straight to the view's ResetPasswordCallback methods.
 */
package com.neusoft.qdriveauto.mine.findpassword;

import android.content.Context;

import com.neusoft.qdriveauto.mine.findpassword.inter.CheckSmSCallback;
import com.neusoft.qdriveauto.mine.login.LoginModel;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

/**
 * 找回密码Presenter
 */
public class FindPasswordPresenter implements FindPasswordContract.Presenter, CheckSmSCallback {

    private FindPasswordView myFindPasswordView;

    /**
     * With a null view nothing is registered and the field stays null.
     */
    public FindPasswordPresenter(FindPasswordView myFindPasswordView) {
        if (myFindPasswordView != null) {
            this.myFindPasswordView = myFindPasswordView;
            this.myFindPasswordView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getSms(Context context, String phone) {
        // The view itself serves as the SMS callback, so LoginModel reports the outcome directly
        // to it.
        LoginModel.getSms(phone, myFindPasswordView);
    }

    @Override
    public void checkSms(String sms, String phone) {
        // Both outcomes go through onCheckSuccess and onCheckFailure, which forward them to the
        // view unchanged.
        QDNettyUtils.Login.checkYZM(sms, phone, new CallbackListener2() {
            @Override
            public void onSuccess() {
                onCheckSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                onCheckFailure(errCode, errMsg);
            }
        });
    }

    @Override
    public void onCheckSuccess() {
        myFindPasswordView.onCheckSmsSuccess();
    }

    @Override
    public void onCheckFailure(int errCode, String errMsg) {
        myFindPasswordView.onCheckSmsFailure(errCode, errMsg);
    }

    @Override
    public void resetPassword(String phone, String password) {
        QDNettyUtils.User.resetPassWord(phone, password, new CallbackListener2() {
            @Override
            public void onSuccess() {
                myFindPasswordView.onResetSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                myFindPasswordView.onResetFailure(errCode, errMsg);
            }
        });
    }
}
