/*
 * Declares the view and presenter pair for the play detail screen; neither side adds methods
 * beyond its base interface.
 */
package com.neusoft.qdriveauto.music.playdetail;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface PlayDetailContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }

}
