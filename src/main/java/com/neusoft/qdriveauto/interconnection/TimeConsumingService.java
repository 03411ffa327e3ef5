/*
 * Started service that, on each start command, binds to QDLinkVRSDKService and starts
 * PhoneService; it cannot be bound itself, as onBind returns null. When the voice service
 * connects, its binder is cast to QDLinkVRManager and the SDK init runs on a pool thread instead
 * of the main thread.
 */
package com.neusoft.qdriveauto.interconnection;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.neusoft.qdlinkvrsdk.QDLinkVRManager;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDKService;
import com.neusoft.qdriveauto.phone.service.PhoneService;
import com.neusoft.qdrivezeusbase.threadmanager.ThreadPoolManager;

public class TimeConsumingService extends Service {

    /**
     * Null until the connection callback fires and cleared again on disconnect; initService checks
     * it to decide whether to bind.
     */
    public QDLinkVRManager qdLinkVRManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private ServiceConnection connQDLinkVoice = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast requires the bound service to return a QDLinkVRManager binder; any other
            // binder would throw here.
            qdLinkVRManager = (QDLinkVRManager) service;

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    qdLinkVRManager.initQDLinkVRSDK();
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            qdLinkVRManager = null;

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initService();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initService() {
        //启动qdlinkvrsdk服务
        Intent qdvrServiceIntent = new Intent(this, QDLinkVRSDKService.class);
        // A manager already held means the service is bound, so repeated starts do not bind again;
        // after a disconnect the next start binds afresh.
        if (qdLinkVRManager == null) {
            bindService(qdvrServiceIntent, connQDLinkVoice, BIND_AUTO_CREATE);
        }
        //启动Call Service服务
        startService(new Intent(this, PhoneService.class));
    }
}
