/*
 * Presenter for the password-login screen that only registers itself with its view; start does
 * nothing.
 */
package com.neusoft.qdriveauto.mine.passwordlogin;

/**
 * 密码登录Presenter
 */
public class PasswordLoginPresenter implements PasswordLoginContract.Presenter {

    /**
     * 绑定密码登录界面
     * @param myPasswordLoginView
     */
    public PasswordLoginPresenter(PasswordLoginView myPasswordLoginView){
         // With a null view the constructor does nothing, so no view receives this presenter.
         if (myPasswordLoginView != null){
             this.myPasswordLoginView = myPasswordLoginView;
             this.myPasswordLoginView.setPresenter(this);
         }
    }

    /**
     * 密码登录界面
     */
    private PasswordLoginView myPasswordLoginView;

    @Override
    public void start() {

    }
}
