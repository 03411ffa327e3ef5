/*
 * Pairs an empty Presenter and View contract for the disclaimer page, with the View typed to its
 * Presenter through BaseView.
 */
package com.neusoft.qdriveauto.disclaimer;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * 功能:契约类  细化Presenter和View的各种功能方法接口定义
 */
public interface DisclaimerContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

    }
}
