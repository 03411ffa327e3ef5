package com.neu.ssp.mirror.screencap.bean;

/**
 * Phone and car screen sizes in pixels worked out by ScreenCaptureService.calcScreenSize.
 */
public class CustomWidthAndHeightBean {
    private int phoneDensityDpi;
    /** Long side of the phone's real screen. */
    private int phoneWidth1;
    /** Short side of the phone's real screen. */
    private int phoneHeight1;
    private int phoneWidth;
    private int phoneHeight;
    /** Long side of the car screen, rounded up to even. */
    private int carWidth;
    private int carHeight;
    /** Car size cut to the phone's aspect ratio. */
    private int carCalcWidth;
    private int carCalcHeight;
    /** Size the main view is laid out at for the car. */
    private int tempScreenLong;
    private int tempScreenShort;

    public int getPhoneDensityDpi() {
        return phoneDensityDpi;
    }

    public void setPhoneDensityDpi(int phoneDensityDpi) {
        this.phoneDensityDpi = phoneDensityDpi;
    }

    public int getPhoneWidth1() {
        return phoneWidth1;
    }

    public void setPhoneWidth1(int phoneWidth1) {
        this.phoneWidth1 = phoneWidth1;
    }

    public int getPhoneHeight1() {
        return phoneHeight1;
    }

    public void setPhoneHeight1(int phoneHeight1) {
        this.phoneHeight1 = phoneHeight1;
    }

    public int getPhoneWidth() {
        return phoneWidth;
    }

    public void setPhoneWidth(int phoneWidth) {
        this.phoneWidth = phoneWidth;
    }

    public int getPhoneHeight() {
        return phoneHeight;
    }

    public void setPhoneHeight(int phoneHeight) {
        this.phoneHeight = phoneHeight;
    }

    public int getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(int carWidth) {
        this.carWidth = carWidth;
    }

    public int getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(int carHeight) {
        this.carHeight = carHeight;
    }

    public int getCarCalcWidth() {
        return carCalcWidth;
    }

    public void setCarCalcWidth(int carCalcWidth) {
        this.carCalcWidth = carCalcWidth;
    }

    public int getCarCalcHeight() {
        return carCalcHeight;
    }

    public void setCarCalcHeight(int carCalcHeight) {
        this.carCalcHeight = carCalcHeight;
    }

    public int getTempScreenLong() {
        return tempScreenLong;
    }

    public void setTempScreenLong(int tempScreenLong) {
        this.tempScreenLong = tempScreenLong;
    }

    public int getTempScreenShort() {
        return tempScreenShort;
    }

    public void setTempScreenShort(int tempScreenShort) {
        this.tempScreenShort = tempScreenShort;
    }
}
