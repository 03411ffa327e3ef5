// Stand-in for AMap's Polyline: a line through coordinates, as a route overlay draws it.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final Marker.Host host;
    private final List<LatLng> points;
    /**
     * Colour and width are fixed when the line is made in this stub; AMap's Polyline can change
     * both later through setColor and setWidth.
     */
    private final int color;
    private final float width;
    private float transparency = 1f;
    private int zIndex;

    /** Stand-in internal: made by AMap.addPolyline. */
    public Polyline(Marker.Host host, List<LatLng> points, int color, float width) {
        this.host = host;
        this.points = points;
        this.color = color;
        this.width = width;
    }

    private boolean removed;

    public void remove() {
        removed = true;
        host.invalidateMap();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        host.invalidateMap();
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        host.invalidateMap();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getTransparency() {
        return transparency;
    }

    public int getZIndex() {
        return zIndex;
    }
}
