// Stand-in for AMap's RouteOverlayOptions: the textures of a route line by traffic state.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {
    private Bitmap unknownTraffic, smoothTraffic, slowTraffic, jamTraffic, veryJamTraffic, arrowOnTrafficRoute;

    public void setUnknownTraffic(Bitmap bitmap) {
        unknownTraffic = bitmap;
    }

    public void setSmoothTraffic(Bitmap bitmap) {
        smoothTraffic = bitmap;
    }

    public void setSlowTraffic(Bitmap bitmap) {
        slowTraffic = bitmap;
    }

    public void setJamTraffic(Bitmap bitmap) {
        jamTraffic = bitmap;
    }

    public void setVeryJamTraffic(Bitmap bitmap) {
        veryJamTraffic = bitmap;
    }

    public void setArrowOnTrafficRoute(Bitmap bitmap) {
        arrowOnTrafficRoute = bitmap;
    }

    /** Stand-in internal: the line colour, taken from the middle of the texture for traffic of unknown state. */
    public int lineColor(int fallback) {
        Bitmap b = unknownTraffic;
        return b == null || b.getWidth() == 0 || b.getHeight() == 0 ? fallback : b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xFF000000;
    }
}
