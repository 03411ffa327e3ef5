/*
 * Pairs the voice help page's view and presenter types, neither adding any methods.
 */
package com.neusoft.qdriveauto.voice.helppage;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface VoiceHelpContract {

    interface View extends BaseView<Presenter>{
    }

    interface Presenter extends BasePresenter{
    }
}
