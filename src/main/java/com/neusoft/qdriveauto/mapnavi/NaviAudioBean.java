/*
 * Observable flag for temporarily muting navigation audio. Setting it stores the value, logs it
 * and notifies the update listeners of the AbstractSubject.
 */
package com.neusoft.qdriveauto.mapnavi;

import android.util.Log;

import com.neusoft.qdrivezeusbase.monitor.AbstractSubject;

public class NaviAudioBean extends AbstractSubject {

    private boolean isNeedTemporaryMute = false;

    public boolean isNeedTemporaryMute() {
        return isNeedTemporaryMute;
    }

    public void setNeedTemporaryMute(boolean needTemporaryMute) {
        Log.e("naviAudioBean", "setNeedTemporaryMute====" + needTemporaryMute);
        isNeedTemporaryMute = needTemporaryMute;
        notifyAllUpdateListener(needTemporaryMute);
    }

    @Override
    public void operation(boolean operation) {
        notifyAllUpdateListener(operation);
    }
}
