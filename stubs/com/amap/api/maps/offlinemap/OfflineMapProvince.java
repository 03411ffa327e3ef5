// Stand-in for AMap's OfflineMapProvince: a province and the offline packages of its cities.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/**
 * Holds a province's offline-map record as plain fields with getters and setters; strings start
 * empty and the state starts at the manager's not-downloaded constant. copy() builds a new
 * province holding a copy of each city and the other fields carried over, while getCityList
 * returns the live list itself.
 */
public class OfflineMapProvince {
    private ArrayList<OfflineMapCity> cityList = new ArrayList<>();
    private int completeCode;
    private String jianpin = "";
    private String pinyin = "";
    private String provinceCode = "";
    private String provinceName = "";
    private long size;
    private int state = OfflineMapManager.STATE_NOT_DOWNLOADED;
    private String url = "";
    private String version = "";

    public OfflineMapProvince() {
    }

    /** What the manager hands out: a copy, with copies of its cities. */
    OfflineMapProvince copy() {
        OfflineMapProvince p = new OfflineMapProvince();
        for (OfflineMapCity c : cityList) p.cityList.add(c.copy());
        p.completeCode = completeCode;
        p.jianpin = jianpin;
        p.pinyin = pinyin;
        p.provinceCode = provinceCode;
        p.provinceName = provinceName;
        p.size = size;
        p.state = state;
        p.url = url;
        p.version = version;
        return p;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> cityList) {
        this.cityList = cityList;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
