/*
 * Runnable that updateH264VirtualDisplay posts to the UI thread to push the newly stored
 * presentation view into the current SecondDisplay; it does nothing when none is shown.
 */
package com.neu.ssp.mirror.screencap.managers;

class MiScreenCapture$4 implements Runnable {
    private MiScreenCapture capture;

    MiScreenCapture$4 (MiScreenCapture capture){
        this.capture=capture;
    }

    @Override
    public void run() {

        if (capture.secondDisplay != null) {
            capture.secondDisplay.updatePresentationView(capture.presentationView);
        }

    }
}
