/*
 * Multi-finger counterpart of the MotionEvent runnable. onTouchApplicationMoreFinger posts it to
 * the UI thread, and it passes the TouchEvent message to the second display only if a capture and
 * its second display exist at run time.
 */
package com.neu.ssp.mirror.screencap.service;

import com.neusoft.interconnection.linkconnection.newmessage.TouchEvent;

class ScreenCaptureService$MyBinder$2
implements Runnable {
    private ScreenCaptureService.MyBinder binder;
    private TouchEvent event;

    ScreenCaptureService$MyBinder$2(ScreenCaptureService.MyBinder myBinder, TouchEvent touchEvent) {
        this.binder = myBinder;
        this.event = touchEvent;
    }

    @Override
    public void run() {
        if (this.binder.service.screenCapture != null && this.binder.service.screenCapture.getSecondDisplay() != null) {
            this.binder.service.screenCapture.getSecondDisplay().onDispatchTouchEvent(this.event);
        }
    }
}
