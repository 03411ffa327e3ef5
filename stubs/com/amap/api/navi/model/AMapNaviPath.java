// Stand-in for AMap's AMapNaviPath: a calculated route: its points, length, time, label and lights.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int wayPointCount;
    private final int allLength;
    private final int allTime;
    private final String labels;
    private final List<NaviLatLng> lights;

    /** Stand-in internal: made by the navigation engine; the last point is the end, waypoints come before it. */
    public AMapNaviPath(List<NaviLatLng> coordList, int wayPointCount, int allLength, int allTime, String labels,
                        List<NaviLatLng> lights) {
        this.coordList = coordList;
        this.wayPointCount = wayPointCount;
        this.allLength = allLength;
        this.allTime = allTime;
        this.labels = labels;
        this.lights = lights;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public int getWayPointCount() {
        return wayPointCount;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public String getLabels() {
        return labels;
    }

    /** Traffic lights on the route. */
    public List<NaviLatLng> getLightList() {
        return lights;
    }

    public LatLngBounds getBoundsForPath() {
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : coordList) points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        return LatLngBounds.of(points);
    }
}
