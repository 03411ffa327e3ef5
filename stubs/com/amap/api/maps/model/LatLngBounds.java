// Stand-in for AMap's LatLngBounds: the south-west and north-east corners of an area.
package com.amap.api.maps.model;

import java.util.List;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Stand-in helper: the smallest bounds holding every point (null for none). */
    public static LatLngBounds of(List<LatLng> points) {
        if (points == null || points.isEmpty()) return null;
        double s = 90, w = 180, n = -90, e = -180;
        for (LatLng p : points) {
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
        }
        return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
    }
}
