// Stand-in for AMap's RegeocodeAddress: areas, places, crossings and roads near a point, and its address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.road.Crossroad;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    final List<AoiItem> aois = new ArrayList<>();
    final List<PoiItem> pois = new ArrayList<>();
    /**
     * GeocodeSearch here leaves crossings and roads empty, while AMap's server lists those near
     * the point.
     */
    final List<Crossroad> crossroads = new ArrayList<>();
    final List<RegeocodeRoad> roads = new ArrayList<>();
    String formatAddress = "";

    public List<AoiItem> getAois() {
        return aois;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<Crossroad> getCrossroads() {
        return crossroads;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
