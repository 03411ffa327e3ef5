package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Holds the int video settings width, height, encoding type, frame rate, bit rate and frame
 * interval, stored as given.
 */
public class VideoArgsPara {
    private int Width;
    private int Height;
    /**
     * ScreenCaptureExtendHeader takes its encoding type as a byte, so moving this value there
     * needs a cast that keeps only the low 8 bits. For example, 300 becomes 44.
     */
    private int EncodingType;
    private int FrameRate;
    private int BitRate;
    private int FrameInterval;

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getEncodingType() {
        return EncodingType;
    }

    public void setEncodingType(int encodingType) {
        EncodingType = encodingType;
    }

    public int getFrameRate() {
        return FrameRate;
    }

    public void setFrameRate(int frameRate) {
        FrameRate = frameRate;
    }

    public int getBitRate() {
        return BitRate;
    }

    public void setBitRate(int bitRate) {
        BitRate = bitRate;
    }

    public int getFrameInterval() {
        return FrameInterval;
    }

    public void setFrameInterval(int frameInterval) {
        FrameInterval = frameInterval;
    }
}
