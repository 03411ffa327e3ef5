/*
 * A bound Android service that owns one AMap OfflineMapManager and forwards its callbacks to
 * listeners set through MyBinder. onCreate builds the manager and clears the ready flag.
 * onVerifyComplete sets the flag and calls the init-finish listener; a listener set after that
 * point is called straight away by the binder. A download event with status 4 goes to the global
 * listener when one is set; every other download event goes to the listener registered under the
 * download name. Remove and update-check events go only to the global listener, and onDestroy
 * destroys the manager.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataManagerInitFinish;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataManagerStatusListener;

import java.util.HashMap;

public class MyOfflineMapDataService extends Service implements OfflineMapManager.OfflineMapDownloadListener, OfflineMapManager.OfflineLoadedListener {
    
    private OfflineMapManager mOfflineManager = null;
    private MyBinder myBinder;
    
    /**
     * Only onVerifyComplete sets this flag, so an init-finish listener set after verification can
     * still be called.
     */
    private boolean isInitFinish = false;
    private OfflineMapDataManagerInitFinish mOfflineMapDataManagerInitFinishListener = null;
    private OfflineMapDataManagerStatusListener mOfflineMapDataManagerStatusListener = null;
    /**
     * Holds the per-name download listeners, keyed by the exact downName the manager reports.
     * releaseHashMapStatusListener sets it to null, and the next add creates it again.
     */
    private HashMap<String, OfflineMapDataManagerStatusListener> hashMapStatusListener = new HashMap<String, OfflineMapDataManagerStatusListener>();
    
    
    /**
     * 下载状态的回调。
     * @param status  更新状态。
     * @param completeCode 更新完成度。
     * @param downName 下载的城市或省。
     */
    @Override
    public void onDownload(int status, int completeCode, String downName) {
        //状态为4时通知全局监听器，否则通知按名字注册的监听器
        if (status == 4 && mOfflineMapDataManagerStatusListener != null) {
            mOfflineMapDataManagerStatusListener.download(status, completeCode, downName);
        } else {
            // The null check matters because the map can be released. An event whose name has no
            // entry is dropped. A status 4 event that arrives with no global listener also ends up
            // here.
            if (hashMapStatusListener != null && hashMapStatusListener.containsKey(downName)) {
                hashMapStatusListener.get(downName).download(status, completeCode, downName);                
            }
        }
    }

    /**
     * 删除状态的回调。
     * @param success 是否删除成功，若失败则为false。
     * @param nowDisPlayName 现在显示的名字。
     * @param completeCode 完成度。
     */
    @Override
    public void onRemove(boolean success, String nowDisPlayName, String completeCode) {
        // Remove events skip the per-name map.
        if (mOfflineMapDataManagerStatusListener != null) {
            mOfflineMapDataManagerStatusListener.remove(success, nowDisPlayName, completeCode);
        }
    }

    public class MyBinder extends Binder {
        
        public OfflineMapManager getOfflineMapManager() {
            return mOfflineManager;
        }
    
        public void setOfflineMapDataManagerInitFinish(OfflineMapDataManagerInitFinish offlineMapDataManagerInitFinishListener) {
            mOfflineMapDataManagerInitFinishListener = offlineMapDataManagerInitFinishListener;            
            // Without this call, a listener set after onVerifyComplete had already run would never
            // be notified.
            if (isInitFinish) {
                mOfflineMapDataManagerInitFinishListener.finish();
            }
        }

        public void setOfflineMapDataManagerStatusListener(OfflineMapDataManagerStatusListener offlineMapDataManagerStatusListener) {
            mOfflineMapDataManagerStatusListener = offlineMapDataManagerStatusListener;
        }
        
        public void addOfflineMapDataManagerStatusListenerToMap(String mapName, OfflineMapDataManagerStatusListener offlineMapDataManagerStatusListener) {
            if (hashMapStatusListener == null) {
                hashMapStatusListener = new HashMap<String, OfflineMapDataManagerStatusListener>();
            }
            
            // Each name keeps only the most recently added listener.
            if (hashMapStatusListener.containsKey(mapName)) {
                hashMapStatusListener.remove(mapName);
            }
            hashMapStatusListener.put(mapName, offlineMapDataManagerStatusListener);
        }
        
        /**
         * After this the map is null until the next add, and onDownload's null check covers that
         * gap. It must not be called again before an add, because clear would then run on null.
         */
        public void releaseHashMapStatusListener() {
            hashMapStatusListener.clear();
            hashMapStatusListener = null;
        }
    }

    @Override
    public void onVerifyComplete() {
        isInitFinish= true;
        if (mOfflineMapDataManagerInitFinishListener != null) {
            mOfflineMapDataManagerInitFinishListener.finish();
        }
    }

    /**
    * 检查更新的回调。
    * @param isUpdate 是否有更新
    * @param result 检查结果
    */
    @Override
    public void onCheckUpdate(boolean isUpdate, String result) {
        if (mOfflineMapDataManagerStatusListener != null) {
            mOfflineMapDataManagerStatusListener.checkUpdate(isUpdate, result);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but every binder reads and writes the same service
        // fields.
        myBinder = new MyBinder();
        return myBinder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is reset so that finish listeners wait for the new manager to be verified.
        isInitFinish = false;
        initAMapManager();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() {
        // After this, getOfflineMapManager on the binder returns null.
        if (mOfflineManager != null) {
            mOfflineManager.destroy();
            mOfflineManager = null;
        }
        super.onDestroy();
    }

    //初始化离线地图
    private void initAMapManager() {
        // The guard keeps one manager per service instance.
        if (mOfflineManager == null) {
            // The manager is built on the application context with this service as its download
            // listener. The loaded-listener registration on the next line is what routes
            // onVerifyComplete to this service.
            mOfflineManager = new OfflineMapManager(MyApplication.getMyApplication(), this);
            mOfflineManager.setOnOfflineLoadedListener(this);
        }
    }
}
