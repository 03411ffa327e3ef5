package com.neusoft.qdriveauto.voicecontrol;

/**
 * The hint texts of the voice assistant, each with a random example from VoiceHint.
 */
public class VoiceControlModel {

    /**
     * 随机提示用户可以说的话
     */
    public static String getAllRandomSpeakStr() {
        return "你可以说" + VoiceHint.getAllVoiceHint();
    }

    /**
     * 没有听懂时的回答
     */
    public static String getNoUnderstandSpeakStr() {
        return "我没有听懂，你可以说" + VoiceHint.getAllVoiceHint();
    }
}
