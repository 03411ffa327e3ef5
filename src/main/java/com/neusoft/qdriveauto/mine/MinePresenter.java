/*
 * Connects MineView to the SDK logout call. The constructor binds this presenter to the view
 * through setPresenter. requestLogout then calls QDNettyUtils.Login.logout and hands each outcome
 * back to the view.
 */
package com.neusoft.qdriveauto.mine;

import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

/**
 * 我的界面控制类
 */

public class MinePresenter implements MineContract.Presenter {
    private MineView myMineView;

    public MinePresenter(MineView myMineView) {
        // When the view is null, nothing is bound and myMineView stays null.
        if (myMineView != null) {
            this.myMineView = myMineView;
            this.myMineView.setPresenter(this);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void requestLogout() {
        QDNettyUtils.Login.logout(new CallbackListener2() {
            @Override
            public void onFailure(int errorCode, final String message) {
                // Results go through the view's post method instead of being called straight from
                // the SDK callback. errorCode is not passed on; only the message reaches
                // logoutFailed.
                myMineView.post(new Runnable() {
                    @Override
                    public void run() {
                        myMineView.logoutFailed(message);
                    }
                });
            }

            @Override
            public void onSuccess() {
                myMineView.post(new Runnable() {
                    @Override
                    public void run() {
                        myMineView.logoutSuccess();
                    }
                });
            }
        });
    }
}
