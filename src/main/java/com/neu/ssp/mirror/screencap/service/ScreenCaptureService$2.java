/*
 * Runnable that prepareMirror posts to the UI thread once every precondition holds, so the mirror
 * action handler's start callback runs on that thread.
 */
package com.neu.ssp.mirror.screencap.service;

class ScreenCaptureService$2
implements Runnable {
    private ScreenCaptureService service;

    ScreenCaptureService$2(ScreenCaptureService screenCaptureService) {
        this.service = screenCaptureService;
    }

    @Override
    public void run() {
        this.service.mirrorActionInterface.onStartMirror();
    }
}
