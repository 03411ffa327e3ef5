/*
 * Holds a single string, given at construction and replaceable through the setter; nothing checks
 * it for null.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

public class SpeakInfo {

    public SpeakInfo(String speakStr) {
        this.speakStr = speakStr;
    }

    private String speakStr;

    public String getSpeakStr() {
        return speakStr;
    }

    public void setSpeakStr(String speakStr) {
        this.speakStr = speakStr;
    }
}
