/*
 * Presenter for the help-detail page. It registers itself on the view during construction, passes
 * title requests to the static model method, and does nothing in start.
 */
package com.neusoft.qdriveauto.voice.helpdetailpage;

import android.content.Context;

public class VoiceHelpDetailPresenter implements VoiceHelpDetailContract.Presenter {

    private VoiceHelpDetailView mVoiceHelpDetailView;

    public VoiceHelpDetailPresenter(VoiceHelpDetailView mVoiceHelpDetailView) {
        // With a null view, nothing is stored and nothing is registered.
        if (mVoiceHelpDetailView != null) {
            this.mVoiceHelpDetailView = mVoiceHelpDetailView;
            this.mVoiceHelpDetailView.setPresenter(this);
        }
    }

    @Override
    public String getTitle(Context context, VoiceHelpDetailView.VoiceHelpType mType) {
        return VoiceHelpDetailModel.getTitle(context, mType);
    }

    @Override
    public void start() {

    }
}
