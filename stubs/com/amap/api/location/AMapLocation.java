// Stand-in for AMap's AMapLocation: a LocationManager fix with address parts from the place file.
package com.amap.api.location;

import android.location.Location;

/**
 * AMap's AMapLocation: a fix from Android's location providers with the address parts that the
 * place file gives for it, or a failure with its code and reason.
 */
public class AMapLocation extends Location {
    /** No provider is on, or the app may not locate. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String address = "", poiName = "", aoiName = "", country = "", province = "", city = "", district = "",
            street = "", streetNum = "", cityCode = "", adCode = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: satellite fix, 2: network fix. */
    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
