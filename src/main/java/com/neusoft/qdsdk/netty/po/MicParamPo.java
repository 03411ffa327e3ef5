/*
 * Holds the same rate, channel count, freqIndex, channelConfig and aacProfile values as AacParam,
 * plus a MIME type string, as a plain bean with a getter and setter for each.
 */
package com.neusoft.qdsdk.netty.po;

/**
 * AAC parameters of a walkie-talkie stream, sent with the mic grab (409) so listeners can decode.
 */
public class MicParamPo {
    private int sampleRate;
    private String mimeType;
    private int channelCount;
    /**
     * Index into AACHelper's rate table, so 4 gives 44100 from AdtsHeader.getSampleRate.
     */
    private int freqIndex;
    /**
     * Object type as AACHelper uses it: addADTSHeader writes profile minus 1, so 2 (AAC-LC) goes
     * into the header as 1.
     */
    private int aacProfile;
    private int channelConfig;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getFreqIndex() {
        return freqIndex;
    }

    public void setFreqIndex(int freqIndex) {
        this.freqIndex = freqIndex;
    }

    public int getAacProfile() {
        return aacProfile;
    }

    public void setAacProfile(int aacProfile) {
        this.aacProfile = aacProfile;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }
}
