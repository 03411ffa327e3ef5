// Stand-in for AMap's AMapNaviView: a map view showing the selected route and the car.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.DriveWayView;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's AMapNaviView: a map view that shows the navigation engine's selected route and the car,
 * keeps the car in view while locked, and unlocks when the map is touched.
 */
public class AMapNaviView extends TextureMapView {
    private static final float LOCKED_ZOOM = 17f;
    private static final int ROUTE_COLOR = 0xFF2F7CF6;

    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private DriveWayView driveWayView;
    private AMapNavi navi;
    private boolean locked = true;
    private AMapNaviPath drawnPath;
    private Polyline routeLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navi = AMapNavi.getInstance(getContext());
        navi.views.add(this);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNaviViewLoaded();
                onEngineUpdate();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (navi != null) navi.views.remove(this);
        super.onDestroy();
    }

    public AMapNaviViewOptions getViewOptions() {
        return options;
    }

    /**
     * Only a few options take effect here: night mode, the car's screen point, tilt, route drawing
     * and its colour, and the car picture. AMap's view also applies the rest, such as the traffic
     * bar and its button layout, which this stub only keeps.
     */
    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
        setNight(options.naviNight);
        applyCarPoint();
        onEngineUpdate();
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * The view is only stored and nothing here ever shows lanes in it, whereas AMap's view shows
     * the bound lane view as lane info arrives.
     */
    public void setLazyDriveWayView(DriveWayView view) {
        driveWayView = view;
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener cameraListener) {
        getMap().setOnCameraChangeListener(cameraListener);
    }

    public void zoomIn() {
        getMap().animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        getMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    /** Shows the whole route and stops following the car. */
    public void displayOverview() {
        setLocked(false);
        if (navi != null && navi.selected != null) {
            int pad = (int) (40 * getResources().getDisplayMetrics().density);
            getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(navi.selected.getBoundsForPath(), pad, pad, pad, pad));
        }
    }

    /** Follows the car again. */
    public void recoverLockMode() {
        setLocked(true);
        followCar();
    }

    @Override
    protected void onUnlockedTouch() {
        setLocked(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyCarPoint();
        followCar();
    }

    private void setLocked(boolean locked) {
        if (this.locked != locked) {
            this.locked = locked;
            if (listener != null) listener.onLockMap(locked);
        }
    }

    private void applyCarPoint() {
        if (getWidth() > 0) getMap().setPointToCenter((int) (getWidth() * options.pointX), (int) (getHeight() * options.pointY));
    }

    /** Called by the engine when the route or the car has changed. */
    void onEngineUpdate() {
        if (navi == null) return;
        AMapNaviPath path = options.autoDrawRoute ? navi.selected : null;
        if (path != drawnPath) {
            if (routeLine != null) routeLine.remove();
            routeLine = null;
            drawnPath = path;
            if (path != null) {
                List<LatLng> points = new ArrayList<>();
                for (NaviLatLng p : path.getCoordList()) points.add(new LatLng(p.getLatitude(), p.getLongitude()));
                int color = options.routeOverlayOptions == null ? ROUTE_COLOR : options.routeOverlayOptions.lineColor(ROUTE_COLOR);
                // The route is drawn as one polyline in a single colour, taken from the
                // unknown-traffic texture or the fixed blue, whereas AMap's view can draw the
                // route with its traffic textures.
                routeLine = getMap().addPolyline(points, color, 8 * getResources().getDisplayMetrics().density);
            }
        }
        followCar();
        invalidate();
    }

    private void followCar() {
        if (!locked || navi == null || navi.carPosition == null) return;
        CameraPosition c = getMap().getCameraPosition();
        LatLng car = new LatLng(navi.carPosition.getLatitude(), navi.carPosition.getLongitude());
        getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(car,
                c.zoom < LOCKED_ZOOM - 3 ? LOCKED_ZOOM : c.zoom, options.tilt, 0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (navi == null || navi.carPosition == null || !navi.isNavigating()) return;
        Point s = getMap().getProjection().toScreenLocation(
                new LatLng(navi.carPosition.getLatitude(), navi.carPosition.getLongitude()));
        Bitmap car = options.carBitmap;
        if (car != null) {
            Matrix m = new Matrix();
            m.postTranslate(-car.getWidth() / 2f, -car.getHeight() / 2f);
            m.postRotate(navi.carBearing);
            m.postTranslate(s.x, s.y);
            canvas.drawBitmap(car, m, null);
        } else {
            float d = getResources().getDisplayMetrics().density;
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(s.x, s.y, 11 * d, paint);
            paint.setColor(ROUTE_COLOR);
            canvas.drawCircle(s.x, s.y, 8 * d, paint);
        }
    }
}
