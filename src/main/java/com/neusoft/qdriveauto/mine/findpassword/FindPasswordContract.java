/*
 * Declares the find-password MVP pair. The Presenter asks for an SMS code, checks it and resets
 * the password. The View receives each step's outcome through its own check callbacks and through
 * the SMS and reset callback interfaces it extends.
 */
package com.neusoft.qdriveauto.mine.findpassword;

import android.content.Context;

import com.neusoft.qdriveauto.mine.findpassword.inter.ResetPasswordCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginGetSmsCallback;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * 找回密码契约类: SMS code, code check, then the new password.
 */
public interface FindPasswordContract {

    interface View extends BaseView<Presenter>, LoginGetSmsCallback, ResetPasswordCallback {

        void onCheckSmsSuccess();

        void onCheckSmsFailure(int errCode, String errmsg);
    }

    interface Presenter extends BasePresenter {

        void getSms(Context context, String phone);

        void checkSms(String sms, String phone);

        void resetPassword(String phone, String password);
    }
}
