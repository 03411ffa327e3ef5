/*
 * Sends profile edits through QDNettyUtils.User and passes each request's success or failure on to
 * the given PersonInfoEditCallback. The sex edit has its own method. The other method picks the
 * request by type: 0 edits the birthday, 1 edits the icon, and any other type sends nothing, so
 * its callback is never called. These 0 and 1 codes are separate from PersonInfoConstant.
 * PersonInfoView passes 0 with a yyyy-MM-dd date and 1 with a Base64 picture string.
 */
package com.neusoft.qdriveauto.mine.personinfo;

import com.neusoft.qdriveauto.mine.personinfo.inter.PersonInfoEditCallback;
import com.neusoft.qdsdk.common.EditContentBean;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class PersonInfoModel {

    public static void edit(EditContentBean.Sex sex,final PersonInfoEditCallback personInfoEditCallback) {
        QDNettyUtils.User.editUserSex(sex, new CallbackListener2() {
                @Override
                public void onFailure(int i, String s) {
                    personInfoEditCallback.onEditFailure(i,s);
                }

                @Override
                public void onSuccess() {
                    personInfoEditCallback.onEditSuccess();
                }
            });
    }

    public static void edit(int type ,String content,final PersonInfoEditCallback personInfoEditCallback) {
        if (type==0){
            QDNettyUtils.User.editBirthday(content, new CallbackListener2() {
                @Override
                public void onFailure(int i, String s) {
                    personInfoEditCallback.onEditFailure(i,s);
                }

                @Override
                public void onSuccess() {
                    personInfoEditCallback.onEditSuccess();
                }
            });
        }else if (type==1){
            QDNettyUtils.User.editUserIcon(content, new CallbackListener2() {
                @Override
                public void onFailure(int i, String s) {
                    personInfoEditCallback.onEditFailure(i,s);
                }

                @Override
                public void onSuccess() {
                    personInfoEditCallback.onEditSuccess();
                }
            });
        }

    }
}
