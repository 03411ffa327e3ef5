// Stand-in for AMap's ScaleAnimation: a marker growing or shrinking.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    private final float fromX;
    private final float toX;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
    }

    @Override
    public float scaleAt(float t) {
        return fromX + (toX - fromX) * t;
    }
}
