package com.neusoft.interconnection.linkconnection.newmessage.bean;

/**
 * Carries the phone's description: version, brand, model, UUID, name, system time, platform and
 * platform version, supported mirror types, and two sets of phone and mirror sizes. Every value is
 * stored exactly as set, and no accessor derives one field from another, so a caller filling this
 * object must set each size itself. Unset ints and the long stay 0, and strings stay null.
 */
public class PhoneInfoPara {
    private String Version;
    private String PhoneBrand;
    private String PhoneModel;
    private String PhoneUUID;
    private String PhoneName;
    /**
     * Held as a long, so values beyond the int limit of 2147483647 fit without truncation.
     */
    private long PhoneSystemTime;
    /**
     * The four InApp sizes are separate from PhoneWidth, PhoneHeight, MirrorWidth and MirrorHeight
     * below. Nothing here links the two sets, so changing one leaves the other as it was.
     */
    private int PhoneWidthInApp;
    private int PhoneHeightInApp;
    private int MirrorWidthInApp;
    private int MirrorHeightInApp;
    private int Platform;
    private String PlatformVersion;
    /**
     * An int code, unlike the String version fields, so it is compared with == rather than equals.
     */
    private int MirrorTypeSupport;
    private int PhoneWidth;
    private int PhoneHeight;
    private int MirrorWidth;
    private int MirrorHeight;

    public long getPhoneSystemTime() {
        return PhoneSystemTime;
    }

    /**
     * Setters assign without this because each parameter differs from its field only in the case
     * of the first letter.
     */
    public void setPhoneSystemTime(long phoneSystemTime) {
        PhoneSystemTime = phoneSystemTime;
    }

    public String getPhoneUUID() {
        return PhoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        PhoneUUID = phoneUUID;
    }

    public String getPhoneName() {
        return PhoneName;
    }

    public void setPhoneName(String phoneName) {
        PhoneName = phoneName;
    }

    public int getPhoneWidthInApp() {
        return PhoneWidthInApp;
    }

    public void setPhoneWidthInApp(int phoneWidthInApp) {
        PhoneWidthInApp = phoneWidthInApp;
    }

    public int getPhoneHeightInApp() {
        return PhoneHeightInApp;
    }

    public void setPhoneHeightInApp(int phoneHeightInApp) {
        PhoneHeightInApp = phoneHeightInApp;
    }

    public int getMirrorWidthInApp() {
        return MirrorWidthInApp;
    }

    public void setMirrorWidthInApp(int mirrorWidthInApp) {
        MirrorWidthInApp = mirrorWidthInApp;
    }

    public int getMirrorHeightInApp() {
        return MirrorHeightInApp;
    }

    public void setMirrorHeightInApp(int mirrorHeightInApp) {
        MirrorHeightInApp = mirrorHeightInApp;
    }


    public int getPhoneWidth() {
        return PhoneWidth;
    }

    public void setPhoneWidth(int phoneWidth) {
        PhoneWidth = phoneWidth;
    }

    public int getPhoneHeight() {
        return PhoneHeight;
    }

    public void setPhoneHeight(int phoneHeight) {
        PhoneHeight = phoneHeight;
    }

    public int getMirrorWidth() {
        return MirrorWidth;
    }

    public void setMirrorWidth(int mirrorWidth) {
        MirrorWidth = mirrorWidth;
    }

    public int getMirrorHeight() {
        return MirrorHeight;
    }

    public void setMirrorHeight(int mirrorHeight) {
        MirrorHeight = mirrorHeight;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getPhoneBrand() {
        return PhoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        PhoneBrand = phoneBrand;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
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

    public int getMirrorTypeSupport() {
        return MirrorTypeSupport;
    }

    public void setMirrorTypeSupport(int mirrorTypeSupport) {
        MirrorTypeSupport = mirrorTypeSupport;
    }
}
