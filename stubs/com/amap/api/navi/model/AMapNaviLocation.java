// Stand-in for AMap's AMapNaviLocation: where the car is on its route.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float bearing;
    private final float speed;

    /** Stand-in internal: made by the navigation engine. */
    public AMapNaviLocation(NaviLatLng coord, float bearing, float speed) {
        this.coord = coord;
        this.bearing = bearing;
        this.speed = speed;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }
}
