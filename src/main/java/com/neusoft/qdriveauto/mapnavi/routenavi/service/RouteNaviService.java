/*
 * Runs route guidance as an Android service. A client binds, calls MyBinder.initNaviService() to
 * get the shared AMapNavi instance and register the SDK listener, sets a RouteNaviInfoListener,
 * then starts, stops or recalculates navigation through the binder. SDK callbacks become
 * MyGuideInfoBean objects, speed-camera limits, junction images and an end-of-navigation signal
 * for that one listener. Three inputs govern guidance voice together: the stored
 * KEY_NAVI_VOICE_TYPE preference, the application's temporary-mute flag, and start/stop events
 * from the speech service bound in onStartCommand().
 */
package com.neusoft.qdriveauto.mapnavi.routenavi.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.SoundQuality;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.neusoft.qdaudio.QDNaviAudioInterface;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.bean.MyGuideInfoBean;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.RouteNaviInfoListener;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultModel;
import com.neusoft.qdrivezeusbase.monitor.UpdateListener;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;

/**
 * @description :路径导航，Service内部开启的
 */

public class RouteNaviService extends Service implements QDNaviAudioInterface {
    //导航引导信息的接口类的对象
    private RouteNaviInfoListener mRouteNaviInfoListener = null;
    //导航初始化的对象
    private AMapNavi mAMapNavi;
    /**
     * Set by startNavi() and cleared by stopNavi(). Because it is static, it reflects the last
     * such call for all code, and onDestroy() does not reset it.
     */
    public static boolean isNavigationOn = false;
    public static boolean isNeedTemporaryMute = false;
    public static MyPoiBean calcEndBean;
    /**
     * Replaced on each onBind() and null until the first bind, so muteNaviSound() and
     * resumeNaviSound() do nothing before a client binds.
     */
    private MyBinder myBinder;

    @Override
    public IBinder onBind(Intent intent) {
        myBinder = new MyBinder();
        return myBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The speech service is bound here rather than in onCreate(), so the voice link exists
        // only once the service is started, not merely bound.
        bindService(new Intent(RouteNaviService.this, IflytekSDKService.class), voiceConn, Context.BIND_AUTO_CREATE);
        return super.onStartCommand(intent, flags, startId);
    }

    private UpdateListener naviAudioListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is kept in a field so onDestroy() can remove the same instance. Its
        // parameter shadows the static isNeedTemporaryMute field, and the parameter is what gets
        // tested.
        MyApplication.naviAudioBean.addUpdateListener(naviAudioListener = new UpdateListener() {
            @Override
            public void update(boolean isNeedTemporaryMute) {
                if(isNeedTemporaryMute){
                    muteNaviSound();
                    Log.e("naviAudioBean","addUpdateListener====muteNaviSound");
                }else{
                    resumeNaviSound();
                    Log.e("naviAudioBean","addUpdateListener====resumeNaviSound");
                }
            }
        });
    }
    @Override
    public void muteNaviSound() {
        // Preference 2 means speech is already off (see setNaviVoiceType), so the mute is applied
        // only for 0 or 1. Example: with preference 1, this calls setNaviVoiceType(2), which stops
        // speaking and disables the inner voice.
        int voiceType = (int) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", 0);
        if(voiceType!=2 && myBinder!=null){
            myBinder.setNaviVoiceType(2);
        }
    }

    @Override
    public void resumeNaviSound() {
        // Reapplies the stored preference, which defaults to 0. Nothing happens for 2, since
        // muteNaviSound() never changed that state. If the app's temporary-mute flag is still set,
        // setNaviVoiceType keeps speech off regardless.
        int voiceType = (int) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", 0);

        if(voiceType!=2 && myBinder!=null){
            myBinder.setNaviVoiceType(voiceType);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate(), initNaviService() and the voice binding. mAMapNavi is null when no
        // client ever called initNaviService(), hence the check.
        super.onDestroy();
        MyApplication.naviAudioBean.removeUpdateListener(naviAudioListener);
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(mAMapNaviListener);
        }
        if (null != voiceBinder) {
            voiceBinder.unregisterOtherVoiceCallBackListener();
        }
        unbindService(voiceConn);
    }

    /**
     * Binder handed to clients. startNavi(), stopNavi() and reCalculateRoute() use mAMapNavi
     * without a null check, so initNaviService() must be called before them.
     */
    public class MyBinder extends Binder {

        public void initNaviService() {
            // 实例化导航对象
            mAMapNavi = AMapNavi.getInstance(RouteNaviService.this);
            // 注册对象
            mAMapNavi.addAMapNaviListener(mAMapNaviListener);
            // Starting voice state; setNaviVoiceType() and the speech-service callbacks toggle the
            // inner voice afterwards.
            mAMapNavi.setUseInnerVoice(true);
            mAMapNavi.setSoundQuality(SoundQuality.High_Quality);
            // 设置模拟导航速度，单位：km/h
            mAMapNavi.setEmulatorNaviSpeed(125);
        }

        public void setRouteNaviInfoListener(RouteNaviInfoListener listener) {
            mRouteNaviInfoListener = listener;
        }

        public void startNavi() {
            // EMULATOR_NAVI_FLAG chooses between a simulated run and real GPS guidance, and
            // isNavigationOn is set in either case.
            if (Constants.EMULATOR_NAVI_FLAG) {
                // 模拟导航
                mAMapNavi.startNavi(2);
            } else {
                // GPS导航
                mAMapNavi.startNavi(1);
            }
            isNavigationOn = true;
        }

        public void stopNavi() {
            mAMapNavi.stopNavi();
            isNavigationOn = false;
        }

        public void reCalculateRoute() {
            // Recalculates with the strategy flag that RouteResultModel derives for this AMapNavi
            // instance.
            mAMapNavi.reCalculateRoute(RouteResultModel.getStrategyFlag(mAMapNavi));
        }

        /**
         * Maps the voice preference onto the SDK. 0 enables the inner voice with broadcast mode 2,
         * 1 enables it with broadcast mode 1, and 2 stops speaking and disables it; any other
         * value changes nothing. An active temporary mute overrides the argument and forces the
         * off state. The call returns early before initNaviService().
         */
        public void setNaviVoiceType(int voiceType) {
            if(mAMapNavi==null){
                return;
            }
            if (MyApplication.getNaviAudioBean().isNeedTemporaryMute()) {
                mAMapNavi.stopSpeak();
                mAMapNavi.setUseInnerVoice(false);
            } else {
                switch (voiceType) {
                    case 0:
                        mAMapNavi.setUseInnerVoice(true);
                        mAMapNavi.setBroadcastMode(2);
                        mAMapNavi.startSpeak();
                        break;
                    case 1:
                        mAMapNavi.setUseInnerVoice(true);
                        mAMapNavi.setBroadcastMode(1);
                        mAMapNavi.startSpeak();
                        break;
                    case 2:
                        mAMapNavi.stopSpeak();
                        mAMapNavi.setUseInnerVoice(false);
                        break;
                }
            }
        }


    }

    /**
     * On connect, registers a callback with the speech service that silences navigation voice
     * while that service plays its own audio and restores it afterwards.
     */
    private ServiceConnection voiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceBinder = (IflytekSDKService.MyBinder) service;
            voiceBinder.setSDKOtherVoiceCallBackListener(new IflytekSDKService.SDKOtherVoiceCallBackListener() {
                @Override
                public void start() {
                    LogUtils.d("SDKOtherVoiceCallBackListener.start()");
                    // The TTS-busy flag is raised before current speech is stopped and the inner
                    // voice disabled. The callback uses mAMapNavi directly, so it requires
                    // initNaviService() to have run.
                    AMapNavi.setTtsPlaying(true);
                    mAMapNavi.stopSpeak();
                    mAMapNavi.setUseInnerVoice(false);
                }

                @Override
                public void stop() {
                    LogUtils.d("SDKOtherVoiceCallBackListener.stop()");
                    // This reverses start() in the opposite order: speech is re-enabled, unless the
                    // user turned it off or a temporary mute is set, before the TTS-playing flag is cleared.
                    int voiceType = (int) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", 0);
                    // Example: with preference 1 and no temporary mute, the inner voice and
                    // speaking return, but the broadcast mode is not reapplied here. With
                    // preference 2, speech stays off.
                    if (voiceType != 2 && !MyApplication.getNaviAudioBean().isNeedTemporaryMute()) {
                        mAMapNavi.setUseInnerVoice(true);
                        mAMapNavi.startSpeak();
                    }
                    AMapNavi.setTtsPlaying(false);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onDestroy() skips unregistering on a binder whose service is gone.
            voiceBinder = null;
        }
    };
    private IflytekSDKService.MyBinder voiceBinder;
    /**
     * Registered in initNaviService() and removed in onDestroy(). Most callbacks are empty.
     * Arrival, guidance info, camera, junction-image and emulator-end events are forwarded, each
     * only when a RouteNaviInfoListener is set.
     */
    AMapNaviListener mAMapNaviListener = new AMapNaviListener() {
        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onGetNavigationText(String s) {
        }

        @Override
        public void onGetNavigationText(int type, String text) {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        }

        @Override
        public void onArriveDestination() {
            //到达目的地
            if (mRouteNaviInfoListener != null) {
                // Real arrival and onEndEmulatorNavi() both end in naviEnd(), so the listener
                // treats GPS and simulated runs alike; isNavigationOn is not cleared here.
                mRouteNaviInfoListener.naviEnd();
            }
        }

        @Override
        public void onStartNavi(int i) {
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onArrivedWayPoint(int i) {
        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviinfo) {
            //渲染方向引导的信息
            if (mRouteNaviInfoListener != null) {
                // A new bean is built for each update, so a bean the listener kept from earlier
                // stays unchanged. The current-step remaining distance fills distance, and the
                // path-remaining values fill the whole-route totals.
                MyGuideInfoBean guideInfoBean = new MyGuideInfoBean();
                guideInfoBean.setIconType(naviinfo.getIconType());
                guideInfoBean.setDistance(naviinfo.getCurStepRetainDistance());
                guideInfoBean.setNextRoadName(naviinfo.getNextRoadName());
                guideInfoBean.setCommonDistance(naviinfo.getPathRetainDistance());
                guideInfoBean.setCommonTime(naviinfo.getPathRetainTime());
                mRouteNaviInfoListener.updateGuideInfo(guideInfoBean);
            }
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo arg0) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
            // A null or empty camera list reports 0, the same value sent when no type-0 camera is
            // found.
            if (aMapNaviCameraInfos == null || aMapNaviCameraInfos.length == 0) {
                if (mRouteNaviInfoListener != null) {
                    mRouteNaviInfoListener.updateSpeedCameraInfo(0);
                }
                return;
            }
            //只取第一个类型为0的电子眼的限速，没有则报0
            for (int i = 0; i < aMapNaviCameraInfos.length; i++) {
                if (aMapNaviCameraInfos[i].getCameraType() != 0) {
                    continue;
                } else {
                    if (mRouteNaviInfoListener != null) {
                        mRouteNaviInfoListener.updateSpeedCameraInfo(aMapNaviCameraInfos[i].getCameraSpeed());
                    }
                    return;
                }
            }
            if (mRouteNaviInfoListener != null) {
                mRouteNaviInfoListener.updateSpeedCameraInfo(0);
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {
            LogUtils.d("Navigation showCross");
            if (mRouteNaviInfoListener != null) {
                // Only the junction bitmap is passed on, not the SDK object.
                mRouteNaviInfoListener.showCross(aMapNaviCross.getBitmap());
            }
        }

        @Override
        public void hideCross() {
            LogUtils.d("Navigation hideCross");
            if (mRouteNaviInfoListener != null) {
                mRouteNaviInfoListener.hideCross();
            }
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        }

        @Override
        public void hideLaneInfo() {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
        }

        @Override
        public void notifyParallelRoad(int i) {
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        }

        @Override
        public void onPlayRing(int i) {
        }

        @Override
        public void onCalculateRouteFailure(int i) {
        }

        @Override
        public void onEndEmulatorNavi() {
            //模拟导航结束
            if (mRouteNaviInfoListener != null) {
                mRouteNaviInfoListener.naviEnd();
            }
        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {
            LogUtils.d("Navigation showModeCross");
            if (mRouteNaviInfoListener != null) {
                // Only the first picture buffer of the model cross is forwarded, as raw bytes for
                // the listener to render.
                mRouteNaviInfoListener.showModeCross(aMapModelCross.getPicBuf1());
            }
        }

        @Override
        public void hideModeCross() {
            LogUtils.d("Navigation hideModeCross");
            if (mRouteNaviInfoListener != null) {
                // Hiding mirrors showModeCross() and is forwarded without any data.
                mRouteNaviInfoListener.hideModeCross();
            }
        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        }

        @Override
        public void onGpsSignalWeak(boolean b) {
        }
    };

}
