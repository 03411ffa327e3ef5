/*
 * Holds one finger entry filled by TouchEvent.setValueByBuffer: an id byte, a per-finger action
 * byte, and x and y coordinates read there as 4-byte floats.
 */
package com.neusoft.interconnection.linkconnection.newmessage;

public class TouchEventFinger {
    private byte id;
    private byte fingerAction;
    private float x;
    private float y;

    public byte getID() {
        return id;
    }

    public void setID(byte id) {
        this.id = id;
    }

    public byte getFingerAction() {
        return fingerAction;
    }

    public void setFingerAction(byte fingerAction) {
        this.fingerAction = fingerAction;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
