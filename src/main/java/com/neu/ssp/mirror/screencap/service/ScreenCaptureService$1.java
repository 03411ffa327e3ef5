/*
 * Runnable posted to the UI thread by notifyMirrorStopped: it stops the current screen capture if
 * one exists, then tells the mirror action handler that mirroring has stopped.
 */
package com.neu.ssp.mirror.screencap.service;

class ScreenCaptureService$1
implements Runnable {
    private ScreenCaptureService service;

    ScreenCaptureService$1(ScreenCaptureService screenCaptureService) {
        this.service = screenCaptureService;
    }

    @Override
    public void run() {
        // The capture may already have been cleared by stopScreenCapture by the time this runs, so
        // it is checked here rather than when posting.
        if (this.service.screenCapture != null) {
            this.service.screenCapture.stopScreenCapture();
        }
        this.service.mirrorActionInterface.onStopMirror();
    }
}
