/*
 * Receiver that initScreenListener registers for screen on and off broadcasts. Screen-on is only
 * logged. Screen-off switches the bound binder back to presentation type 983057, which also
 * resumes a running capture when the type was different.
 */
package com.neu.ssp.mirror.screencap.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neu.ssp.mirror.screencap.utils.LogUtils;

class ScreenCaptureService$3
extends BroadcastReceiver {
    private ScreenCaptureService service;

    ScreenCaptureService$3(ScreenCaptureService screenCaptureService) {
        this.service = screenCaptureService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("Activity onReceive");
        String string = intent.getAction();
        if ("android.intent.action.SCREEN_ON".equals(string)) {
            LogUtils.d("Activity screen on");
        } else if ("android.intent.action.SCREEN_OFF".equals(string)) {
            LogUtils.d("Activity screen off");
            // The binder stays null until a client binds through onBind, so a screen-off before
            // any bind changes nothing.
            if (this.service.binder != null) {
                this.service.binder.resetPresentationTypeMirror(983057);
            }
        }
    }
}
