// Stand-in for AMap's marker Animation: a change that runs over a time.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration = 250;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Stand-in internal: 0..1 along the animation after elapsed milliseconds. */
    public float fraction(long elapsed) {
        return duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
    }

    /** Stand-in internal: the marker scale at fraction t. */
    public abstract float scaleAt(float t);
}
