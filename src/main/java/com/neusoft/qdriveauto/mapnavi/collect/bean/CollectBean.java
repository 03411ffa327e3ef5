/*
 * A saved place stored as one row of the xUtils table "collect", with the column names taken from
 * the annotations. Rows are created through the two-argument-order constructor, or by the database
 * loader through the no-argument one. The type can only be set by the constructor.
 */
package com.neusoft.qdriveauto.mapnavi.collect.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 收藏的地点; type 0 家, 1 公司, 2 其他收藏, 3 列表表头(只在内存中)
 */
@Table(name = "collect")
public class CollectBean {

    /**
     * Generated by the database; it stays 0 on a new object until the row is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "title")
    private String title;

    @Column(name = "address")
    private String address;

    @Column(name = "type")
    private int type;

    /**
     * Defaults to the time the object is built, so an entry is stamped when it is created, not
     * when it is saved.
     */
    @Column(name = "timeFlag")
    private long timeFlag = System.currentTimeMillis();

    @Column(name = "latitude")
    private double latitude;

    @Column(name = "longitude")
    private double longitude;

    /**
     * Needed by the database loader, which builds the object empty and then fills in its columns.
     */
    public CollectBean() {
    }

    /**
     * The argument order is longitude before latitude. For example, new CollectBean("Home",
     * "addr", 116.4, 39.9, 0) stores latitude 39.9 and longitude 116.4.
     */
    public CollectBean(String title, String address, double longitude, double latitude, int type) {
        this.title = title;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
    }

    public int getId() {
        return id;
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

    public int getType() {
        return type;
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
}
