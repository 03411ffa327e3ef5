/*
 * Turns an account-kind code into the matching unlink request on QDNettyUtils.User. Each branch
 * wraps the caller's AccountUnbendCallback in a CallbackListener2 that passes code and message
 * through unchanged on failure and signals success with no data.
 */
package com.neusoft.qdriveauto.mine.account;

import com.neusoft.qdriveauto.mine.account.inter.AccountUnbendCallback;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class AccountModel{

    /**
     * type should be one of the AccountConstant values; any other value sends no request and never
     * calls accountUnbendCallback. The callback runs on whichever thread the netty listener uses,
     * so a caller that touches views must switch to its own thread, as AccountView does.
     */
    public static void edit(int type, AccountUnbendCallback accountUnbendCallback){

        if (type == AccountConstant.WX_TYPE) {
            QDNettyUtils.User.unBindingWX(new CallbackListener2() {
                @Override
                public void onFailure(int code, String message) {
                    accountUnbendCallback.onUnbendFailure(code,message);
                }

                @Override
                public void onSuccess() {
                    accountUnbendCallback.onUnbendSuccess();
                }
            });
        }else if (type == AccountConstant.WB_TYPE){
            QDNettyUtils.User.unBindingWB(new CallbackListener2() {
                @Override
                public void onFailure(int code, String message) {
                    accountUnbendCallback.onUnbendFailure(code,message);
                }

                @Override
                public void onSuccess() {
                    accountUnbendCallback.onUnbendSuccess();
                }
            });
        }else if (type == AccountConstant.QQ_TYPE){
            QDNettyUtils.User.unBindingQQ(new CallbackListener2() {
                @Override
                public void onFailure(int code, String message) {
                    accountUnbendCallback.onUnbendFailure(code,message);
                }

                @Override
                public void onSuccess() {
                    accountUnbendCallback.onUnbendSuccess();
                }
            });
        }

    }
}
