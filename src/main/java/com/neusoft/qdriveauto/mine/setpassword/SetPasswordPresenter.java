/*
 * Connects SetPasswordView to SetPasswordModel. The constructor registers this presenter with the
 * view, and each edit overload calls the matching model method and forwards its success or failure
 * to the view.
 */
package com.neusoft.qdriveauto.mine.setpassword;

import com.neusoft.qdriveauto.mine.personinfo.inter.PersonInfoEditCallback;

public class SetPasswordPresenter implements SetPasswordContract.Presenter{
    private SetPasswordView mySetPasswordView;

    public SetPasswordPresenter(SetPasswordView mySetPasswordView){
        // If the view is null, no presenter is registered and mySetPasswordView stays null.
        if (null != mySetPasswordView) {
            this.mySetPasswordView = mySetPasswordView;
            this.mySetPasswordView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void edit(String newPassword) {
        SetPasswordModel.edit(newPassword, new PersonInfoEditCallback() {
            @Override
            public void onEditSuccess() {
                mySetPasswordView.onEditSuccess();
            }

            @Override
            public void onEditFailure(int errorId, String failure) {
                mySetPasswordView.onEditFailure(errorId,failure);
            }
        });
    }

    @Override
    public void edit(String originalPassword, String newPassword) {
        SetPasswordModel.edit(originalPassword, newPassword, new PersonInfoEditCallback() {
            @Override
            public void onEditSuccess() {
                mySetPasswordView.onEditSuccess();
            }

            @Override
            public void onEditFailure(int errorId, String failure) {
                mySetPasswordView.onEditFailure(errorId,failure);
            }
        });
    }
}
