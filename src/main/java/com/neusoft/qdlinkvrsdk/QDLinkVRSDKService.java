package com.neusoft.qdlinkvrsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.qdlinkvrsdk.vrbean.PCMVRBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the speech manager: binding hands out the QDLinkVRManager itself, which callers cast from
 * the IBinder. Car PCM announced by PCMVRBean starts understanding from the car stream.
 */
public class QDLinkVRSDKService extends Service {

    private QDLinkVRManager qdLinkVRManager;

    @Override
    public void onCreate() {
        super.onCreate();
        qdLinkVRManager = new QDLinkVRManager(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return qdLinkVRManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarPcm(PCMVRBean pcmvrBean) {
        qdLinkVRManager.startPCMUnderstanding();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
