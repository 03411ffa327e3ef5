package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Para of the Mirror WhitelistAppOn message. The field name is the JSON key.
 */
public class WhitelistAppOnPara {
    private int WhitelistAppOn;

    public int getWhitelistAppOn() {
        return WhitelistAppOn;
    }

    public void setWhitelistAppOn(int whitelistAppOn) {
        WhitelistAppOn = whitelistAppOn;
    }
}
