// Stand-in for AMap's RouteOverLay: a calculated route drawn as a line on a map.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private static final int LINE_COLOR = 0xFF2F7CF6;

    private final AMap map;
    private final AMapNaviPath path;
    private final float lineWidth;
    private RouteOverlayOptions options;
    private Polyline line;
    private float transparency = 1f;
    private int zIndex;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
        this.lineWidth = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    /** Traffic colours need live traffic, which the stand-in has not: the line keeps one colour. */
    public void setTrafficLine(boolean show) {
    }

    /** The place file knows no traffic lights, so there are none to show. */
    public void setLightsVisible(boolean visible) {
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        line = map.addPolyline(points, options == null ? LINE_COLOR : options.lineColor(LINE_COLOR), lineWidth);
        line.setTransparency(transparency);
        line.setZIndex(zIndex);
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (line != null) line.setTransparency(transparency);
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
        if (line != null) line.setZIndex(zIndex);
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }
}
