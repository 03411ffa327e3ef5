/*
 * Presenter that stores a non-null view and registers itself on it through setPresenter, leaving
 * start empty.
 */
package com.neusoft.qdriveauto.voice.helppage;

public class VoiceHelpPresenter implements VoiceHelpContract.Presenter{
    private VoiceHelpView mVoiceHelpView;

    public VoiceHelpPresenter(VoiceHelpView voiceHelpView){
        if (voiceHelpView != null){
            mVoiceHelpView = voiceHelpView;
            mVoiceHelpView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }
}
