package com.syritra.pcmaac;

/**
 * Settings of one AAC stream: PCM rate and channels (with their AudioFormat masks for recording
 * and playing), and the ADTS fields freqIndex, channelConfig and aacProfile.
 */
public class AacParam {
    public int sampleRate;
    public int channelCount;
    public int channelOut;
    public int channelIn;
    public int freqIndex;
    public int channelConfig;
    public int aacProfile;
}
