/*
 * Uses accelerometer events only as a trigger to reread the display rotation, then stores that
 * rotation on the owning capture. rotationAngle holds degrees, and sideOrientation is 0 for
 * rotations 0 and 180 and 1 for 90 and 270. writeFrame forwards both unless the presentation type
 * is the fixed one.
 */
package com.neu.ssp.mirror.screencap.managers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;

import com.neu.ssp.mirror.screencap.utils.LogUtils;

class MiScreenCapture$2 implements SensorEventListener {
    private MiScreenCapture capture;

    MiScreenCapture$2(MiScreenCapture capture){
        this.capture=capture;
    }

    /**
     * The event's sensor values are ignored; only the default display's current rotation decides
     * the result.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        LogUtils.d("Angle change to " + capture.windowManager.getDefaultDisplay().getRotation());
        int orent;
        switch (capture.windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                orent = 0;
                capture.rotationAngle = 0;
                break;
            case Surface.ROTATION_90:
                orent = 1;
                capture.rotationAngle = 90;
                break;
            case Surface.ROTATION_180:
                orent = 0;
                capture.rotationAngle = 180;
                break;
            case Surface.ROTATION_270:
                orent = 1;
                capture.rotationAngle = 270;
                break;
            // An unknown rotation sets orent to 0 but leaves rotationAngle at its previous value.
            default:
                orent = 0;
                break;
        }

        // The two branches together set sideOrientation to orent whenever they differ; it starts
        // at -1, so the first event always assigns it.
        if (capture.sideOrientation != orent && orent == 0) {
            capture.sideOrientation = 0;
        } else if (capture.sideOrientation != orent) {
            capture.sideOrientation = 1;
        }
        LogUtils.d("getPhoneDensityDpi=====" + capture.sizeBean.getPhoneDensityDpi());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
