/*
 * Builds the help-detail page title by joining the general help title, a connector string and one
 * topic string chosen by VoiceHelpType.
 */
package com.neusoft.qdriveauto.voice.helpdetailpage;

import android.content.Context;

import com.neusoft.qdriveauto.R;

public class VoiceHelpDetailModel {

    public static String getTitle(Context context, VoiceHelpDetailView.VoiceHelpType mType) {
        String tempTitle = context.getResources().getString(R.string.text_voice_help_title) + context.getResources().getString(R.string.text_voice_help_detail_title_connect);

        // Each of the four enum values appends its own topic string. The default branch adds
        // nothing, leaving only the title and the connector.
        switch (mType) {
            case TYPE_NAVI:
                tempTitle += context.getResources().getString(R.string.text_voice_help_navi);
                break;

            case TYPE_MUSIC:
                tempTitle += context.getResources().getString(R.string.text_voice_help_music);
                break;

            case TYPE_FRIEND:
                tempTitle += context.getResources().getString(R.string.text_voice_help_friend);
                break;

            case TYPE_PHONE:
                tempTitle += context.getResources().getString(R.string.text_voice_help_phone);
                break;

            default:
                break;
        }

        return tempTitle;
    }
}
