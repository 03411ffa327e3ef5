/*
 * Links EditNameView to EditNameModel: the constructor stores the view and registers itself as its
 * presenter, and edit sends the nickname to the model and forwards each outcome to the view's
 * onEditSuccess or onEditFailure.
 */
package com.neusoft.qdriveauto.mine.editname;

import com.neusoft.qdriveauto.mine.personinfo.inter.PersonInfoEditCallback;

public class EditNamePresenter implements EditNameContract.Presenter {

    private EditNameView myEditNameView;

    /**
     * When the view is null, nothing is stored and no presenter is registered.
     */
    public EditNamePresenter(EditNameView myEditNameView) {
        if (myEditNameView != null) {
            this.myEditNameView = myEditNameView;
            this.myEditNameView.setPresenter(this);
        }
    }

    @Override
    public void edit(String nickName) {
        // The outcome calls go straight to the view, which hands them to its Handler before
        // touching any widgets.
        EditNameModel.edit(nickName, new PersonInfoEditCallback() {
            @Override
            public void onEditSuccess() {
                myEditNameView.onEditSuccess();
            }

            @Override
            public void onEditFailure(int code, String message) {
                myEditNameView.onEditFailure(code, message);
            }
        });
    }

    @Override
    public void start() {

    }
}
