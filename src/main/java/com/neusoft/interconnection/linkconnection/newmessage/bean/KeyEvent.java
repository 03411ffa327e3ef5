package com.neusoft.interconnection.linkconnection.newmessage.bean;

import java.util.List;

/**
 * Groups an action code, a finger count and a list of KeyEventPara entries.
 */
public class KeyEvent {
    private int ACTION;
    private int FINGER_COUNT;
    private List<KeyEventPara> FINGERS;

    public int getACTION() {
        return ACTION;
    }

    public void setACTION(int ACTION) {
        this.ACTION = ACTION;
    }

    public int getFINGER_COUNT() {
        return FINGER_COUNT;
    }

    /**
     * The count is stored as given and never compared with the size of FINGERS, so callers must
     * keep the two consistent.
     */
    public void setFINGER_COUNT(int FINGER_COUNT) {
        this.FINGER_COUNT = FINGER_COUNT;
    }

    public List<KeyEventPara> getFINGERS() {
        return FINGERS;
    }

    public void setFINGERS(List<KeyEventPara> FINGERS) {
        this.FINGERS = FINGERS;
    }
}
