// Stand-in for AMap's Projection: screen pixels to coordinates and back (Web Mercator).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * AMap's Projection: screen pixels to coordinates and back, in Web Mercator for the camera that
 * the map holds at the moment it is asked.
 */
public class Projection {
    static final double TILE = 256;
    private final CameraPosition camera;
    private final float centerX;
    private final float centerY;
    private final float density;

    Projection(CameraPosition camera, float centerX, float centerY, float density) {
        this.camera = camera;
        this.centerX = centerX;
        this.centerY = centerY;
        this.density = density;
    }

    /**
     * The camera's bearing and tilt are never read here, so pixels map as for a flat, north-up
     * view; AMap's own Projection follows the turned and tilted camera.
     */
    public LatLng fromScreenLocation(Point point) {
        double scale = worldSize(camera.zoom, density);
        double x = worldX(camera.target.longitude, scale) + (point.x - centerX);
        double y = worldY(camera.target.latitude, scale) + (point.y - centerY);
        return new LatLng(latitude(y, scale), longitude(x, scale));
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = worldSize(camera.zoom, density);
        double x = worldX(latLng.longitude, scale) - worldX(camera.target.longitude, scale) + centerX;
        double y = worldY(latLng.latitude, scale) - worldY(camera.target.latitude, scale) + centerY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldSize(float zoom, float density) {
        return TILE * density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double scale) {
        return (longitude + 180) / 360 * scale;
    }

    static double worldY(double latitude, double scale) {
        double lat = Math.max(-85.05, Math.min(85.05, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    static double longitude(double x, double scale) {
        return x / scale * 360 - 180;
    }

    static double latitude(double y, double scale) {
        double n = Math.PI - 2 * Math.PI * y / scale;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
