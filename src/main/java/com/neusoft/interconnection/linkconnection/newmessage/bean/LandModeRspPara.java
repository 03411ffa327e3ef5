package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Holds an orientation code and an authority code as ints. Each is 0 until set, and the setters
 * store values unchecked.
 */
public class LandModeRspPara {
    private int Orientation;
    private int Authority;

    public int getOrientation() {
        return Orientation;
    }

    public void setOrientation(int orientation) {
        Orientation = orientation;
    }

    public int getAuthority() {
        return Authority;
    }

    public void setAuthority(int authority) {
        Authority = authority;
    }
}
