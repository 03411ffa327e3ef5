// Stand-in for AMap's Tip: one suggestion for typed words, a place or a district.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * An immutable suggestion; only code in its own package can build one, because the constructor is
 * package-private.
 */
public class Tip {
    private final String poiID;
    private final LatLonPoint point;
    private final String adcode;
    private final String address;
    private final String district;
    private final String name;
    private final String typeCode;

    Tip(String poiID, LatLonPoint point, String adcode, String address, String district, String name, String typeCode) {
        this.poiID = poiID;
        this.point = point;
        this.adcode = adcode;
        this.address = address;
        this.district = district;
        this.name = name;
        this.typeCode = typeCode;
    }

    public String getPoiID() {
        return poiID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
