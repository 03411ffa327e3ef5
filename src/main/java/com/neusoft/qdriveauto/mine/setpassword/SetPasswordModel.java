/*
 * Forwards password requests to QDNettyUtils.User and relays each CallbackListener2 result to a
 * PersonInfoEditCallback. On failure the HTTP code and the message are passed through unchanged.
 */
package com.neusoft.qdriveauto.mine.setpassword;

import com.neusoft.qdriveauto.mine.personinfo.inter.PersonInfoEditCallback;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class SetPasswordModel {
    public static void edit(String newPassword, final PersonInfoEditCallback personInfoEditCallback){
        QDNettyUtils.User.editPassword(newPassword, new CallbackListener2() {
            @Override
            public void onFailure(int httpCode, String message) {
                personInfoEditCallback.onEditFailure(httpCode,message);
            }

            @Override
            public void onSuccess() {
                personInfoEditCallback.onEditSuccess();
            }
        });
    }

    /**
     * The change path calls loginByPassWord, giving it the original password and then the new one.
     */
    public static void edit(String originalPassword, String newPassword, final PersonInfoEditCallback personInfoEditCallback){
        QDNettyUtils.User.loginByPassWord(originalPassword, newPassword,new CallbackListener2() {
            @Override
            public void onFailure(int httpCode, String message) {
                personInfoEditCallback.onEditFailure(httpCode,message);
            }

            @Override
            public void onSuccess() {
                personInfoEditCallback.onEditSuccess();
            }
        });
    }
}
