// Stand-in for AMap's MyLocationStyle: how the own-position layer looks and whether the camera follows it.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** The camera moves to every new fix. */
    public static final int LOCATION_TYPE_FOLLOW = 2;
    /** The position is drawn but the camera stays. */
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;

    private int type = LOCATION_TYPE_FOLLOW;
    private BitmapDescriptor icon;
    private float strokeWidth = 1f;
    private int radiusFillColor = 0x220000FF;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    /** Stand-in internal readers for the map that draws the layer. */
    public int type() {
        return type;
    }

    public BitmapDescriptor icon() {
        return icon;
    }

    public int fillColor() {
        return radiusFillColor;
    }

    public boolean shown() {
        return showMyLocation;
    }
}
