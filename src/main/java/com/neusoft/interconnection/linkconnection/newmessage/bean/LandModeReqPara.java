package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * PARA of LAND_MODE_REQ: 1 landscape, 2 screen on.
 */
public class LandModeReqPara {
    private int Orientation;

    public int getOrientation() {
        return Orientation;
    }

    public void setOrientation(int orientation) {
        Orientation = orientation;
    }
}
