package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Holds two int codes, a video support value and a video format. Each is 0 until set and stored
 * without checks.
 */
public class VideoSupportRspPara {
    private int VideoSupport;
    private int VideoFormat;

    public int getVideoFormat() {
        return VideoFormat;
    }

    public void setVideoFormat(int videoFormat) {
        VideoFormat = videoFormat;
    }

    public int getVideoSupport() {
        return VideoSupport;
    }

    public void setVideoSupport(int videoSupport) {
        VideoSupport = videoSupport;
    }
}
