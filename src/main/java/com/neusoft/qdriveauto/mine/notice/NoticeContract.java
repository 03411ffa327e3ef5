/*
 * Pairs the message screen's view and presenter types so the view is typed to receive this
 * presenter. Neither interface declares methods yet.
 */
package com.neusoft.qdriveauto.mine.notice;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

/**
 * Description:我的消息界面契约类
 */

public interface NoticeContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
