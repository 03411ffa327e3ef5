/*
 * Stateless static wrappers over QDNettyUtils network calls for the change-phone and bind-phone
 * flows. Each method passes its arguments to one Login or User request. It then adapts the
 * library's CallbackListener or CallbackListener2 result into the feature's own callback
 * interface, so the presenter never touches the network classes directly.
 */
package com.neusoft.qdriveauto.mine.changephone;

import com.neusoft.qdriveauto.mine.changephone.inter.ChangeCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginCheckCanBendCallback;
import com.neusoft.qdriveauto.mine.login.inter.LoginGetSmsCallback;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

import java.util.Map;

public class ChangePhoneModel {

    public static void getSms(String phone, LoginGetSmsCallback callback) {
        QDNettyUtils.Login.getSMS(phone, new CallbackListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean r) {
                callback.onGetSmsSuccess(r);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onGetSmsFailure(errorCode, errorMessage);
            }
        });
    }

    public static void checkCanBind(Map<String, Object> map, LoginCheckCanBendCallback myCallback) {
        QDNettyUtils.Login.checkCanBendPhone(map, new CallbackListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean r) {
                myCallback.onCheckCanBendSuccess(r);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Only the message is forwarded and the error code is dropped, because this
                // callback method takes just a string.
                myCallback.onCheckCanBendFailure(errorMessage);
            }
        });

    }

    public static void bendedLogin(String phone, String code, LoginCallback callback) {
        QDNettyUtils.Login.bendedLogin(phone, code, new CallbackListener<BaseBean>() {
            // Success is swallowed here, so this method never calls callback.onLoginSuccess; only
            // failures reach the caller.
            @Override
            public void onSuccess(BaseBean r) {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onLoginFailure(errorMessage);
            }
        });
    }

    public static void replacePhone(String newPhone, String code, ChangeCallback changeCallback) {
        // The library call takes the SMS code before the new number, the reverse of this method's
        // parameter order.
        QDNettyUtils.User.replacePhoneBinding(code, newPhone, new CallbackListener2() {
            @Override
            public void onSuccess() {
                changeCallback.onChangeSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                changeCallback.onChangeFailure(errorCode, errorMessage);
            }
        });
    }
}
