package com.syritra.pcmaac;

/**
 * Records the microphone into AAC frames with the settings given.
 */
public abstract class AudioEncoder {
    protected AacParam aacParam;

    public void setEncoderAACParam(AacParam aacParam) {
        this.aacParam = aacParam;
    }

    /**
     * Starts recording; throws IllegalStateException when the microphone can't be opened.
     */
    public abstract void startEncoder();

    public abstract void stopEncoder();
}
