package com.neu.ssp.mirror.screencap.device;

import android.content.res.Resources;

/**
 * Capture settings asked by the car. A value the car leaves at 0 keeps the default here: 800x480
 * H.264 (983041) at 24 fps, 1.5 Mbit/s, a key frame every 4 s, at the phone's density.
 */
public class MiScreenCaptureParam {
    private int width = 800;
    private int height = 480;
    private int frameRate = 24;
    private int bitrate = 1500000;
    private int frameInterval = 4;
    private int iFrameBit;
    /** 983041 H.264, 983042 RGB565. */
    private int iScreenCapType = 983041;
    private int DPI = Resources.getSystem().getDisplayMetrics().densityDpi;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFrameInterval() {
        return frameInterval;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    public int getiFrameBit() {
        return iFrameBit;
    }

    public void setiFrameBit(int iFrameBit) {
        this.iFrameBit = iFrameBit;
    }

    public int getiScreenCapType() {
        return iScreenCapType;
    }

    public void setiScreenCapType(int iScreenCapType) {
        this.iScreenCapType = iScreenCapType;
    }

    public int getDPI() {
        return DPI;
    }

    public void setDPI(int DPI) {
        this.DPI = DPI;
    }
}
