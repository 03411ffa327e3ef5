/*
 * Holds a province's name and its CityBean list through getters only; nothing in this class
 * assigns either field.
 */
package com.neusoft.qdsdk.bean.locationbean;

import java.util.List;

/**
 * A province with its cities.
 */
public class ProvinceBean {
    private String provinceName;
    private List<CityBean> citys;

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityBean> getCitys() {
        return citys;
    }
}
