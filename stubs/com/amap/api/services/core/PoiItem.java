// Stand-in for AMap's PoiItem: one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final int distance;

    /** Stand-in internal: a place of the place file, with its distance from the search centre (-1: none). */
    public PoiItem(PlaceBook.Place place, int distance) {
        this.poiId = place.id;
        this.title = place.name;
        this.snippet = place.address;
        this.latLonPoint = new LatLonPoint(place.lat, place.lng);
        this.distance = distance;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }
}
