/*
 * Reports whether location can be found: true when either the GPS or the network provider is
 * enabled.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * GPS或网络定位是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If the LocationManager is missing, the result is false rather than an exception.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
