/*
 * Holds one point of interest found by a search: id, title, address, coordinates and distance,
 * each read and written through plain getters and setters. Implementing Serializable lets the
 * whole object go into a Bundle and be rebuilt on the other side.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult.bean;

import java.io.Serializable;

/**
 * 检索得到的兴趣点，可通过 Bundle 传递
 */
public class MyPoiBean implements Serializable {

    private String id;
    private String title;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * 距检索中心的距离，单位米
     */
    private int distance;

    public MyPoiBean() {
    }

    /**
     * Sets only the coordinates, so id, title and address stay null and distance stays 0 until
     * their setters run.
     */
    public MyPoiBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
