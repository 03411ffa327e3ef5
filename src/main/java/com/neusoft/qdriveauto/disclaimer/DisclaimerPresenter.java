/*
 * Links itself to the disclaimer view when it is built; start does nothing.
 */
package com.neusoft.qdriveauto.disclaimer;

public class DisclaimerPresenter implements DisclaimerContract.Presenter{

    private DisclaimerView mDisclaimerView;

    public DisclaimerPresenter(DisclaimerView disclaimerView){

        // A null view leaves the presenter unlinked.
        if(disclaimerView!=null){

            this.mDisclaimerView=disclaimerView;
            this.mDisclaimerView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }


}
