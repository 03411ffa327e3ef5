/*
 * Ties the owner-service view to its presenter type; neither interface adds members beyond the
 * base contracts.
 */
package com.neusoft.qdriveauto.mine.ownservice;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * 车主服务契约类
 */

public class ServiceContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
