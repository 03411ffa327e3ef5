// Stand-in for AMap's AMapGestureListener: touches on the map, in screen pixels.
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void onDown(float x, float y);

    void onUp(float x, float y);

    void onSingleTap(float x, float y);

    void onDoubleTap(float x, float y);

    void onScroll(float distanceX, float distanceY);

    void onLongPress(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onMapStable();
}
