/*
 * Runs the AMap location client with one-second, high-accuracy fixes and keeps the newest fix in a
 * static MyLocationBean, readable through MyBinder or getmLocationBean. Each successful fix is
 * also pushed to GpsUtils. A change of area code updates Constants.currentCity and notifies the
 * LocationSuccessListener. The same service subscribes to sticky CarPcmBean events on EventBus to
 * switch the speech-start flag and reply over ConnectionLinkManager.
 */
package com.neusoft.qdriveauto.mapnavi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.neusoft.interconnection.ConnectionLinkManager;
import com.neusoft.qdaudio.CarPcmBean;
import com.neusoft.qdlinkvrsdk.FileAudioInputStream;
import com.neusoft.qdlinkvrsdk.QDLinkVRManager;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.mapnavi.MapNaviModel;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.bean.MyLocationBean;
import com.neusoft.qdriveauto.mapnavi.inter.LocationSuccessListener;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdsdk.gps.GpsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLocationService extends Service implements AMapLocationListener {
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Static, so the latest location is shared by every instance and outlives the service; it
     * starts at the fallback from getDefaultLocation rather than null.
     */
    private static MyLocationBean mLocationBean = getDefaultLocation();
    private MyBinder myBinder;
    private LocationSuccessListener mLocationSuccessListener = null;



    private static MyLocationBean getDefaultLocation() {
        // Fixed fallback coordinates; every other field is zero or an empty string.
        MyLatLongBean latLongBean = new MyLatLongBean(39.908692,116.397477);
        double lat = latLongBean.getLatitude();
        double lon = latLongBean.getLongitude();
        String stringTitle = latLongBean.getTitle();
        String stringAddr = latLongBean.getAddress();
        MyLocationBean myLocationBean = new MyLocationBean(0, 0.0F, "", "", "", "", "", "", "", "", "", lat, lon, stringTitle, stringAddr);
        return myLocationBean;
    }

    @Override
    public IBinder onBind(Intent intent) {
        myBinder = new MyBinder();
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so startCarRecord only receives events
        // while the service exists. Because the subscription is sticky, the last CarPcmBean posted
        // is delivered right after registering.
        EventBus.getDefault().register(this);
        LogUtils.i("MyLocationService onCreate");
        mLocationClient = new AMapLocationClient(this);

        mLocationOption = new AMapLocationClientOption();

        //地址信息
        mLocationOption.setNeedAddress(true);
        // Options are built and applied with setLocationOption before startLocation, so the first
        // request already uses them.
        mLocationClient.setLocationListener(this);
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔  单位毫秒
        mLocationOption.setInterval(1000);
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    //定位响应的回调函数 AMapLocation:定位完成的位置信息封装在类中
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Only a change of area code from the stored bean updates the current city and
                // notifies the listener. Repeated fixes in the same area just refresh the stored
                // location.
                if (mLocationBean == null || !mLocationBean.getAdCode().equals(aMapLocation.getAdCode())) {
                    Constants.currentCity = aMapLocation.getCity();
                    if (mLocationSuccessListener != null) {
                        mLocationSuccessListener.onLocationSuccess(aMapLocation.getAdCode());
                    }
                }
                mLocationBean = MapNaviModel.createLocBean(aMapLocation);
                // Longitude is passed before latitude, both as decimal strings.
                GpsUtils.getInstance().updateGps(mLocationBean.getCity(), String.valueOf(mLocationBean.getLongitude()), String.valueOf(mLocationBean.getLatitude()));
            } else {
                // A failed fix keeps the last location; the fallback is used only when there is none.
                if (mLocationBean == null) {
                    mLocationBean = getDefaultLocation();
                }
                LogUtils.e("location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // stopLocation comes before onDestroy, which releases the client.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    public static MyLocationBean getmLocationBean() {
        return mLocationBean;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void startCarRecord(CarPcmBean carPcmBean) {

        // Start sets QDLinkVRManager.isSpeechStart and replies start. Stop clears the flag,
        // replies stop, and empties FileAudioInputStream.videoList when it exists.
        if (carPcmBean.isStart()) {
            Log.e("wwqq", "replySpeechStatusControlStart()");
            QDLinkVRManager.isSpeechStart = true;
            ConnectionLinkManager.getInstance().replySpeechStatusControlStart();
        } else {
            Log.e("wwqq", "replySpeechStatusControlStop()");
            QDLinkVRManager.isSpeechStart = false;
            ConnectionLinkManager.getInstance().replySpeechStatusControlStop();
            if (FileAudioInputStream.videoList != null) {
                FileAudioInputStream.videoList.clear();
            }
        }
    }

    public class MyBinder extends Binder {
        public MyLocationBean getLocationInfo() {
            return mLocationBean;
        }

        public void setLocationSuccessListener(LocationSuccessListener listener) {

            mLocationSuccessListener = listener;
            // Replays the current area code to a newly set listener at once, so it need not wait
            // for the next change.
            if (mLocationBean != null && mLocationSuccessListener != null) {
                mLocationSuccessListener.onLocationSuccess(mLocationBean.getAdCode());
            }
        }
    }
}
