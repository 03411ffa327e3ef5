/*
 * A zoom-in/zoom-out button pair that drives an AMap, an AMapNaviView, or both, and reports the
 * map scale after each camera move. setAMap and setAMapNaviView store the targets and attach the
 * same camera listener to each. That listener greys out a button once the zoom reaches a bound.
 * When the camera settles, it maps the zoom level to a scale label and passes it to the registered
 * callbacks.
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNaviView;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 自定义放大缩小按钮
 */
public class CustomZoomBtnView extends BaseLayoutView {
    @ViewInject(R.id.iv_zoom_in)
    private ImageView iv_zoom_in;
    @ViewInject(R.id.iv_zoom_out)
    private ImageView iv_zoom_out;

    @Event(R.id.iv_zoom_in)
    private void zoomIn(ImageView view) {
        if (null != mAMap) {
            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
        if (null != mAMapNaviView) {
            mAMapNaviView.zoomIn();
        }
    }

    @Event(R.id.iv_zoom_out)
    private void zoomOut(ImageView view) {
        if (null != mAMap) {
            mAMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
        if (null != mAMapNaviView) {
            mAMapNaviView.zoomOut();
        }
    }

    /**
     * Ordered from the closest zoom to the farthest. The index is ZOOM_MAX - 1 - zoom, so zoom 19
     * gives "10m" and zoom 3 gives "1000km".
     */
    private static final String[] SCALE_ARRAY = {"10m", "25m", "50m", "100m", "200m", "500m", "1km",
            "2km", "5km", "10km", "20km", "30km", "50km", "100km", "200km", "500km", "1000km"}; // 比例尺文本
    /**
     * Bounds on camera zoom where the buttons are disabled: zoom-in at 20 and above, zoom-out at 3
     * and below.
     */
    private static final int ZOOM_MAX = 20;
    private static final int ZOOM_MIN = 3;
    private ScaleValueChangeListener mScaleValueChangeListener = null;
    private CameraChangeListener mCameraChangeListener = null;

    private AMap mAMap;
    private AMapNaviView mAMapNaviView;

    public CustomZoomBtnView(Context context) {
        super(context);
        initView(context);
    }

    public CustomZoomBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomZoomBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_zoom_btn_view, this);
        MyXUtils.initViewInject(this);
    }

    /**
     * The argument must be non-null, because the listener is attached to it right away.
     */
    public void setAMap(AMap aMap) {
        this.mAMap = aMap;
        mAMap.setOnCameraChangeListener(zoomFinishListener);
    }

    public void setAMapNaviView(AMapNaviView aMapNaviView) {
        this.mAMapNaviView = aMapNaviView;
        mAMapNaviView.setOnCameraChangeListener(zoomFinishListener);
    }

    /**
     * Shared by the map and the navi view, so button state and scale follow whichever camera moved
     * last.
     */
    private AMap.OnCameraChangeListener zoomFinishListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (ZOOM_MAX <= cameraPosition.zoom) {
                iv_zoom_in.setEnabled(false);
            } else {
                iv_zoom_in.setEnabled(true);
            }

            if (ZOOM_MIN >= cameraPosition.zoom) {
                iv_zoom_out.setEnabled(false);
            } else {
                iv_zoom_out.setEnabled(true);
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // The fractional zoom is truncated, so 15.8 is treated as 15 and gives index 4, which
            // is "200m".
            int zoom = (int) cameraPosition.zoom;
            int index = ZOOM_MAX - 1 - zoom;
            // At zoom 20 the index would be -1, so it is clamped to 0 and the label is "10m".
            if (index < 0) {
                index = 0;
            }
            String value = SCALE_ARRAY[index];
            if (null != mScaleValueChangeListener) {
                mScaleValueChangeListener.valueChange(value);
            }
            if (null != mCameraChangeListener) {
                mCameraChangeListener.cameraChangeFinish();
            }
        }
    };

    public void setScaleValueChangeListener(ScaleValueChangeListener scaleValueChangeListener) {
        this.mScaleValueChangeListener = scaleValueChangeListener;
    }

    public void setCameraChangeListener(CameraChangeListener cameraChangeListener) {
        this.mCameraChangeListener = cameraChangeListener;
    }

    public interface ScaleValueChangeListener {
        void valueChange(String value);
    }

    public interface CameraChangeListener {
        void cameraChange();

        void cameraChangeFinish();
    }
}
