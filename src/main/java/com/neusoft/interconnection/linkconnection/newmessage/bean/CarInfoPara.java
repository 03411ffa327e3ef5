package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Carries a car-side description with no checks, so unset fields stay 0 or null. It holds version,
 * car type, platform and platform version, a width and height, two factory names, a requested
 * mirror type and an untyped feature value.
 */
public class CarInfoPara {
    private String Version;
    private String CarType;
    private int Platform;
    private String PlatformVersion;
    private int CarWidth;
    private int CarHeight;
    private String CarFactory;
    private String HUFactory;
    private int MirrorTypeReq;
    /**
     * Typed as Object, so any value can be stored, and callers must cast it back to whatever type
     * was put in.
     */
    private Object CarFeature;

    public String getVersion() {
        return Version;
    }

    public Object getCarFeature() {
        return CarFeature;
    }

    public void setCarFeature(Object carFeature) {
        CarFeature = carFeature;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public String getPlatformVersion() {
        return PlatformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        PlatformVersion = platformVersion;
    }

    public int getCarWidth() {
        return CarWidth;
    }

    public void setCarWidth(int carWidth) {
        CarWidth = carWidth;
    }

    public int getCarHeight() {
        return CarHeight;
    }

    public void setCarHeight(int carHeight) {
        CarHeight = carHeight;
    }

    public String getCarFactory() {
        return CarFactory;
    }

    public void setCarFactory(String carFactory) {
        CarFactory = carFactory;
    }

    public String getHUFactory() {
        return HUFactory;
    }

    /**
     * Unlike the other setters, this one needs this because the parameter has the same name as the
     * field; without it the parameter would be assigned to itself.
     */
    public void setHUFactory(String HUFactory) {
        this.HUFactory = HUFactory;
    }

    public int getMirrorTypeReq() {
        return MirrorTypeReq;
    }

    public void setMirrorTypeReq(int mirrorTypeReq) {
        MirrorTypeReq = mirrorTypeReq;
    }
}
