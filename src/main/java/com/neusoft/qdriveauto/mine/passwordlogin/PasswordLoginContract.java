/*
 * Groups the password-login view and presenter interfaces; neither declares anything beyond the
 * base view and presenter types.
 */
package com.neusoft.qdriveauto.mine.passwordlogin;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * 密码登录契约类
 */
public interface PasswordLoginContract {

     interface View extends BaseView<Presenter> {

     }

     interface Presenter extends BasePresenter {

     }
}
