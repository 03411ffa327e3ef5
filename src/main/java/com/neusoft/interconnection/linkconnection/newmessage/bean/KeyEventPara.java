package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * One finger of a JSON key event. The field names are the JSON keys.
 */
public class KeyEventPara {
    private int FingerAction;
    private int x;
    private int y;

    public void setFingerAction(int fingerAction) {
        FingerAction = fingerAction;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
