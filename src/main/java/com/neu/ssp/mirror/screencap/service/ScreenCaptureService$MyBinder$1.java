/*
 * Runnable that onTouchApplication posts to the activity's UI thread to hand one MotionEvent to
 * the capture's second display. Capture and display are checked when it runs, and the event is
 * dropped if either is missing.
 */
package com.neu.ssp.mirror.screencap.service;

import android.view.MotionEvent;

class ScreenCaptureService$MyBinder$1
implements Runnable {
    private ScreenCaptureService.MyBinder binder;
    private MotionEvent event;

    ScreenCaptureService$MyBinder$1(ScreenCaptureService.MyBinder myBinder, MotionEvent motionEvent) {
        this.binder = myBinder;
        this.event = motionEvent;
    }

    @Override
    public void run() {
        if (this.binder.service.screenCapture != null && this.binder.service.screenCapture.getSecondDisplay() != null) {
            this.binder.service.screenCapture.getSecondDisplay().onDispatchTouchEvent(this.event);
        }
    }
}
