// Stand-in for AMap's geocoder server: answers from the place file assets/amap_places.txt.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's geocoder: names to points and points to descriptions, from the place file; the answer
 * comes later on the main thread.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** A scenic place this near to a point is taken as the area that holds it. */
    private static final int AOI_RADIUS = 150;
    /** A point farther than this from every district centre has no address. */
    private static final int DISTRICT_RADIUS = 50000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PlaceBook book = PlaceBook.get(context);
        // The query's coordinate type is never read, so the point is used as given; AMap first
        // converts the point when the type is GPS.
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        RegeocodeAddress address = new RegeocodeAddress();
        for (PlaceBook.Place p : book.placesAround(lat, lng, (int) query.radius)) {
            int distance = (int) PlaceBook.distance(lat, lng, p.lat, p.lng);
            address.pois.add(new PoiItem(p, distance));
            if (distance <= AOI_RADIUS && p.type.startsWith("景点")) address.aois.add(new AoiItem(p.name));
        }
        PlaceBook.District district = book.nearestDistrict(lat, lng);
        if (district != null && PlaceBook.distance(lat, lng, district.lat, district.lng) <= DISTRICT_RADIUS) {
            address.formatAddress = book.fullName(district.adcode)
                    + (address.pois.isEmpty() ? "" : address.pois.get(0).getSnippet());
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        PlaceBook.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        PlaceBook book = PlaceBook.get(context);
        List<GeocodeAddress> found = new ArrayList<>();
        for (PlaceBook.District d : book.findDistricts(query.locationName)) {
            found.add(new GeocodeAddress(new LatLonPoint(d.lat, d.lng)));
        }
        for (PlaceBook.Place p : book.places) {
            boolean inCity = query.city == null || query.city.isEmpty() || book.fullName(p.adcode).contains(query.city);
            if (p.name.equals(query.locationName) && inCity) found.add(new GeocodeAddress(new LatLonPoint(p.lat, p.lng)));
        }
        final GeocodeResult result = new GeocodeResult(found);
        PlaceBook.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
