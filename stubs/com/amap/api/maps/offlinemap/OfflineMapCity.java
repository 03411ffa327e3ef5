// Stand-in for AMap's OfflineMapCity: one city's offline map package and how far it has come.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city = "";
    private String code = "";
    private String adcode = "";
    private String pinyin = "";
    private String jianpin = "";
    private long size;
    private int state = OfflineMapManager.STATE_NOT_DOWNLOADED;
    private int completeCode;

    OfflineMapCity(String city, String code, String adcode, String pinyin, String jianpin, long size) {
        this.city = city;
        this.code = code;
        this.adcode = adcode;
        this.pinyin = pinyin;
        this.jianpin = jianpin;
        this.size = size;
    }

    /** What the manager hands out: a copy, so that a caller's changes leave the manager's state as it is. */
    OfflineMapCity copy() {
        OfflineMapCity c = new OfflineMapCity(city, code, adcode, pinyin, jianpin, size);
        c.state = state;
        c.completeCode = completeCode;
        return c;
    }

    /** The same city's package. */
    @Override
    public boolean equals(Object o) {
        return o instanceof OfflineMapCity && ((OfflineMapCity) o).adcode.equals(adcode);
    }

    @Override
    public int hashCode() {
        return adcode.hashCode();
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    String getAdcode() {
        return adcode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getJianpin() {
        return jianpin;
    }

    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
