/*
 * Links AccountView to AccountModel: edit passes the chosen account kind to the model and hands
 * the model's result to the view's success or failure method.
 */
package com.neusoft.qdriveauto.mine.account;

import com.neusoft.qdriveauto.mine.account.inter.AccountUnbendCallback;

/**
 * 第三方账号设置界面presenter
 */
public class AccountPresenter implements AccountContract.Presenter {

    private AccountView myAccountView;

    /**
     * Registers itself with a non-null view; with a null view nothing is stored or registered.
     */
    public AccountPresenter(AccountView myAccountView) {
        if (myAccountView != null) {
            this.myAccountView = myAccountView;
            this.myAccountView.setPresenter(this);
        }
    }

    @Override
    public void edit(int type) {
        AccountModel.edit(type, new AccountUnbendCallback() {
            @Override
            public void onUnbendSuccess() {
                myAccountView.onUnbendSuccess();
            }

            @Override
            public void onUnbendFailure(int code, String message) {
                myAccountView.onUnbendFailure(code,message);
            }
        });
    }

    /**
     * start has no work, because the view fills itself from UserUtils when it is built.
     */
    @Override
    public void start() {

    }
}
