// Stand-in for AMap's TextureMapView: a plain view that keeps an AMap and draws its markers (no tiles).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * AMap's TextureMapView: a plain view that holds an AMap, draws its markers, lines and own
 * position over a plain grid (no map tiles), and turns touches into camera moves and the app's
 * gesture and click callbacks.
 */
public class TextureMapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private boolean scrolled;
    private boolean night;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new Gestures());
    }

    /**
     * The saved state is ignored in this stub; AMap's TextureMapView needs onCreate to set up its
     * map and restore that state.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    public void onDestroy() {
        map.setResumed(false);
        map.clear(false);
    }

    public AMap getMap() {
        return map;
    }

    /** Stand-in internal: dark ground for night mode. */
    protected void setNight(boolean night) {
        this.night = night;
        invalidate();
    }

    /**
     * The map counts as loaded as soon as the view has a non-zero size, since this stub fetches no
     * tiles; AMap's load callback waits for the map to be ready.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) map.onLoaded();
    }

    Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        canvas.drawColor(night ? 0xFF1E2632 : 0xFFF2EFE9);
        drawGrid(canvas);
        List<Polyline> lines = prune(map.polylines);
        Collections.sort(lines, new Comparator<Polyline>() {
            @Override
            public int compare(Polyline a, Polyline b) {
                return a.getZIndex() - b.getZIndex();
            }
        });
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : lines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                Point s = projection.toScreenLocation(p);
                if (first) path.moveTo(s.x, s.y);
                else path.lineTo(s.x, s.y);
                first = false;
            }
            paint.setColor(line.getColor());
            paint.setAlpha((int) (255 * line.getTransparency()));
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        if (map.isMyLocationShown()) {
            Point s = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(map.getMyLocationStyle().fillColor());
            canvas.drawCircle(s.x, s.y, 24 * map.density(), paint);
            Bitmap icon = map.getMyLocationStyle().icon() == null ? null : map.getMyLocationStyle().icon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, s.x - icon.getWidth() / 2f, s.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(0xFF2F7CF6);
                canvas.drawCircle(s.x, s.y, 7 * map.density(), paint);
            }
        }
        boolean animating = false;
        for (Marker marker : prune(map.markers)) {
            Bitmap bitmap = marker.bitmap();
            if (bitmap == null || marker.getPosition() == null) continue;
            float scale = marker.currentScale();
            animating |= scale != 1f;
            Point s = projection.toScreenLocation(marker.getPosition());
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() * marker.anchorU(), -bitmap.getHeight() * marker.anchorV());
            matrix.postScale(scale, scale);
            matrix.postTranslate(s.x, s.y);
            canvas.drawBitmap(bitmap, matrix, null);
        }
        for (CrossOverlay cross : map.crossOverlays) {
            Rect area = cross.area();
            if (area != null) {
                paint.setColor(cross.color());
                canvas.drawRect(area, paint);
            }
        }
        if (animating) postInvalidateOnAnimation();
    }

    private void drawGrid(Canvas canvas) {
        float step = (float) (Projection.TILE * map.density());
        Point origin = map.getProjection().toScreenLocation(map.camera.target);
        float offX = ((origin.x - map.centerX()) % step + step) % step;
        float offY = ((origin.y - map.centerY()) % step + step) % step;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(night ? 0xFF2E3846 : 0xFFDDD8CF);
        for (float x = offX; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = offY; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
    }

    private static <T> List<T> prune(List<T> items) {
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            T item = it.next();
            if ((item instanceof Marker && ((Marker) item).isRemoved())
                    || (item instanceof Polyline && ((Polyline) item).isRemoved())) {
                it.remove();
            }
        }
        return new ArrayList<>(items);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (map.gestureListener != null) map.gestureListener.onUp(event.getX(), event.getY());
            if (scrolled) {
                scrolled = false;
                map.notifyCameraChange(true);
                if (map.gestureListener != null) map.gestureListener.onMapStable();
            }
            onUnlockedTouch();
        }
        return true;
    }

    /** Stand-in internal: a touch of the map has ended. */
    protected void onUnlockedTouch() {
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (map.gestureListener != null) map.gestureListener.onDown(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (map.gestureListener != null) map.gestureListener.onSingleTap(e.getX(), e.getY());
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (map.gestureListener != null) map.gestureListener.onDoubleTap(e.getX(), e.getY());
            map.animateCamera(CameraUpdateFactory.zoomIn());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrolled = true;
            map.panBy(distanceX, distanceY);
            map.notifyCameraChange(false);
            if (map.gestureListener != null) map.gestureListener.onScroll(distanceX, distanceY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (map.gestureListener != null) map.gestureListener.onLongPress(e.getX(), e.getY());
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (map.gestureListener != null) map.gestureListener.onFling(velocityX, velocityY);
            return true;
        }
    }
}
