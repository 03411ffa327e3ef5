// Stand-in for AMap's map controller: camera, markers, lines, own position and listeners of one map view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap's map controller: keeps the camera, markers, lines and the own-position layer of one map
 * view, answers projections, and calls the app's listeners as a map would.
 */
public class AMap implements Marker.Host {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10f, 0f, 0f);
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<CrossOverlay> crossOverlays = new ArrayList<>();
    private OnMapLoadedListener mapLoadedListener;
    OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    AMapGestureListener gestureListener;
    private OnCameraChangeListener cameraChangeListener;
    OnMapTouchListener mapTouchListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    Location myLocation;
    private boolean trafficEnabled;
    private int centerX = -1;
    private int centerY = -1;
    private boolean loaded;
    private boolean resumed;
    private AMapLocationClient locationClient;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) postLoaded();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style == null ? new MyLocationStyle() : style;
        if (myLocation != null && myLocationStyle.type() == MyLocationStyle.LOCATION_TYPE_FOLLOW) {
            followMyLocation();
        }
        invalidateMap();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationClient();
        invalidateMap();
    }

    /** The screen point, in pixels of the map view, that the camera target is drawn at; ignored before the view has a size. */
    public void setPointToCenter(int x, int y) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        centerX = x;
        centerY = y;
        invalidateMap();
    }

    /**
     * Jumps straight to the new camera, unlike AMap, which animates the move. The change and
     * finish callbacks both arrive later, each with the end position only.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, this));
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(camera, centerX(), centerY(), density());
    }

    /**
     * The flag is only stored and nothing here reads it, so no traffic is drawn, unlike AMap,
     * which shows its live traffic layer.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        invalidateMap();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidateMap();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        for (MarkerOptions option : options) {
            Marker marker = addMarker(option);
            added.add(marker);
            if (marker.getPosition() != null) points.add(marker.getPosition());
        }
        if (moveToCenter && !points.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBoundsRect(LatLngBounds.of(points), 50, 50, 50, 50));
        }
        return added;
    }

    /** Removes every marker, line and junction picture; the own position stays when asked to. */
    public void clear(boolean keepMyLocation) {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        for (Polyline line : new ArrayList<>(polylines)) line.remove();
        for (CrossOverlay cross : new ArrayList<>(crossOverlays)) cross.remove();
        markers.clear();
        polylines.clear();
        crossOverlays.clear();
        if (!keepMyLocation) myLocation = null;
        invalidateMap();
    }

    public CrossOverlay addCrossOverlay(CrossOverlayOptions options) {
        CrossOverlay overlay = new CrossOverlay(this, options);
        crossOverlays.add(overlay);
        return overlay;
    }

    /** Stand-in internal: a line drawn under the markers, as route overlays add them. */
    public Polyline addPolyline(List<LatLng> points, int color, float width) {
        Polyline line = new Polyline(this, points, color, width);
        polylines.add(line);
        invalidateMap();
        return line;
    }

    /** Draws the map as it stands into a bitmap; status 1 tells that the drawing is complete. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = view.render();
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    @Override
    public void invalidateMap() {
        view.postInvalidate();
    }

    // ---- stand-in internals, used by the map view ----

    void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        invalidateMap();
    }

    void notifyCameraChange(boolean finished) {
        if (cameraChangeListener == null) return;
        if (finished) cameraChangeListener.onCameraChangeFinish(camera);
        else cameraChangeListener.onCameraChange(camera);
    }

    float centerX() {
        return centerX >= 0 ? centerX : view.getWidth() / 2f;
    }

    float centerY() {
        return centerY >= 0 ? centerY : view.getHeight() / 2f;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    CameraPosition fit(LatLngBounds bounds, int left, int right, int top, int bottom, CameraPosition current) {
        if (bounds == null) return current;
        LatLng center = CameraUpdateFactory.center(bounds);
        int w = view.getWidth() - left - right;
        int h = view.getHeight() - top - bottom;
        if (w <= 0 || h <= 0) return new CameraPosition(center, current.zoom, current.tilt, current.bearing);
        double unit = Projection.worldSize(0, density());
        double dx = Math.abs(Projection.worldX(bounds.northeast.longitude, unit) - Projection.worldX(bounds.southwest.longitude, unit));
        double dy = Math.abs(Projection.worldY(bounds.southwest.latitude, unit) - Projection.worldY(bounds.northeast.latitude, unit));
        double zoomX = dx <= 0 ? MAX_ZOOM : Math.log(w / dx) / Math.log(2);
        double zoomY = dy <= 0 ? MAX_ZOOM : Math.log(h / dy) / Math.log(2);
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        double scale = Projection.worldSize(zoom, density());
        double targetX = Projection.worldX(center.longitude, scale) - (left + w / 2f - centerX());
        double targetY = Projection.worldY(center.latitude, scale) - (top + h / 2f - centerY());
        LatLng target = new LatLng(Projection.latitude(targetY, scale), Projection.longitude(targetX, scale));
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        LatLng target = projection.fromScreenLocation(new Point((int) (centerX() + dx), (int) (centerY() + dy)));
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) postLoaded();
        }
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
            }
        });
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        updateLocationClient();
    }

    boolean isMyLocationShown() {
        return myLocationEnabled && myLocation != null && myLocationStyle.shown();
    }

    private void updateLocationClient() {
        boolean wanted = myLocationEnabled && resumed;
        if (wanted && locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            // The own-position interval is fixed at one second whatever the style asks, unlike
            // AMap, where MyLocationStyle.interval sets it.
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(1000);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location.getErrorCode() != 0) return;
                    myLocation = location;
                    if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
                    if (myLocationStyle.type() == MyLocationStyle.LOCATION_TYPE_FOLLOW) followMyLocation();
                    invalidateMap();
                }
            });
            locationClient.startLocation();
        } else if (!wanted && locationClient != null) {
            locationClient.stopLocation();
            locationClient = null;
        }
    }

    private void followMyLocation() {
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), camera.zoom, camera.tilt, camera.bearing)));
    }
}
