// Stand-in for AMap's Crossroad: a crossing near a point (the place file holds none).
package com.amap.api.services.road;

public class Crossroad {
    private final String firstRoadName;

    Crossroad(String firstRoadName) {
        this.firstRoadName = firstRoadName;
    }

    public String getFirstRoadName() {
        return firstRoadName;
    }
}
