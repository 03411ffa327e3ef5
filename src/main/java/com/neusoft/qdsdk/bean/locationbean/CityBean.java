package com.neusoft.qdsdk.bean.locationbean;

/**
 * A city of the province list; its id is what 502 stores for the user.
 */
public class CityBean {
    private int cityId;
    private String cityName;

    public CityBean(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
