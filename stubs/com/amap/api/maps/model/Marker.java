// Stand-in for AMap's Marker: a picture pinned to a coordinate of the map that shows it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    /** Stand-in internal: the map that shows the marker, told to redraw. */
    public interface Host {
        void invalidateMap();
    }

    private final Host host;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean removed;
    private Animation animation;
    private long animationStart = -1;

    /** Stand-in internal: made by AMap.addMarker. */
    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.invalidateMap();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void destroy() {
        remove();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.invalidateMap();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.invalidateMap();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation != null) {
            animationStart = SystemClock.uptimeMillis();
            host.invalidateMap();
        }
    }

    /** Stand-in internal: the picture, or null when there is none. */
    public Bitmap bitmap() {
        return icon == null ? null : icon.getBitmap();
    }

    public float anchorU() {
        return anchorU;
    }

    public float anchorV() {
        return anchorV;
    }

    /** Stand-in internal: the scale of a running animation at this moment (1 when none). */
    public float currentScale() {
        if (animation == null || animationStart < 0) return 1f;
        float t = animation.fraction(SystemClock.uptimeMillis() - animationStart);
        if (t >= 1f) animationStart = -1;
        return animation.scaleAt(t);
    }
}
