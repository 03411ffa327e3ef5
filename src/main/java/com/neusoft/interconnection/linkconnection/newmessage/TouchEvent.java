/*
 * Decodes a touch message from a byte array into an action code, a finger count and one
 * TouchEventFinger per finger, reusing the same list on each decode.
 */
package com.neusoft.interconnection.linkconnection.newmessage;

import com.neusoft.interconnection.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TouchEvent {
    private int action;
    private byte fingerCount;
    private List<TouchEventFinger> touchFinger;

    /**
     * Expects a 4-byte action, a one-byte count at index 4, then 10 bytes per finger: id, finger
     * action, float x and float y. Two fingers need 5 + 2 × 10 = 25 bytes. The count is a signed
     * byte, so a value above 127 reads as negative and no finger is decoded.
     */
    public void setValueByBuffer(byte[] buffer){
        int offset = 0;
        this.setAciton(Utilities.byteArrayToInt(buffer, offset));
        this.setFingerCount(buffer[offset+4]);
        // Clearing instead of replacing also empties and refills any list a caller already got
        // from getTouchFinger.
        if(this.touchFinger == null){
            this.touchFinger = new ArrayList<TouchEventFinger>();
        }else{
            this.touchFinger.clear();
        }
        offset += 5;
        for (int i = 0; i < this.getFingerCount(); i++) {
            TouchEventFinger finger = new TouchEventFinger();
            finger.setID(buffer[offset]);
            finger.setFingerAction(buffer[++offset]);
            offset++;
            finger.setX(Utilities.byteArrayToFloat(buffer,offset));
            offset += 4;
            finger.setY(Utilities.byteArrayToFloat(buffer,offset));
            offset += 4;
            this.touchFinger.add(finger);
        }
        this.setTouchFinger(touchFinger);
    }
    public int getAciton() {
        return action;
    }
    public void setAciton(int action) {
        this.action = action;
    }
    public byte getFingerCount() {
        return fingerCount;
    }
    public void setFingerCount(byte fingerCount) {
        this.fingerCount = fingerCount;
    }

    public List<TouchEventFinger> getTouchFinger() {
        return touchFinger;
    }

    public void setTouchFinger(List<TouchEventFinger> touchFinger) {
        this.touchFinger = touchFinger;
    }
}
