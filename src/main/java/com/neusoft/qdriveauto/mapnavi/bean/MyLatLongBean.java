/*
 * A plain coordinate pair, with an optional title and address. The no-argument constructor leaves
 * both coordinates at 0.0 and the text fields null.
 */
package com.neusoft.qdriveauto.mapnavi.bean;

/**
 * 经纬度坐标，可带名称与地址
 */
public class MyLatLongBean {

    private double latitude;
    private double longitude;
    /**
     * Protected fields with no setters; only subclasses such as MyLocationBean can fill them.
     */
    protected String title;
    protected String address;

    public MyLatLongBean() {
    }

    public MyLatLongBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
