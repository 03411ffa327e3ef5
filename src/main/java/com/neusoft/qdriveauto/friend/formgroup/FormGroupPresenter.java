/*
 * Presenter for the group page. It attaches itself to the view it is given and, on request, asks
 * the model whether a group may be created. It then posts the answer to the view.
 */
package com.neusoft.qdriveauto.friend.formgroup;

import com.neusoft.qdsdk.netty.CallbackListener2;

public class FormGroupPresenter implements FormGroupContract.Presenter {

    private FormGroupView mFormGroupView;

    /**
     * A null view leaves the presenter unattached; otherwise the view keeps this instance through
     * setPresenter.
     */
    public FormGroupPresenter(FormGroupView formGroupView){
        if (formGroupView != null){
            mFormGroupView = formGroupView;
            mFormGroupView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }


    @Override
    public void judgeCanCreateGroup() {
        // Both outcomes run through View.post so the view is updated on its UI thread; the failure
        // code is dropped and only the message is passed on.
        FormGroupModel.judgeCanCreateGroup(new CallbackListener2() {
            @Override
            public void onSuccess() {
                mFormGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFormGroupView.judgeCanCreateGroup(true, "");
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                mFormGroupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFormGroupView.judgeCanCreateGroup(false, message);
                    }
                });
            }
        });
    }
}
