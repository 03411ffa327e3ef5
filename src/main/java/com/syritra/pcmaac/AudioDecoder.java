package com.syritra.pcmaac;

/**
 * Plays AAC frames with the settings given.
 */
public abstract class AudioDecoder {
    protected AacParam aacParam;

    public void setAACParamDecoder(AacParam aacParam) {
        this.aacParam = aacParam;
    }

    public abstract void startDecoder();

    public abstract void stopDecoder();
}
