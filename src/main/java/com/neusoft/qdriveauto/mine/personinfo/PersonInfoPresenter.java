/*
 * Links the view to PersonInfoModel. Each edit call goes to the model with a callback that
 * forwards success or failure straight to the view. The constructor registers itself on the view
 * through setPresenter, so creating a presenter is what fills the view's presenter field.
 */
package com.neusoft.qdriveauto.mine.personinfo;

import com.neusoft.qdriveauto.mine.personinfo.inter.PersonInfoEditCallback;
import com.neusoft.qdsdk.common.EditContentBean;

public class PersonInfoPresenter implements PersonInfoContract.Presenter {
    private PersonInfoView myPersonInfoView;

    /**
     * The view built here receives every later callback; there is no other way to set it.
     */
    public PersonInfoPresenter(PersonInfoView myPersonInfoView) {
        if (myPersonInfoView != null) {
            this.myPersonInfoView = myPersonInfoView;
            this.myPersonInfoView.setPresenter(this);
        }

    }


    @Override
    public void edit(EditContentBean.Sex sex) {
        PersonInfoModel.edit(sex, new PersonInfoEditCallback() {
            @Override
            public void onEditSuccess() {
                 myPersonInfoView.onEditSuccess();
            }

            @Override
            public void onEditFailure(int errType,String errMsg) {
                myPersonInfoView.onEditFailure(errType,errMsg);
            }
        });
    }

    @Override
    public void edit(int type, String content) {
        // Type and content pass through unchanged, so the model's rule applies: 0 is a birthday, 1
        // is an icon, anything else sends nothing.
        PersonInfoModel.edit(type, content, new PersonInfoEditCallback() {
            @Override
            public void onEditSuccess() {
                 myPersonInfoView.onEditSuccess();
            }

            @Override
            public void onEditFailure(int errType,String errMsg) {
                myPersonInfoView.onEditFailure(errType,errMsg);
            }
        });
    }



    @Override
    public void start() {

    }
}
