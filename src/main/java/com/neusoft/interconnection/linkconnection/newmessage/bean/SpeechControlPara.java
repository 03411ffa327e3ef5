package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * PARA of SPEECH_CTRL: 1 asks the car to send its microphone, 0 stops it. The field name is the JSON key.
 */
public class SpeechControlPara {
    private int SpeechStatus;

    public int getSpeechStatus() {
        return SpeechStatus;
    }

    public void setSpeechStatus(int speechStatus) {
        SpeechStatus = speechStatus;
    }
}
