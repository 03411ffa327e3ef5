// Stand-in for AMap's CrossOverlay: the vector junction picture, kept and shown as a filled area.
package com.amap.api.maps.model;

import android.graphics.Rect;

/**
 * AMap's CrossOverlay: the vector junction picture. The renderer is not rebuilt: the overlay fills
 * its screen area in its colour while visible and holds the data it was given.
 */
public class CrossOverlay {
    private final Marker.Host host;
    private final CrossOverlayOptions options;
    private byte[] data;
    private boolean visible;
    private boolean removed;

    /** Stand-in internal: made by AMap.addCrossOverlay. */
    public CrossOverlay(Marker.Host host, CrossOverlayOptions options) {
        this.host = host;
        this.options = options;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.invalidateMap();
    }

    public void remove() {
        removed = true;
        visible = false;
        host.invalidateMap();
    }

    /** Stand-in internal: the area to fill now, or null. */
    public Rect area() {
        if (removed || !visible || data == null || options.attribute == null) return null;
        return options.attribute.stAreaRect;
    }

    public int color() {
        return options.attribute == null ? 0 : options.attribute.stAreaColor;
    }
}
