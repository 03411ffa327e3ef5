// Stand-in for AMap's DriveWayView: the lane picture of the navigation view (no lanes known, hidden).
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * AMap's DriveWayView: the lane picture of the navigation view. The stand-in engine knows no
 * lanes, so it stays hidden.
 */
public class DriveWayView extends View {
    public DriveWayView(Context context) {
        this(context, null);
    }

    public DriveWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
