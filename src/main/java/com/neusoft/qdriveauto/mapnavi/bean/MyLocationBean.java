/*
 * Location fix that carries the administrative details of a place on top of the base coordinates,
 * title and address. All of its values are fixed by the single constructor, and there are no
 * setters.
 */
package com.neusoft.qdriveauto.mapnavi.bean;

/**
 * 定位结果，从高德定位对象中复制所需字段
 */
public class MyLocationBean extends MyLatLongBean {

    /**
     * Only city, cityCode and adCode have getters; the other fields are stored but cannot be read
     * from outside.
     */
    private int locationType;
    private float accuracy;
    private String time;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String cityCode;
    private String adCode;

    /**
     * The coordinates come as latitude then longitude, which is the reverse of CollectBean's
     * constructor.
     */
    public MyLocationBean(int locationType, float accuracy, String time, String country, String province,
                          String city, String district, String street, String streetNum, String cityCode,
                          String adCode, double latitude, double longitude, String title, String address) {
        this.locationType = locationType;
        this.accuracy = accuracy;
        this.time = time;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        this.cityCode = cityCode;
        this.adCode = adCode;
        // The coordinates are private in the parent class, so they go through its setters, while
        // title and address are protected and are assigned directly.
        setLatitude(latitude);
        setLongitude(longitude);
        this.title = title;
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
