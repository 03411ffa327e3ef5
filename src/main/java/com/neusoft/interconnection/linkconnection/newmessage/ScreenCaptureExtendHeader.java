/*
 * Builds the 32-byte binary extension header that describes a screen-capture stream. Callers fill
 * the fields through the setters, then call getBuffer. getBuffer zeroes the array allocated once
 * in the constructor and writes three things in a fixed order: the size, type and reserved values
 * inherited from ExtendHeader, then the video parameters. The array is sized during construction,
 * so the order of writes below is the byte layout.
 */
package com.neusoft.interconnection.linkconnection.newmessage;

import com.neusoft.interconnection.utils.Utilities;

public class ScreenCaptureExtendHeader extends ExtendHeader {
    /**
     * Parsed once in the constructor. It sets both the declared header size and the buffer length,
     * so every byte written in getBuffer must fit inside it.
     */
    private String extendHeaderSizeText = "32";
    private int serial;
    private long timeStamp;
    private int width;
    private int height;
    private short orientation;
    private byte landMode;
    private byte encodingType;
    private int frameRate;
    private int bitRate;
    private int frameInterval;
    private byte inOutApp;
    private int padding;
    private byte[] buffer;

    public ScreenCaptureExtendHeader() {
        this.setExtendHeaderSize(Short.parseShort(extendHeaderSizeText));
        buffer = new byte[this.getExtendHeaderSize()];
    }

    /**
     * Returns the same array on every call, rewritten in place, so an array kept from an earlier
     * call changes when getBuffer runs again. Zeroing first leaves every byte not written below at
     * zero. If each helper advances the offset by the bytes it writes, the layout is: size 0-1,
     * type 2, reserved 3, width 4-7, height 8-11, orientation 12-13, land mode 14, encoding type
     * 15, frame rate 16-19, bit rate 20-23, frame interval 24-27, inOutApp 28, and 29-31 stay
     * zero.
     */
    public byte[] getBuffer() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        int offset = 0;
        offset = Utilities.intToTwoByteArray(this.getExtendHeaderSize(), buffer, offset);
        buffer[offset] = this.getExtendHeaderType();
        buffer[++offset] = this.getReserved();
        // The pre-increment above only moved onto the reserved byte; this step moves past it to
        // the first four-byte field.
        offset++;
        offset = Utilities.intToByteArray(this.getWidth(), buffer, offset);
        offset = Utilities.intToByteArray(this.getHeight(), buffer, offset);
        offset = Utilities.intToTwoByteArray(this.getOrientation(), buffer, offset);
        buffer[offset] = this.getLandMode();
        buffer[++offset] = this.getEncodingType();
        offset++;
        offset = Utilities.intToByteArray(this.getFrameRate(), buffer, offset);
        offset = Utilities.intToByteArray(this.getBitRate(), buffer, offset);
        offset = Utilities.intToByteArray(this.getFrameInterval(), buffer, offset);
        buffer[offset] = this.getInOutApp();
        return buffer;
    }


    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public short getOrientation() {
        return orientation;
    }

    public void setOrientation(short orientation) {
        this.orientation = orientation;
    }

    public byte getLandMode() {
        return landMode;
    }

    public void setLandMode(byte landMode) {
        this.landMode = landMode;
    }

    public byte getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(byte encodingType) {
        this.encodingType = encodingType;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getFrameInterval() {
        return frameInterval;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    public byte getInOutApp() {
        return inOutApp;
    }

    public void setInOutApp(byte inOutApp) {
        this.inOutApp = inOutApp;
    }
}
