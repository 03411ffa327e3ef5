/*
 * Runnable that showSecondDisplay posts to the UI thread. It copies the phone size into
 * MiScreenCapture's static fields, builds a SecondDisplay on the virtual display using the car,
 * phone and computed sizes and the capture type, then attaches the presentation view and shows it.
 */
package com.neu.ssp.mirror.screencap.managers;

class MiScreenCapture$3 implements Runnable {
    private MiScreenCapture capture;

    MiScreenCapture$3(MiScreenCapture capture){
        this.capture=capture;
    }

    @Override
    public void run() {
        MiScreenCapture.phoneWidth = capture.sizeBean.getPhoneWidth();
        MiScreenCapture.phoneHeight = capture.sizeBean.getPhoneHeight();
        // virtualDisplay must already exist; setupVirtualDisplay creates it just before posting
        // this runnable.
        capture.secondDisplay = new SecondDisplay(capture.context, capture.virtualDisplay.getDisplay(), capture.sizeBean.getCarWidth(),
                capture.sizeBean.getCarHeight(), capture.sizeBean.getPhoneWidth(), capture.sizeBean.getPhoneHeight(), capture.calcWidth, capture.calcHeight, capture.screenCapType);

        ///控制手机界面进行的显示
        capture.secondDisplay.setPresentationView(capture.presentationView);
        capture.secondDisplay.show();
    }
}
