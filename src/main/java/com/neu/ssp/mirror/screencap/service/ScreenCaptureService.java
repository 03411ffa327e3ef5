/*
 * Android service that mirrors the phone screen: it holds the MediaProjection, encoder parameters,
 * target view group and client callbacks, and owns at most one MiScreenCapture built from them.
 * Clients work through MyBinder, whose calls fill in these shared fields; prepareMirror checks
 * that all of them are present and then signals onPrepareMirror and onStartMirror. startCapture
 * builds and starts the capture, stopScreenCapture and releaseResources tear it down, and
 * calcScreenSize derives the phone, car and combined sizes that the binder reports. A screen-off
 * broadcast resets the presentation type to 983057, and onStartCommand runs the service in the
 * foreground and may build the projection from its intent extras.
 */
package com.neu.ssp.mirror.screencap.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.neu.ssp.mirror.screencap.bean.CustomWidthAndHeightBean;
import com.neu.ssp.mirror.screencap.device.MiScreenCaptureParam;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenCastStateListener;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.managers.MiScreenCapture;
import com.neu.ssp.mirror.screencap.utils.LogUtils;
import com.neu.ssp.mirror.screencap.utils.MiConstUtil;
import com.neu.ssp.mirror.screencap.utils.MiUtil;
import com.neu.ssp.mirror.screencap.viewhelper.view.ViewHelper;
import com.neusoft.interconnection.linkconnection.newmessage.TouchEvent;
import com.neusoft.interconnection.utils.LinkConfig;

import java.lang.ref.WeakReference;

/**
 * Fields are package-private, so MyBinder and the helper runnables and receiver read and write
 * them directly; the service adds no locking around them.
 */
public class ScreenCaptureService extends Service {

    /**
     * Private Object
     */
    WeakReference<Activity> activityRef;
    /**
     * Obtained lazily from the activity by ensureMediaProjectionManager and cleared by
     * releaseResources.
     */
    MediaProjectionManager mediaProjectionManager;// Notice: Strong Reference
    /**
     * Created from the consent result by onStartCommand or prepareMediaProjection; once set, both
     * skip creating another until releaseResources stops and clears it.
     */
    MediaProjection mediaProjection;//Media ScreenCodecType Projection.

    /**
     * Replaced on every onBind and null before the first bind; the screen-off receiver checks for
     * null, and onDestroy's calls on it sit inside a catch-all.
     */
    MyBinder binder;

    // Interface
    MiScreenMirrorActionInterface mirrorActionInterface;
    /**
     * Must be set for prepareMirror to signal, and receives onDestroy from releaseResources.
     */
    MiScreenCastStateListener castStateListener;
    /**
     * Data channel handed to each new capture; it is the first thing prepareMirror checks.
     */
    MiScreenDataTransInterface dataTransInterface;

    /**
     * Non-null from startCapture until stopScreenCapture clears it; the binder methods test it
     * before forwarding.
     */
    MiScreenCapture screenCapture;

    /**
     * View group given to each new capture; prepareMirror requires it while the presentation type
     * is 983057.
     */
    ViewGroup secondViewGroup;
    /**
     * Normalized parameters from applyCaptureParam; startCapture does nothing while this is null,
     * and releaseResources clears it.
     */
    MiScreenCaptureParam captureParam = null;

    /**
     * Private Values
     */

    boolean isMirroring = false;
    /**
     * Starts at 983057, the same value the screen-off receiver restores; prepareMirror and the
     * binder size getters branch on it.
     */
    int presentationType = 983057;

    /**
     * Becomes true in initService; releaseResources does not reset it.
     */
    boolean isLinked = false;

    /**
     * Set by calcScreenSize and passed to every new capture, so a capture built before that call
     * receives null.
     */
    CustomWidthAndHeightBean widthAndHeightBean = null;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created on each bind and replaces the stored one, so the receiver and
        // onDestroy act through the latest.
        binder = new MyBinder(this);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("textScreenCaptureService onCreate() 111111111111");
        // Registers the screen on/off receiver once per service instance.
        initScreenListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("textScreenCaptureService onStartCommand() 22222222");
        // The foreground notification is posted first, then the projection is built from the
        // intent's "code" and "data" extras. A null intent, a missing activity (the manager then
        // stays null) or a failing getMediaProjection throws inside the try, and is only logged. A
        // missing "code" extra reads as -1.
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, ScreenCaptureService.class); //点击后跳转的界面，可以设置跳转数据

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE)) // 设置PendingIntent
                .setContentText("is running......")
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
        // Android 8.0 and later need a notification channel; the builder and the channel created
        // below share the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notification_id");
        }
        // Creating a channel whose id already exists does not add a second channel, so repeating
        // this on every start command leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("notification_id",

                    "notification_name"
                    , NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        // Runs after the channel exists, because on Android 8.0 and later a foreground
        // notification must name an existing channel.
        startForeground(LinkConfig.notificationId, notification);
        try {
            int code = intent.getIntExtra("code", -1);
            Intent data = intent.getParcelableExtra("data");
            ensureMediaProjectionManager();
            if (mediaProjection == null) {
                LogUtils.d("mMediaProjection is setted ");
                mediaProjection = mediaProjectionManager.getMediaProjection(code, data);
                if (screenCapture != null) {
                    screenCapture.setMediaProjection(mediaProjection);
                }
                prepareMirror();
            }
        } catch (Exception e) {
            LogUtils.e("ScreenCaptureService onStartCommand exception e:" + e.toString());
        }
        // Returns the default start mode from Service.onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Show ForegroundNotification
     */
    private void showForegroundNotification() {
        // Builds the same notification and channel as onStartCommand under the same LinkConfig id,
        // so it updates that foreground notification rather than adding another.
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, ScreenCaptureService.class); //点击后跳转的界面，可以设置跳转数据

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE)) // 设置PendingIntent
                .setContentText("is running......")
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notification_id");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("notification_id",

                    "notification_name"
                    , NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        startForeground(LinkConfig.notificationId, notification);
    }

    @Override
    public void onDestroy() {
        // Stops mirroring and then tears down through the binder; a never-bound service (null
        // binder) or any failure in teardown is swallowed without logging.
        super.onDestroy();
        LogUtils.d("onDestroy");
        try {
            binder.stopMirror();
            binder.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Check MediaProjection Manager.
     */
    final void ensureMediaProjectionManager() {
        // Stays null until an activity is stored; once obtained, the same manager is reused until
        // releaseResources clears it.
        if (mediaProjectionManager == null && activityRef != null) {
            mediaProjectionManager = (MediaProjectionManager)
                    activityRef.get().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
    }


    /**
     * Stops the screen capture and notifies the mirror action on the UI thread.
     */
    void notifyMirrorStopped() {
        // Without a stored activity nothing stops. With one, the capture stop and onStopMirror run
        // on its UI thread after this method has returned.
        if (activityRef != null) {
            activityRef.get().runOnUiThread(new ScreenCaptureService$1(this));

        }
    }


    /**
     * Start EThread Screen ScreenCodecType.
     *
     * @param protocolTypeNew The protocol ScreenCodecType type.
     * @param linkModeNew     The protocol link mode.
     */
    void startCapture(final String protocolTypeNew, final int linkModeNew) {

        // Builds a capture from the stored parameters, projection, presentation type, activity,
        // view group and size bean, then sets protocol type, link mode and data channel before
        // start(). Without captureParam it logs and returns, leaving any existing screenCapture
        // unchanged.
        LogUtils.d("startScreenCapture");

        if (captureParam == null) {
            LogUtils.e("The screen capture param is null! protocolType:" + protocolTypeNew + ",linkMode:" + linkModeNew);
            return;
        } else {
            LogUtils.e("initScreenCapture");
            int bitRate = captureParam.getBitrate();
            int densityDPI = captureParam.getDPI();
            int frameRate = captureParam.getFrameRate();
            int iFrameInterval = captureParam.getFrameInterval();
            int iScreenCapType = captureParam.getiScreenCapType();
                screenCapture = new MiScreenCapture(bitRate, densityDPI, frameRate,
                        mediaProjection, iFrameInterval,iScreenCapType, presentationType, activityRef.get(), secondViewGroup,widthAndHeightBean);

            if (screenCapture != null) {
                screenCapture.setProtocolType(protocolTypeNew);
                screenCapture.setLinkMode(linkModeNew);
            }
        }
        // The channel is set before start(), so it is already in place when the capture begins.
        screenCapture.setDataWriteChannel(dataTransInterface);
        screenCapture.start();
    }

    /**
     * Stop Screen ScreenCodecType.
     */
    void stopScreenCapture() {
        LogUtils.d("stopScreenCapture");
        // Stop, handler release, virtual display release and interrupt run in that order. The
        // field is then cleared, so a later startMirror builds a new capture instead of restarting
        // this one.
        if (screenCapture != null) {
            screenCapture.stopScreenCapture();
            screenCapture.releaseHandler();
            screenCapture.releaseVirtualDisplay();
            screenCapture.interrupt();
            screenCapture = null;
        }
    }

    /**
     * Normalizes the given param and stores it as the screen capture param.
     *
     * @param screenCaptureParam the screen capture param.
     */
    void applyCaptureParam(MiScreenCaptureParam screenCaptureParam) {

        // Copies the given values into a fresh param object, so any value left unset keeps
        // MiScreenCaptureParam's own default instead of being overwritten with 0. Odd width and
        // height go up by one; for example, 1279 becomes 1280, while 720 stays 720.
        int design_width = screenCaptureParam.getWidth();
        int design_height = screenCaptureParam.getHeight();
        int frameRate_param = screenCaptureParam.getFrameRate();
        int bit_rate = screenCaptureParam.getBitrate();
        int iFrameInterval = screenCaptureParam.getFrameInterval();
        int iFrameBit = screenCaptureParam.getiFrameBit();
        int iScreenCapType  = screenCaptureParam.getiScreenCapType();
        int density_dp = screenCaptureParam.getDPI();//DPI

        LogUtils.e("Car_DPI====="  + density_dp);

        MiScreenCaptureParam param = new MiScreenCaptureParam();

        // width and height are rounded up to even values
        if (design_width != 0) {
            param.setWidth((design_width % 2 != 0) ? (design_width + 1) : design_width);
        }
        if (design_height != 0) {
            param.setHeight((design_height % 2 != 0) ? (design_height + 1) : design_height);
        }

        // For bitrate, frame rate and interval only 0 counts as unset, so negative values are
        // copied; the last three fields are copied only when positive.
        if (bit_rate != 0) {
            param.setBitrate(bit_rate);
        }
        if (frameRate_param != 0) {
            param.setFrameRate(frameRate_param);
        }
        if (iFrameInterval != 0) {
            param.setFrameInterval(iFrameInterval);
        }
        if (iFrameBit > 0) {
            param.setiFrameBit(iFrameBit);
        }
        if (iScreenCapType > 0) {
            param.setiScreenCapType(iScreenCapType);
        }
        if (density_dp > 0) {
            param.setDPI(density_dp);
        }
        // Replaces earlier parameters wholesale; a running capture keeps the values it was built
        // with, because they were passed in as ints.
        captureParam = param;
    }

    /**
     * H264 codec supported check
     *
     * @return
     */
    static boolean isH264Supported() {
        // Probes by actually configuring an AVC encoder with a Surface-input, 800x480, 1.5 Mbit/s,
        // 24 fps constant-bitrate format. Success returns true; any exception, for example from
        // createEncoderByType or configure, returns false.
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 800, 480);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1500000);//1.5Mpbs
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                format.setString(MediaFormat.KEY_INTRA_REFRESH_PERIOD, "intra-refresh");
            }
            // Profile and level (baseline, level 3.2) are added only from Android M on, so older
            // devices are probed without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
                format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
            }
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            format.setInteger(MediaFormat.KEY_COMPLEXITY, 2);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);  //关键帧间隔时间 单位s
            MediaCodec codec = null;

            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // Released right after configure, since the probe only needs to know that
            // configuration succeeds.
            codec.release();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void releaseResources() {
        // Stops the projection before dropping it, calls the state listener's onDestroy, and
        // clears the activity and parameters. Afterwards prepareMirror and startCapture fail their
        // checks until a client supplies these again. The mirror action handler, state listener,
        // view group, size bean and isLinked are kept.
        mediaProjectionManager = null;
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        mediaProjection = null;
        dataTransInterface = null;
        if (castStateListener != null) {
            castStateListener.onDestroy();
        }
        activityRef = null;
        captureParam = null;
    }

    /**
     * Builds and configures a capture the same way as startCapture, but sets no data channel and
     * does not start it; without captureParam it only logs.
     */
    private void createScreenCapture(final String protocolTypeNew, final int linkModeNew) {
        if (captureParam == null) {
            LogUtils.e("The screen capture param is null! protocolType:" + protocolTypeNew + ",linkMode:" + linkModeNew);
        } else {
            LogUtils.e("initScreenCapture");
            int bitRate = captureParam.getBitrate();
            int densityDPI = captureParam.getDPI();
            int frameRate = captureParam.getFrameRate();
            int iFrameInterval = captureParam.getFrameInterval();
            int iScreenCapType = captureParam.getiScreenCapType();
            screenCapture = new MiScreenCapture(bitRate, densityDPI, frameRate,
                    mediaProjection, iFrameInterval,iScreenCapType, presentationType, activityRef.get(), secondViewGroup,widthAndHeightBean);
            if (screenCapture != null) {
                screenCapture.setProtocolType(protocolTypeNew);
                screenCapture.setLinkMode(linkModeNew);
            }
        }
    }

    /**
     * Preparing the media projection and notify the state to screen capture.
     */
    final void prepareMirror() {
        // Checks in this order: data channel, projection and activity; then, only for presentation
        // type 983057, the main activity class and the second view group; finally the state
        // listener. The first missing item is logged and ends the call. When all pass,
        // onPrepareMirror runs on the calling thread and onStartMirror is posted to the UI thread.
        // Each setter that ends here re-runs the full check, so both signals can fire more than
        // once.
        if (dataTransInterface == null) {
            LogUtils.e("The Data Translate Interface is not init.");
            return;
        }
        if (mediaProjection == null) {
            LogUtils.e("The Media Projection is not init.");
            return;
        }
        if (activityRef == null) {
            LogUtils.e("The Activity is not set.");
            return;
        }
        if (presentationType == 983057 && MiUtil.main_activity_name == null) {
            LogUtils.e("The main activity is not set.");
            return;
        }
        if (presentationType == 983057 && secondViewGroup == null) {
            LogUtils.e("The second View Group is not init.");
            return;
        }

        if (castStateListener == null) {
            LogUtils.e("The Cast State Listener is not set.");
            return;
        }
        LogUtils.d("The Screen Capture is already prepare.");
        castStateListener.onPrepareMirror();
        activityRef.get().runOnUiThread(new ScreenCaptureService$2(this));

    }


    protected void initScreenListener() {
        // Registered at run time because screen on and off broadcasts are delivered only to
        // dynamically registered receivers.
        IntentFilter mScreenOnOffFilter = new IntentFilter();
        mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiver(new ScreenCaptureService$3(this), mScreenOnOffFilter);
    }


    /**
     * Calc Screen Size
     *
     * @param width
     * @param height
     */
    CustomWidthAndHeightBean calcScreenSize(int width, int height) {

        // A new bean is stored in widthAndHeightBean before anything else, so if no window manager
        // is found the field keeps an empty bean while null is returned. An activity must be
        // stored, because the window manager comes from it.
        LogUtils.d("calcScreenFromCar IN width "+ width + " height "+ height);

        widthAndHeightBean = new CustomWidthAndHeightBean();
        WindowManager mWindowManager = (WindowManager) activityRef.get().getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (mWindowManager != null) {
            // The metrics are used only for density; the size comes from getRealSize, which
            // includes the system bars.
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
        } else {
            LogUtils.e("Can not get window manager! system error!");
            return null;
        }
        widthAndHeightBean.setPhoneDensityDpi(metrics.densityDpi);
        //屏幕宽度
        Point screenSize = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(screenSize);
        LogUtils.e(",screenSize.x:"+screenSize.x+",screenSize.y:"+screenSize.y+",MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE:"+MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE);

        // design_* and real_* hold the same pair, the screen's short and long side whatever the
        // current rotation; for example, a real size of 1080x2340 or 2340x1080 gives width 1080
        // and height 2340.
        int design_width = (screenSize.x > screenSize.y) ? screenSize.y : screenSize.x;
        int design_height = (screenSize.x > screenSize.y) ? screenSize.x : screenSize.y;
        int real_width = (screenSize.x > screenSize.y) ? screenSize.y : screenSize.x;
        int real_height = (screenSize.x > screenSize.y) ? screenSize.x : screenSize.y;
        // Both width fields receive the long side and both height fields the short side, so the
        // bean's phone size is in landscape order.
        widthAndHeightBean.setPhoneWidth1(real_height);
        widthAndHeightBean.setPhoneHeight1(real_width);
        widthAndHeightBean.setPhoneWidth(design_height);
        widthAndHeightBean.setPhoneHeight(design_width);

        LogUtils.d("calcScreenFromCar Phone width "+ design_height + " height "+ design_width);

        // The car size is also put into landscape order and each side rounded up to even; for
        // example, 719x1919 becomes 1920x720.
        int car_widthTemp = (width > height) ? width : height;
        int car_heightTemp = (width > height) ? height : width;
        car_widthTemp = (car_widthTemp % 2 != 0) ? (car_widthTemp + 1) : car_widthTemp;
        car_heightTemp = (car_heightTemp % 2 != 0) ? (car_heightTemp + 1) : car_heightTemp;
        widthAndHeightBean.setCarWidth(car_widthTemp);
        widthAndHeightBean.setCarHeight(car_heightTemp);

        LogUtils.d("calcScreenFromCar Car width "+car_widthTemp + " height "+ car_heightTemp);

        // car_ratio uses the even car size; rel_ratio is the phone's long side over its short
        // side.
        float car_ratio = (float) car_widthTemp / (float) car_heightTemp;

        float rel_ratio = (float) real_height / (float) real_width;

        // Fits the phone aspect inside the car size: a car wider than the phone keeps its height
        // and narrows the width, otherwise it keeps the width and shortens the height. For
        // example, car 1920x720 (2.667) with phone 2340x1080 (2.1667) gives width
        // (int)(720*2.1667) = 1560 and height 720.
        if (car_ratio > rel_ratio) {
            car_widthTemp = (int) ((float) car_heightTemp * rel_ratio);
        } else {
            car_heightTemp = (int) ((float) car_widthTemp / rel_ratio);
        }

        widthAndHeightBean.setCarCalcWidth(car_widthTemp);
        widthAndHeightBean.setCarCalcHeight(car_heightTemp);

        LogUtils.d("calcScreenFromCar Calc Car width "+car_widthTemp + " height "+ car_heightTemp);

        int tempHeightScreen;
        int tempWidthScreen;

        // The temp screen keeps the car aspect but is at least as large as the phone on the fixed
        // side: a car wider than the phone takes the larger of the two heights and derives the
        // width from it. With the numbers above, height = max(1080, 720) = 1080 and width =
        // (int)(1080*2.667) = 2880.
        if (car_ratio > ((float)widthAndHeightBean.getPhoneWidth()) / ((float)widthAndHeightBean.getPhoneHeight())) {
            tempHeightScreen = ((widthAndHeightBean.getPhoneHeight() > widthAndHeightBean.getCarHeight()) ? widthAndHeightBean.getPhoneHeight() : widthAndHeightBean.getCarHeight());
            tempWidthScreen = (int) ((float) tempHeightScreen * car_ratio);
        } else {
            tempWidthScreen = ((widthAndHeightBean.getPhoneWidth() > widthAndHeightBean.getCarWidth()) ? widthAndHeightBean.getPhoneWidth() : widthAndHeightBean.getCarWidth());
            tempHeightScreen = (int) ((float) tempWidthScreen / car_ratio);
        }

        // The binder's getScreenWidth and getScreenHeight report these two while linked with
        // presentation type 983057.
        widthAndHeightBean.setTempScreenLong(tempWidthScreen);
        widthAndHeightBean.setTempScreenShort(tempHeightScreen);

        LogUtils.d("calcScreenFromCar tempScreen width "+ tempWidthScreen + " tempScreen height "+ tempHeightScreen);

        return widthAndHeightBean;
    }

    /**
     * Binder returned from onBind; a client holding it drives the service through these methods,
     * which act on the enclosing service's fields and helpers.
     */
    public static class MyBinder extends Binder {
        /**
         * Service every method here works on; assigned once in the constructor.
         */
        final ScreenCaptureService service;

        public MyBinder(ScreenCaptureService screenCaptureService) {
            this.service = screenCaptureService;
        }

        /**
         * Dropped when no capture exists, before startMirror or after stopScreenCapture.
         */
        public void changeDisplayToArOrFa(boolean bl) {
            if (this.service.screenCapture != null) {
                this.service.screenCapture.changeDisplayToArOrFa(bl);
            }
        }

        /**
         * Also stores the bean in the service, which the size getters below read; needs an
         * activity from initService for the window manager.
         */
        public CustomWidthAndHeightBean calcWidthAndHeight(int n, int n2) {
            return this.service.calcScreenSize(n, n2);
        }

        /**
         * A view can have only one parent, so the shared view group is detached from its current
         * parent, resized to MiScreenCapture's phone size, reset to scale 1, and then added to the
         * given container.
         */
        public void getPresentationView(ViewGroup viewGroup) {
            if (this.service.secondViewGroup != null) {
                ViewGroup parent = (ViewGroup)this.service.secondViewGroup.getParent();
                if (parent != null) {
                    LogUtils.e("viewGroup1 != null");
                    parent.removeView(this.service.secondViewGroup);
                }
                ViewGroup.LayoutParams layoutParams = this.service.secondViewGroup.getLayoutParams();
                LogUtils.e("getPresentationView MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE:" + MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE);
                // With orientation value 0, width takes phoneHeight and height takes phoneWidth;
                // for example, 1080 and 2340 give a 2340-wide, 1080-high layout.
                if (MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE == 0) {
                    layoutParams.width = MiScreenCapture.phoneHeight;
                    layoutParams.height = MiScreenCapture.phoneWidth;
                } else {
                    layoutParams.width = MiScreenCapture.phoneWidth;
                    layoutParams.height = MiScreenCapture.phoneHeight;
                }
                LogUtils.e("phoneWidth:" + MiScreenCapture.phoneWidth + ",phoneHeight:" + MiScreenCapture.phoneHeight);
                this.service.secondViewGroup.setLayoutParams(layoutParams);
                ViewHelper.setScaleX(this.service.secondViewGroup, 1.0f);
                ViewHelper.setScaleY(this.service.secondViewGroup, 1.0f);
                viewGroup.addView(this.service.secondViewGroup);
            } else {
                LogUtils.e("secondViewGroup == null");
            }
        }

        public boolean h264SupportCheck() {
            // No result is cached; every call creates, configures and releases an encoder.
            return ScreenCaptureService.isH264Supported();
        }

        public void initService(Activity activity, MiScreenDataTransInterface miScreenDataTransInterface) {
            // A null activity leaves everything unchanged. The activity is held only weakly, and
            // prepareMirror is not re-run here.
            if (activity == null) {
                return;
            }
            this.service.activityRef = new WeakReference<Activity>(activity);
            this.service.dataTransInterface = miScreenDataTransInterface;
            this.service.isLinked = true;
        }

        public boolean isLink() {
            return this.service.isLinked;
        }

        /**
         * Destroy, stop and release run in that order; an exception logs and skips the steps after
         * it.
         */
        public void onDestroy() {
            try {
                if (this.service.screenCapture != null) {
                    this.service.screenCapture.screenCaptureDestroy();
                }
                this.service.stopScreenCapture();
                this.service.releaseResources();
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.e(exception.toString());
                return;
            }
        }

        /**
         * Posted to the activity's UI thread; dropped when no activity is stored or it has been
         * collected.
         */
        public void onTouchApplication(MotionEvent motionEvent) {
            Activity activity = this.service.activityRef == null ? null : this.service.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new ScreenCaptureService$MyBinder$1(this, motionEvent));
            }
        }

        /**
         * Same as onTouchApplication, but for the multi-finger TouchEvent message.
         */
        public void onTouchApplicationMoreFinger(TouchEvent touchEvent) {
            Activity activity = this.service.activityRef == null ? null : this.service.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new ScreenCaptureService$MyBinder$2(this, touchEvent));
            }
        }

        public void prepareMediaProjection(int n, Intent intent) {
            LogUtils.d("prepareMediaProjection ");
            // Only result code -1 (Activity.RESULT_OK) is accepted, and only while no projection
            // exists; the manager comes from the stored activity.
            if (n == -1) {
                this.service.ensureMediaProjectionManager();
                if (this.service.mediaProjection == null) {
                    LogUtils.d("mMediaProjection is setted ");
                    this.service.mediaProjection = this.service.mediaProjectionManager.getMediaProjection(n, intent);
                    if (this.service.screenCapture != null) {
                        this.service.screenCapture.setMediaProjection(this.service.mediaProjection);
                    }
                    this.service.prepareMirror();
                }
            }
        }

        /**
         * Static call on MiScreenCapture, so it works with or without a capture instance.
         */
        public void reSendSps() {
            MiScreenCapture.resetSpsFlag();
        }

        /**
         * Updates both the stored channel and a running capture, then re-checks readiness; null
         * stops prepareMirror at its first check.
         */
        public void resetDataTranslateChannel(MiScreenDataTransInterface miScreenDataTransInterface) {
            this.service.dataTransInterface = miScreenDataTransInterface;
            if (this.service.screenCapture != null) {
                this.service.screenCapture.setDataWriteChannel(miScreenDataTransInterface);
            }
            this.service.prepareMirror();
        }

        /**
         * Ignores a repeated value. A new value always updates the field, and it reaches the
         * capture, followed by a resume, only while mirroring.
         */
        public void resetPresentationTypeMirror(int n) {
            if (this.service.presentationType != n) {
                this.service.presentationType = n;
                if (this.service.isMirroring && this.service.screenCapture != null) {
                    this.service.screenCapture.setPresentationType(this.service.presentationType);
                    this.service.screenCapture.resumeScreenCapture();
                }
            }
        }

        /**
         * The class is kept in a static MiUtil field; prepareMirror requires it for presentation
         * type 983057.
         */
        public void setMainClassName(Class class_) {
            MiUtil.main_activity_name = class_;
            this.service.prepareMirror();
        }

        /**
         * Must precede startMirror; without stored parameters startCapture only logs.
         */
        public void setMiDevice(MiScreenCaptureParam miScreenCaptureParam) {
            this.service.applyCaptureParam(miScreenCaptureParam);
        }

        public void setMirrorActionImpl(MiScreenMirrorActionInterface miScreenMirrorActionInterface) {
            this.service.mirrorActionInterface = miScreenMirrorActionInterface;
        }

        /**
         * Also passed to a live capture through resetSecondViewGroup; readiness is not re-checked
         * here.
         */
        public void setPresentationView(ViewGroup viewGroup) {
            this.service.secondViewGroup = viewGroup;
            if (this.service.screenCapture != null) {
                this.service.screenCapture.resetSecondViewGroup(this.service.secondViewGroup);
            }
        }

        /**
         * Stored before the check, so onPrepareMirror can reach the new listener.
         */
        public void setStateListener(MiScreenCastStateListener miScreenCastStateListener) {
            this.service.castStateListener = miScreenCastStateListener;
            this.service.prepareMirror();
        }

        /**
         * Restarts an existing capture with its old protocol type and link mode; the arguments
         * apply only when a new one is built. isMirroring is set even if startCapture returned
         * early.
         */
        public void startMirror(String string, int n) {
            LogUtils.d("startMirror protocolType:" + string + ",linkMode:" + n);
            if (this.service.screenCapture != null) {
                this.service.screenCapture.restartRecordScreen();
            } else {
                this.service.startCapture(string, n);
            }
            this.service.isMirroring = true;
        }

        /**
         * Launches the consent screen from the stored activity with request code 123; the returned
         * code and data fit prepareMediaProjection.
         */
        public void startScreenCaptureIntent() {
            this.service.ensureMediaProjectionManager();
            Intent intent = this.service.mediaProjectionManager.createScreenCaptureIntent();
            if (intent != null) {
                Log.e("wwwqq", "captureIntent != null");
            } else {
                Log.e("wwwqq", "captureIntent == null");
            }
            this.service.activityRef.get().startActivityForResult(intent, 123);
        }

        /**
         * A second call does nothing; the capture actually stops later on the UI thread.
         */
        public void stopMirror() {
            LogUtils.d("stopMirror");
            if (this.service.isMirroring) {
                this.service.notifyMirrorStopped();
                this.service.isMirroring = false;
            }
        }

        /**
         * Unlike setPresentationView, a live capture receives the view group through
         * updateH264VirtualDisplay.
         */
        public void updatePresentationView(ViewGroup viewGroup) {
            this.service.secondViewGroup = viewGroup;
            if (this.service.screenCapture != null) {
                this.service.screenCapture.updateH264VirtualDisplay(viewGroup);
            }
        }

        public int getScreenWidth() {
            // Before calcWidthAndHeight has run there is no bean, and the size is 0.
            if (this.service.widthAndHeightBean == null) {
                return 0;
            }
            // Linked with type 983057, the width is the temp screen long side from calcScreenSize;
            // otherwise it is the phone's long side.
            if (this.isLink() && this.service.presentationType == 983057) {
                return this.service.widthAndHeightBean.getTempScreenLong();
            }
            return this.service.widthAndHeightBean.getPhoneWidth();
        }

        public int getScreenHeight() {
            // 0 before calcWidthAndHeight; otherwise the temp screen short side when linked with
            // type 983057, else the phone's short side.
            if (this.service.widthAndHeightBean == null) {
                return 0;
            }
            if (this.isLink() && this.service.presentationType == 983057) {
                return this.service.widthAndHeightBean.getTempScreenShort();
            }
            return this.service.widthAndHeightBean.getPhoneHeight();
        }

        public ViewGroup getSecondViewGroup() {
            return this.service.secondViewGroup;
        }

    }
}
