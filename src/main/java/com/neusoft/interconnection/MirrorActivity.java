/*
 * Hosts screen mirroring by binding to ScreenCaptureService and handing its binder, the link
 * manager's connection manager and itself to the LinkManager singleton, which then calls back into
 * this activity. The flow is: ask the binder to launch the screen-capture permission request once
 * ConnConstant.mainIsCreate is set; store the permission result through mirrorOnActivityResult and
 * report success or refusal to the link manager; on a "play" command, configure capture and start
 * the projection; on onStartMirror, report screen size and start mirroring with the saved protocol
 * and link mode. Two java.util.Timer polls, each ticking every 500 ms, wait for the main page flag
 * or the binder's second view group. The binder, the link manager, the permission result and the
 * protocol settings are fields shared by these callbacks and the timer threads.
 */
package com.neusoft.interconnection;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.neu.ssp.mirror.screencap.device.MiScreenCaptureParam;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenCastStateListener;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.service.ScreenCaptureService;
import com.neu.ssp.mirror.screencap.utils.MiConstUtil;
import com.neusoft.interconnection.connectmanager.LinkManager;
import com.neusoft.interconnection.connectmanager.LinkManagerCallback;
import com.neusoft.interconnection.linkconnection.ConnectionManager;
import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives mirror commands as the mirror-action interface and link events as the LinkManager
 * callback.
 */
public class MirrorActivity extends Activity implements MiScreenMirrorActionInterface,LinkManagerCallback {

    /**
     * Null until the service connects, so each callback checks it before use.
     */
    LinkManager linkManager;
    /**
     * Also run by hand from onNewIntent with a null ComponentName, so the body must not read name.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e("screenCapServiceConnection onServiceConnected");
            // Fetched again on each connection so that a re-run from onNewIntent picks up the
            // current singleton and its current connection manager.
            linkManager = LinkManager.getInstance(MirrorActivity.this);
            if (service != null) {
                // The cast works because the service returns its own MyBinder in this process; any
                // other binder type would throw ClassCastException here.
                screenCaptureBinder = (ScreenCaptureService.MyBinder) service;
                if (linkManager != null) {
                    // The binder gets the activity and the current connection manager before the
                    // link manager can reach the binder through the setters below.
                    screenCaptureBinder.initService(MirrorActivity.this, linkManager.getMyConnectionManager());
                    linkManager.setScreenCaptureBinder(screenCaptureBinder);
                    linkManager.setMirrorActivity(activityRef);
                    linkManager.setLinkManagerCallback(MirrorActivity.this);

                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("screenCapServiceConnection onServiceDisconnected");
            // Only the local reference is cleared; the link manager is not told here.
            screenCaptureBinder = null;
        }
    };
    /**
     * Set in onServiceConnected and cleared on disconnect; timer tasks read it from their own
     * thread.
     */
    ScreenCaptureService.MyBinder screenCaptureBinder;
    //等待主页面创建的定时器
    Timer checkDataTimer;
    /**
     * Makes the second-view poll report at most once per schedule, even if another tick runs
     * before the timer is cancelled; reset to false each time a poll is set up.
     */
    boolean secondViewChecked =false;
    //等待主页面创建的定时任务
    TimerTask checkDataTask;
    /**
     * Same object as this, set in onCreate before binding, so it is ready when the connection
     * callback passes it on.
     */
    MirrorActivity activityRef;
    /**
     * Saved by receiveMirrorPlayOrPause and read by startMirrorWithParams; null until the first
     * command arrives.
     */
    private String protocolType;
    /**
     * Same lifecycle as protocolType; 0 before any command.
     */
    private int linkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("MirrorActivity onCreate");
        activityRef = this;
        Intent intent = new Intent(this, ScreenCaptureService.class);
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later, so
        // callbacks arriving before it find the binder and link manager null.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        resumeMirrorActivity();
    }

    /**
     * A repeat start after the link manager has dropped its connection manager (a failed USB try)
     * joins the binder to the next link manager, as the first binding did.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rewires only when a binder exists but there is no link manager or it has no connection
        // manager, reusing the connection callback with the binder already held.
        if (screenCaptureBinder != null && (linkManager == null || linkManager.getMyConnectionManager() == null)) {
            serviceConnection.onServiceConnected(null, screenCaptureBinder);
        }
    }

    /**
     * Empty hook called from onResume.
     */
    public void resumeMirrorActivity() {
    }

    /**
     * Starts the permission request at once when the main page flag is set; otherwise replaces any
     * running poll with a new one that waits for the flag.
     */
    private void scheduleCheckTask() {
        if (ConnConstant.mainIsCreate) {
            if (screenCaptureBinder != null) {
                Logger.e("startScreenCaptureIntent myBinder != null");
                screenCaptureBinder.startScreenCaptureIntent();
            } else {
                Logger.e("startScreenCaptureIntent myBinder == null");
            }
        }else{
            // A cancelled Timer cannot take new tasks (schedule throws IllegalStateException), so
            // the old one is dropped and a fresh Timer is built below.
            if (checkDataTimer != null) {
                checkDataTimer.cancel();
                checkDataTimer.purge();
                checkDataTimer = null;
            }
            if (checkDataTask != null) {
                checkDataTask.cancel();
                checkDataTask = null;
            }
            checkDataTimer = new Timer();
            checkDataTask = new TimerTask(){
                @Override
                public void run() {
                    // Runs on the Timer's thread; the flag is checked again on each tick, and the
                    // poll keeps going with no retry limit while it stays false.
                    if (ConnConstant.mainIsCreate) {
                        if (screenCaptureBinder != null) {
                            Logger.e("startScreenCaptureIntent myBinder != null");
                            screenCaptureBinder.startScreenCaptureIntent();
                        } else {
                            Logger.e("startScreenCaptureIntent myBinder == null");
                        }
                        // Cancelling the Timer from inside its own task is allowed and makes this
                        // the last run.
                        stopCheckTimer();
                    }
                }
            };
            try {
                // First check after 500 ms, then every 500 ms; for example, if the flag turns true
                // at 1.2 s, the tick at 1.5 s starts the request.
                checkDataTimer.schedule(checkDataTask,500,500);
            }catch (Exception e) {
                Logger.e("checkDataTask run exception:"+e.toString());
            }
        }
    }
    /**
     * Unlike scheduleCheckTask, this always polls, so even with the flag already set the request
     * waits for the first 500 ms tick.
     */
    private void scheduleCheckTaskAgain() {
        if (checkDataTimer != null) {
            checkDataTimer.cancel();
            checkDataTimer.purge();
            checkDataTimer = null;
        }
        if (checkDataTask != null) {
            checkDataTask.cancel();
            checkDataTask = null;
        }
        checkDataTimer = new Timer();
        checkDataTask = new TimerTask(){
            @Override
            public void run() {
                if (ConnConstant.mainIsCreate) {
                    if (screenCaptureBinder != null) {
                        Logger.e("startScreenCaptureIntent myBinder != null");
                        screenCaptureBinder.startScreenCaptureIntent();
                    } else {
                        Logger.e("startScreenCaptureIntent myBinder == null");
                    }
                    stopCheckTimer();
                }
            }
        };
        try {
            checkDataTimer.schedule(checkDataTask,500,500);
        }catch (Exception e) {
            Logger.e("checkDataTask run exception:"+e.toString());
        }
    }

    /**
     * Each cancel is in its own try so a failure on the timer still lets the task be cancelled;
     * both fields are nulled so the next schedule starts fresh.
     */
    private void stopCheckTimer() {
        try{
            if(checkDataTimer != null) {
                checkDataTimer.cancel();
                checkDataTimer.purge();
                checkDataTimer = null;
            }
        }catch (Exception e){
            Logger.e("stopTimer===checkDataTimer Exception:"+e.toString());
        }

        try{
            if(checkDataTask != null) {
                checkDataTask.cancel();
                checkDataTask = null;
            }
        }catch (Exception e){
            Logger.e("stopTimer===checkDataTask Exception:"+e.toString());
        }

    }
    @Override
    public void onStopMirror() {
        Logger.e("MirrorActivity onStopMirror()");
    }

    /**
     * start mirroring
     */
    @Override
    public void onStartMirror() {
        Logger.e("MirrorActivity onStartMirror()");
        // Screen size is reported only when both the link manager and the binder exist;
        // orientation and start still run otherwise.
        if (linkManager != null && screenCaptureBinder != null) {
            //启动投屏时上报屏幕宽高
            linkManager.setScreenMirrorStart(screenCaptureBinder.getScreenWidth(), screenCaptureBinder.getScreenHeight());
        }
        // Refreshes the shared orientation flag before startMirror so it matches the orientation
        // at start time.
        applyOrientation(this);
        startMirrorWithParams();

    }

    /**
     * Portrait gives 0; landscape and any other orientation value, including undefined, give 1,
     * written to a static field in MiConstUtil.
     */
    private static void applyOrientation(Context context) {
        int screenOrien = context.getResources().getConfiguration().orientation;
        if (screenOrien == Configuration.ORIENTATION_PORTRAIT) {
            MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE = 0;
        } else {
            MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE = 1;
        }
    }

    private void startMirrorWithParams(){
        if (screenCaptureBinder != null) {
            Logger.e("startMirror String protocolType:"+protocolType+",linkMode:"+linkMode);
            // Uses the values stored by the last receiveMirrorPlayOrPause; if none arrived yet,
            // these are null and 0.
            screenCaptureBinder.startMirror(protocolType,linkMode);
        }
    }

    /**
     * Ends the capture through the binder's onDestroy; does nothing without a binder.
     */
    private void destroyScreenCapture() {
        if (screenCaptureBinder != null) {
            screenCaptureBinder.onDestroy();
        }
    }
    /**
     * 主页面已创建时直接申请录屏权限，否则定时等待主页面创建后再申请。
     */
    @Override
    public void requestScreenCaptureSupport() {
        Logger.e("requestScreenCaptureSupport");
        if (ConnConstant.mainIsCreate) {
            if (screenCaptureBinder != null) {
                Logger.e("startScreenCaptureIntent myBinder != null");
                screenCaptureBinder.startScreenCaptureIntent();
            } else {
                Logger.e("startScreenCaptureIntent myBinder == null");
            }
        }else{
            if (checkDataTimer != null) {
                checkDataTimer.cancel();
                checkDataTimer.purge();
                checkDataTimer = null;
            }
            if (checkDataTask != null) {
                checkDataTask.cancel();
                checkDataTask = null;
            }
            checkDataTimer = new Timer();
            checkDataTask = new TimerTask(){
                @Override
                public void run() {
                    // Same wait as scheduleCheckTask: each 500 ms tick rechecks the flag and the
                    // binder, and the timer stops itself once the flag is seen.
                    if (ConnConstant.mainIsCreate) {
                        if (screenCaptureBinder != null) {
                            Logger.e("startScreenCaptureIntent myBinder != null");
                            screenCaptureBinder.startScreenCaptureIntent();
                        } else {
                            Logger.e("startScreenCaptureIntent myBinder == null");
                        }
                        stopCheckTimer();
                    }
                }
            };
            try {
                checkDataTimer.schedule(checkDataTask,500,500);
            }catch (Exception e) {
                Logger.e("checkDataTask run exception:"+e.toString());
            }
        }
    }

    /**
     * 接收投屏播放或停止指令：play 时配置采集参数并准备投屏，否则停止投屏。
     */
    @Override
    public void receiveMirrorPlayOrPause(String playStatus,int width,int height,int frameRate,int bitRate,int frameInterval,int captureType,String protocolType,int linkMode){
        // Stored before branching, so even a stop command updates the values the next
        // onStartMirror will use.
        this.protocolType = protocolType;
        this.linkMode = linkMode;
        Logger.e("MirrorActivity receiveMirrorPlayOrPause() playStatus:"+playStatus+",width:"+width+",height:"+height+",frameRate:"+
                frameRate+",bitRate:"+bitRate+",frameInterval:"+frameInterval+",capType:"+captureType+",protocolType:"+protocolType+",linkMode:"+linkMode);

        MiScreenCaptureParam miScreenCaptureParam = new MiScreenCaptureParam();
        // A null playStatus throws NullPointerException in a String switch; any value other than
        // exactly "play" takes the stop branch.
        switch (playStatus) {
            case "play":
                // Capture types 1 and 3 select two capture-type codes; any other value leaves the
                // parameter object's default.
                switch (captureType) {
                    case 1:
                        miScreenCaptureParam.setiScreenCapType(983042);
                        break;
                    case 3:
                        miScreenCaptureParam.setiScreenCapType(983041);
                        break;
                    default:
                        break;
                }
                miScreenCaptureParam.setWidth(width);
                miScreenCaptureParam.setHeight(height);
                miScreenCaptureParam.setFrameRate(frameRate);//采集帧数
                miScreenCaptureParam.setBitrate(bitRate);//采集码流
                miScreenCaptureParam.setFrameInterval(frameInterval);//采集I帧间隔
                // Without a link manager the parameters are built and then dropped, and nothing is
                // configured.
                if (linkManager != null) {
                    ConnectionManager connectionManager = linkManager.getMyConnectionManager();
                    if (screenCaptureBinder != null) {
                        screenCaptureBinder.setMiDevice(miScreenCaptureParam);
                    }
                    if (screenCaptureBinder != null) {
                        // The connection manager becomes the target the binder sends captured data
                        // to.
                        screenCaptureBinder.resetDataTranslateChannel(connectionManager);
                        screenCaptureBinder.setMirrorActionImpl(this);
                        screenCaptureBinder.setStateListener(new MiScreenCastStateListener() {
                            @Override
                            public void onDestroy() {
                                Logger.e("screenCapture setState,onDestroy()");
                            }

                            @Override
                            public void onPrepareMirror() {
                                Logger.e("screenCapture setState,onPrepareMirror()");
                            }
                        });
                        screenCaptureBinder.setMiDevice(miScreenCaptureParam);
                        // Projection data exists only after a successful mirrorOnActivityResult;
                        // without it, play configures the binder but starts no projection.
                        if (projectionData != null){
                            // On API 26 and later the result code and permission Intent go to the
                            // service as the "code" and "data" extras of startForegroundService;
                            // earlier versions hand them to the bound binder directly.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent serviceIntent = new Intent(MirrorActivity.this, ScreenCaptureService.class);
                                serviceIntent.putExtra("code",resultCode);
                                serviceIntent.putExtra("data",projectionData);
                                startForegroundService(serviceIntent);
                            }else {
                                if (projectionData != null) {
                                    screenCaptureBinder.prepareMediaProjection(resultCode,projectionData);
                                }
                            }


                        }


                    }
                }
                break;
            default:
                // Stops capture through the binder; stored projection data is kept for a later
                // play.
                if (screenCaptureBinder != null) {
                    screenCaptureBinder.stopMirror();
                }
                break;
        }
    }

    /**
     * 根据播放状态开始或停止采集
     */
    private void handleMirrorStatus(String playStatus, int width, int height, int frameRate, int bitRate, int frameInterval, int captureType) {
        // Builds the same capture parameters as receiveMirrorPlayOrPause but starts through
        // startCapture and does not store protocolType or linkMode.
        MiScreenCaptureParam miScreenCaptureParam = new MiScreenCaptureParam();
        switch (playStatus) {
            case "play":
                switch (captureType) {
                    case 1:
                        miScreenCaptureParam.setiScreenCapType(983042);
                        break;
                    case 3:
                        miScreenCaptureParam.setiScreenCapType(983041);
                        break;
                    default:
                        break;
                }
                miScreenCaptureParam.setWidth(width);
                miScreenCaptureParam.setHeight(height);
                miScreenCaptureParam.setFrameRate(frameRate);//采集帧数
                miScreenCaptureParam.setBitrate(bitRate);//采集码流
                miScreenCaptureParam.setFrameInterval(frameInterval);//采集I帧间隔

                if (linkManager != null) {
                    // ConnectionManager is passed as a MiScreenDataTransInterface, which the
                    // parameter type of startCapture requires it to be.
                    startCapture(linkManager.getMyConnectionManager(), miScreenCaptureParam);
                }
                break;
            default:
                stopMirrorCapture();
                break;
        }
    }

    private void stopMirrorCapture() {
        if (screenCaptureBinder != null) {
            screenCaptureBinder.stopMirror();
        }
    }

    /**
     * Same configure-and-start sequence as the play branch of receiveMirrorPlayOrPause, with the
     * data target passed in.
     */
    private void startCapture(MiScreenDataTransInterface capture, MiScreenCaptureParam miScreenCaptureParam) {
        if (screenCaptureBinder != null) {
            screenCaptureBinder.setMiDevice(miScreenCaptureParam);
        }
        if (screenCaptureBinder != null) {
            //capture为传递目标
            screenCaptureBinder.resetDataTranslateChannel(capture);
            screenCaptureBinder.setMirrorActionImpl(this);
            screenCaptureBinder.setStateListener(new MiScreenCastStateListener() {
                @Override
                public void onDestroy() {
                    Logger.e("screenCapture setState,onDestroy()");
                }

                @Override
                public void onPrepareMirror() {
                    Logger.e("screenCapture setState,onPrepareMirror()");
                }
            });
            screenCaptureBinder.setMiDevice(miScreenCaptureParam);
            // Same version split as the play branch: a foreground-service start with extras on API
            // 26 and later, a direct binder call before.
            if (projectionData != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(MirrorActivity.this, ScreenCaptureService.class);
                    serviceIntent.putExtra("code", resultCode);
                    serviceIntent.putExtra("data", projectionData);
                    startForegroundService(serviceIntent);
                } else {
                    if (projectionData != null) {
                        screenCaptureBinder.prepareMediaProjection(resultCode, projectionData);
                    }
                }
            }
        }
    }

    /**
     * A result with this request code is treated as the screen-capture permission answer; any
     * other code is handled as a cancel.
     */
    private static final int EVENT_SCREEN_CAPTURE_ACT_RES = 123;
    /**
     * Kept from the last successful permission result and read when a play command arrives.
     */
    private int resultCode;
    private Intent projectionData;

    Timer secondViewTimer;
    TimerTask secondViewTimerTask;
    /**
     * Success is judged by a non-null data Intent, not by the result code, which is stored as
     * given.
     */
    public void mirrorOnActivityResult(int requestCode, int resultCod, Intent data) {
        Logger.e("screenCapture EVENT_SCREEN_CAPTURE_ACT_RES:" + EVENT_SCREEN_CAPTURE_ACT_RES + ",resultCode:" + resultCod);
        // The orientation flag is refreshed on each result, whatever the outcome.
        MirrorActivity.applyOrientation(MirrorActivity.this);
        if (requestCode == EVENT_SCREEN_CAPTURE_ACT_RES) {
            if (data == null) {
                Logger.e("用户获取权限失败");
                if (linkManager != null) {
                    // A refusal is reported twice: as a cancelled permission, then as capture
                    // support false.
                    linkManager.requestUserScreenCancelPermission();
                    linkManager.requestScreenCaptureSupport (false);
                }
            } else {
                // Stored before the readiness check, so a play command can use them while the
                // second-view poll is still waiting.
                resultCode = resultCod;
                projectionData = data;
                //二级视图尚未就绪时，定时等待其就绪后再请求
                if (screenCaptureBinder.getSecondViewGroup() != null) {
                    Logger.e("screenCapture myBinder.getSecondViewGroup() != null");
                    if (linkManager != null) {
                        linkManager.requestScreenCaptureSupport (true);
                    }
                } else {
                    Logger.e("screenCapture myBinder.getSecondViewGroup() == null");
                    // Cleared so the new poll can report once.
                    secondViewChecked = false;
                    try {
                        if (secondViewTimer != null) {
                            secondViewTimer.cancel();
                            secondViewTimer.purge();
                            secondViewTimer = null;
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (secondViewTimerTask != null) {
                            secondViewTimerTask.cancel();
                            secondViewTimerTask = null;
                        }
                    } catch (Exception e) {

                    }
                    secondViewTimer = new Timer();
                    secondViewTimerTask = new TimerTask(){
                        @Override
                        public void run() {
                            // Each 500 ms tick checks the binder and its second view group; the
                            // poll keeps running with no limit until both exist.
                            if (screenCaptureBinder != null && screenCaptureBinder.getSecondViewGroup() != null) {
                                // The flag stops a second report if a later tick runs before
                                // stopSecondViewCheck takes effect.
                                if (!secondViewChecked) {
                                    secondViewChecked = true;
                                    if (linkManager != null) {
                                        linkManager.requestScreenCaptureSupport (true);
                                    }
                                    stopSecondViewCheck();
                                }
                            }
                        }
                    };
                    try {
                        // Same timing as the main-page poll: first check after 500 ms, then every
                        // 500 ms.
                        secondViewTimer.schedule(secondViewTimerTask,500,500);
                    }catch (Exception e) {
                        Logger.e("checkDataTask run exception:"+e.toString());
                    }
                }
            }
        } else {
            Logger.e("用户点击了取消按钮");
            if (linkManager != null) {
                linkManager.requestUserScreenCancelPermission();
                linkManager.requestScreenCaptureSupport (false);
            }
        }
    }
    /**
     * Sets up the same second-view poll as the inline block in mirrorOnActivityResult, replacing
     * any earlier one.
     */
    private void scheduleSecondViewCheck() {
        secondViewChecked = false;
        try {
            if (secondViewTimer != null) {
                secondViewTimer.cancel();
                secondViewTimer.purge();
                secondViewTimer = null;
            }
        } catch (Exception e) {

        }
        try {
            if (secondViewTimerTask != null) {
                secondViewTimerTask.cancel();
                secondViewTimerTask = null;
            }
        } catch (Exception e) {

        }
        secondViewTimer = new Timer();
        secondViewTimerTask = new TimerTask(){
            @Override
            public void run() {
                if (screenCaptureBinder != null && screenCaptureBinder.getSecondViewGroup() != null) {
                    if (!secondViewChecked) {
                        secondViewChecked = true;
                        if (linkManager != null) {
                            linkManager.requestScreenCaptureSupport (true);
                        }
                        stopSecondViewCheck();
                    }
                }
            }
        };
        try {
            secondViewTimer.schedule(secondViewTimerTask,500,500);
        }catch (Exception e) {
            Logger.e("checkDataTask run exception:"+e.toString());
        }
    }
    /**
     * Cancels the timer and the task in separate tries and nulls both; called from the task itself
     * and from onDestroy.
     */
    private void stopSecondViewCheck() {
        try{
            if(secondViewTimer != null) {
                secondViewTimer.cancel();
                secondViewTimer.purge();
                secondViewTimer = null;
            }
        }catch (Exception e){
            Logger.e("stopTimer===checkDataTimer Exception:"+e.toString());
        }

        try{
            if(secondViewTimerTask != null) {
                secondViewTimerTask.cancel();
                secondViewTimerTask = null;
            }
        }catch (Exception e){
            Logger.e("stopTimer===checkDataTask Exception:"+e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCheckTimer();
        stopSecondViewCheck();
        // unbindService throws IllegalArgumentException when the connection is not bound, so the
        // error is caught and ignored.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        }catch (Exception e){

        }
    }

    /**
     * Public entry that ends the capture through the binder's onDestroy; the activity and its
     * binding are left as they are.
     */
    public void destroyMirrorActivity() {
        if (screenCaptureBinder != null) {
            screenCaptureBinder.onDestroy();
        }
    }

}
