package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * PARA of VIDEO_CTRL: 1 starts mirroring.
 */
public class VideoControlPara {
    private int PlayStatus;

    public int getPlayStatus() {
        return PlayStatus;
    }

    public void setPlayStatus(int playStatus) {
        PlayStatus = playStatus;
    }
}
