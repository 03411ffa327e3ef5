/*
 * Pairs the help-detail presenter, which supplies a page title for a help type, with the view that
 * receives it through setPresenter.
 */
package com.neusoft.qdriveauto.voice.helpdetailpage;

import android.content.Context;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface VoiceHelpDetailContract {

    interface Presenter extends BasePresenter {

        String getTitle(Context context, VoiceHelpDetailView.VoiceHelpType mType);

    }

    interface View extends BaseView<Presenter> {

    }

}
