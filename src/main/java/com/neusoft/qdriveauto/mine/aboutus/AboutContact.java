/*
 * Groups the view and presenter contracts that the about page's view and presenter implement.
 */
package com.neusoft.qdriveauto.mine.aboutus;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface AboutContact {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
