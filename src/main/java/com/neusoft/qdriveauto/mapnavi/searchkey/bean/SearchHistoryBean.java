/*
 * Maps one row of the search_history table through xUtils annotations: either the searched key or
 * a visited place with its coordinates, plus a long timeFlag. Each column has a getter and a
 * setter, except id, which has only a getter because the database assigns it.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索历史: 搜索关键字, 或去过的地点
 */
@Table(name = "search_history")
public class SearchHistoryBean {

    /**
     * The database generates this key on insert (autoGen); until then it holds the int default of
     * 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "searchKey")
    private String searchKey;

    /**
     * Title, address and coordinates describe a visited place, so they stay at null or 0.0 on a
     * row that records only a searched key.
     */
    @Column(name = "title")
    private String title;

    @Column(name = "address")
    private String address;

    @Column(name = "latitude")
    private double latitude;

    @Column(name = "longitude")
    private double longitude;

    @Column(name = "timeFlag")
    private long timeFlag;

    public int getId() {
        return id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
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

    public long getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(long timeFlag) {
        this.timeFlag = timeFlag;
    }
}
