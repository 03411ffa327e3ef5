package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * PARA of VIDEO_SUP_REQ.
 */
public class VideoSupportReqPara {
    private int VideoFormat;

    public int getVideoFormat() {
        return VideoFormat;
    }

    public void setVideoFormat(int videoFormat) {
        VideoFormat = videoFormat;
    }
}
