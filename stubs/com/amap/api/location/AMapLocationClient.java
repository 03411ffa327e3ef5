// Stand-in for AMap's location client: fixes from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's location client: fixes from Android's LocationManager (GPS and network), with the address
 * parts looked up in the place file; a failure is reported once when no provider is on or the
 * permission is missing.
 */
public class AMapLocationClient {
    /** A place this near to the fix names it. */
    private static final int POI_RADIUS = 100;
    private static final int DISTRICT_RADIUS = 50000;

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Fixes come only from the platform GPS and network providers, and the option's mode and cache
     * setting are never read. AMap instead picks its sources by mode and adds its own network
     * positioning.
     */
    public void startLocation() {
        if (started) return;
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(p) && manager.isProviderEnabled(p)) providers.add(p);
            }
        }
        if (providers.isEmpty()) {
            fail("location providers are off");
            return;
        }
        try {
            Location newest = null;
            for (String p : providers) {
                manager.requestLocationUpdates(p, option.interval, 0, providerListener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(p);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            }
            if (newest != null) deliver(newest);
        } catch (SecurityException e) {
            fail("no location permission");
        }
    }

    public void stopLocation() {
        if (!started) return;
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(providerListener);
    }

    /** Stops locating and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(String reason) {
        started = false;
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, reason));
        }
    }

    private void deliver(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        // Every fix not from GPS gets type 2 here, whereas AMap gives Wi-Fi, cell and cached
        // results codes of their own.
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 2;
        if (option.needAddress) addAddress(location);
        if (listener != null) listener.onLocationChanged(location);
    }

    /**
     * Address parts come from the local place file and stay empty beyond 50 km of a district,
     * unlike AMap, which fills them by online reverse geocoding.
     */
    private void addAddress(AMapLocation location) {
        PlaceBook book = PlaceBook.get(context);
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        PlaceBook.District district = book.nearestDistrict(lat, lng);
        if (district == null || PlaceBook.distance(lat, lng, district.lat, district.lng) > DISTRICT_RADIUS) return;
        PlaceBook.District city = book.up(district.adcode, "city");
        PlaceBook.District province = book.up(district.adcode, "province");
        location.country = "中国";
        location.province = province == null ? "" : province.name;
        location.city = city == null ? "" : city.name;
        location.district = district.name;
        location.cityCode = district.citycode;
        location.adCode = district.adcode;
        location.address = book.fullName(district.adcode);
        List<PlaceBook.Place> near = book.placesAround(lat, lng, POI_RADIUS);
        if (!near.isEmpty()) {
            location.poiName = near.get(0).name;
            location.street = near.get(0).address;
            location.address += near.get(0).address;
        }
    }
}
