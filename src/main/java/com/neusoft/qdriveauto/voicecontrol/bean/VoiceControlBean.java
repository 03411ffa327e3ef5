/*
 * One entry in the voice-control conversation list: an int voiceType plus four optional payloads
 * (speech text, POI, contacts and weather). Its getItemType returns voiceType, so a multi-type
 * list adapter built on MultiItemEntity can choose a row layout per entry. The fields are public
 * as well as exposed through getters and setters, so callers may write them directly.
 */
package com.neusoft.qdriveauto.voicecontrol.bean;

import com.neusoft.qdrivezeusbase.rvadapter.entity.MultiItemEntity;

public class VoiceControlBean implements MultiItemEntity {

    /**
     * The values for voiceType are 3 for user speech, 0 for navigation, 1 for telephone, 2 for
     * weather and -1 for VR speech.
     */
    public static final int USER_SPEAK = 3;
    public static final int NAVIGATION = 0;
    public static final int TELEPHONE = 1;
    public static final int WEATHER = 2;
    public static final int VR_SPEAK = -1;

    public SpeakInfo speakInfo;
    public VoicePoiInfo voicePoiInfo;
    public LinkmanInfo linkmanInfo;
    public WeatherInfo weatherInfo;

    public int voiceType;

    public SpeakInfo getSpeakInfo() {
        return speakInfo;
    }

    public void setSpeakInfo(SpeakInfo speakInfo) {
        this.speakInfo = speakInfo;
    }

    public VoicePoiInfo getVoicePoiInfo() {
        return voicePoiInfo;
    }

    public void setVoicePoiInfo(VoicePoiInfo voicePoiInfo) {
        this.voicePoiInfo = voicePoiInfo;
    }

    public LinkmanInfo getLinkmanInfo() {
        return linkmanInfo;
    }

    public void setLinkmanInfo(LinkmanInfo linkmanInfo) {
        this.linkmanInfo = linkmanInfo;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }


    /**
     * The item type is simply voiceType, so setting voiceType also changes which row layout the
     * entry gets.
     */
    @Override
    public int getItemType() {
        return voiceType;
    }
}
