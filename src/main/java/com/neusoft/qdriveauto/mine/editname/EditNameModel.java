/*
 * Sends a nickname change through QDNettyUtils.User.editNickName and relays the result to the
 * given callback, passing the failure code and message through unchanged.
 */
package com.neusoft.qdriveauto.mine.editname;

import com.neusoft.qdriveauto.mine.personinfo.inter.PersonInfoEditCallback;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class EditNameModel {

    /**
     * The callback is used in both branches without a null check, so callers must pass one.
     */
    public static void edit(String nickName, final PersonInfoEditCallback personInfoEditCallback) {
        QDNettyUtils.User.editNickName(nickName, new CallbackListener2() {
            @Override
            public void onFailure(int i, String s) {
                personInfoEditCallback.onEditFailure(i, s);
            }

            @Override
            public void onSuccess() {
                personInfoEditCallback.onEditSuccess();
            }
        });
    }
}
