package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Holds four int audio parameters (encoding type, sample rate, channel config and audio format),
 * stored unchecked. An unset field reads as 0, which callers cannot tell apart from an explicit 0.
 */
public class SpeechArgsPara {
    private int EncodingType;
    private int SampleRate;
    private int ChannelConfig;
    private int AudioFormat;

    public int getEncodingType() {
        return EncodingType;
    }

    public void setEncodingType(int encodingType) {
        EncodingType = encodingType;
    }

    public int getSampleRate() {
        return SampleRate;
    }

    public void setSampleRate(int sampleRate) {
        SampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return ChannelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        ChannelConfig = channelConfig;
    }

    public int getAudioFormat() {
        return AudioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        AudioFormat = audioFormat;
    }
}
