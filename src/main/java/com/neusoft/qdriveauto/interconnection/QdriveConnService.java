/*
 * Runs as a foreground service that starts the phone-to-car link stack and receives its callbacks,
 * forwarding them to MainActivity's static handler, the music view, the speech SDK and its own
 * Bluetooth handling. onStartCommand registers a Bluetooth broadcast receiver and starts the link
 * with this service as the callback. When the car sends its Bluetooth info, the service either
 * checks whether the car's address is already connected on a profile, or binds to the car over
 * A2DP and connects to it. The fields mBtInfo, mBluetoothDevice, mBluetoothA2dp, btConnected and
 * repeatBoundNum are shared by link callbacks, profile listeners and the receiver. A USB
 * disconnect resets that state and drops the link.
 */
package com.neusoft.qdriveauto.interconnection;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.interconnection.ConnectionLinkManager;
import com.neusoft.interconnection.connectmanager.InterConnectionCallback;
import com.neusoft.interconnection.linkconnection.newmessage.bean.BTInfo;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LegalApp;
import com.neusoft.qdlinkvrsdk.FileAudioInputStream;
import com.neusoft.qdlinkvrsdk.InFileStream;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDK;
import com.neusoft.qdlinkvrsdk.vrbean.PCMVRBean;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdrivezeusbase.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements InterConnectionCallback, so the link stack started in onStartCommand calls the
 * notify* methods below on this instance.
 */
public class QdriveConnService extends Service implements InterConnectionCallback {
    private static final String TAG = "QdriveConnService";
    /**
     * Holds a PCM stream only while startUnderstanding hands it on, and is set back to null right
     * after.
     */
    InputStream inputStream;
    /**
     * Car Bluetooth info from the last notifyBTinfoAutoConnected call. initBluetoothParameters and
     * the receiver read it. It is set to null once A2DP reports the car's address connected, which
     * stops the adapter STATE_ON branch from starting the flow again.
     */
    public BTInfo mBtInfo = null;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Remote device built from mBtInfo's address in getBluetoothA2DP. It is volatile because
     * profile listener callbacks and the receiver read and write it, and volatile makes those
     * writes visible across threads.
     */
    private volatile BluetoothDevice mBluetoothDevice;
    /**
     * A2DP proxy that connect() invokes. It is replaced, and the old one closed, when a new proxy
     * arrives, and it is closed in onDestroy.
     */
    private volatile BluetoothA2dp mBluetoothA2dp;
    /**
     * Static, so the value outlives a single service instance. It becomes true when the car's
     * address is found among connected profile devices or A2DP reports it connected, and it is
     * reset only in notifyUsbDisconnected.
     */
    private static boolean btConnected;
    /**
     * Counts bonding retries after BOND_NONE events for the target device. Trace: 0,1,2,3 each
     * retry and increment; on the fifth BOND_NONE the value 4 is greater than 3, so it resets to 0
     * and the car gets reply 1.
     */
    private int repeatBoundNum = 0;
    /**
     * Non-null exactly while the receiver is registered; registerBluetoothReceiver and
     * unInitBluetoothReceiver rely on this to register once and unregister once.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "QdriveConnService onCreate()");

        // Builds the notification that startForeground needs. Only API 26 and above gets a
        // channel; API 18 and below, and 19 to 25, both use a bare Notification.
        NotificationChannel notificationChannel;
        NotificationManager notificationManager;
        Notification notification;
        //4.3( API 18 ) 包含及其以前的版本
        if (Build.VERSION.SDK_INT <= 18) {
            notification = new Notification();
        } else if (Build.VERSION.SDK_INT >= 26) { //8.0( API 26 )及其以上的版本
            // From API 26 a notification must belong to a registered channel, so the channel is
            // created with the manager before the builder refers to its id.
            notificationChannel = new NotificationChannel(MConstants.CHANNEL_ONE_ID, MConstants.CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this).setChannelId(MConstants.CHANNEL_ONE_ID);
            notification = builder.getNotification();
        } else { //API 26 以前的版本
            notification = new Notification();
        }
        // Runs on every onCreate, so the service enters the foreground before any start command is
        // handled.
        startForeground(MConstants.notificationId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "ConnectService onStartCommand()");
        // Runs on every start command; registration still happens only once because
        // registerBluetoothReceiver checks mBroadcastReceiver first.
        registerBluetoothReceiver();
        // Passes this service both as context and as the callback, so link events arrive in the
        // notify* methods.
        ConnectionLinkManager.getInstance().startConnectionLink(this,this);
        ConnectionLinkManager.getInstance().setRotateScreenServiceAction("com.neusoft.interconnection.service.RotateScreenService.startRotateScreenService.auto");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver first so no broadcast can reach the A2DP proxy after it is
        // closed below.
        unInitBluetoothReceiver();
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
        super.onDestroy();
    }

    /**
     * 数据PCM 交给SDK做语义识别
     * @param data  要识别的数据
     */
    private void startUnderstanding(byte[] data) {
        // Wraps the PCM bytes in an in-memory stream, adds it to FileAudioInputStream's list and
        // sets it on InFileStream, then posts an empty PCMVRBean on EventBus so subscribers start
        // recognition on that input.
        inputStream = new ByteArrayInputStream(data);
        FileAudioInputStream.videoList.add(inputStream);
        InFileStream.setInputStream(inputStream);
        inputStream = null;
        EventBus.getDefault().post(new PCMVRBean());
    }

    /**
     * 写文件到SD卡
     */
    public static synchronized void writeFileToSDCard(final byte[] data, final String folder, final String fileName, final boolean append, final boolean autoLine) {
        // Each call starts its own thread, so synchronized covers only creating the thread; the
        // writes of separate calls run concurrently and this method does not fix their order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Does nothing at all unless external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String pathName = "";
                    if (TextUtils.isEmpty(folder)) {
                        // An empty folder means the storage root. Example: folder "logs" and
                        // fileName "a.txt" give <storage>/logs/a.txt.
                        pathName = Environment.getExternalStorageDirectory() + File.separator;
                    } else {
                        pathName = Environment.getExternalStorageDirectory() + File.separator + folder + File.separator;
                    }
                    File path = new File(pathName);
                    if (!path.exists()) {
                        // If the directory is missing and cannot be created, the write is dropped
                        // without any report.
                        if (!path.mkdirs()) {
                            return;
                        }
                    }

                    File file;
                    if (TextUtils.isEmpty(fileName)) {
                        // An empty fileName falls back to app_log.txt in the chosen directory.
                        file = new File(pathName + "app_log.txt");
                    } else {
                        file = new File(pathName + fileName);
                    }

                    RandomAccessFile randomFile = null;
                    FileOutputStream fileOutputStream = null;

                    try {
                        //打开APP log.txt，并设置读写权限
                        if (append) {
                            // Append mode seeks to the current file length before writing, and
                            // autoLine adds a newline after the data.
                            randomFile = new RandomAccessFile(file, "rw");
                            //追加
                            long fileLength = file.length();
                            randomFile.seek(fileLength);
                            randomFile.write(data);
                            if (autoLine) {
                                randomFile.write("\n".getBytes());
                            }
                        } else {
                            // Non-append mode opens a FileOutputStream, which truncates an
                            // existing file, so the data replaces its contents.
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(data);
                            fileOutputStream.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Both writers are closed in finally, so the file is released even after a
                        // failed write; only the one that was opened is non-null.
                        try {
                            if (randomFile != null) {
                                randomFile.close();
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            randomFile = null;
                            fileOutputStream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 开始连接
     */
    @Override
    public void notifyStartConnect() {
        // Called by the link stack when a connection attempt begins; clears the Wi-Fi link flag
        // before any success or failure arrives.
        MyApplication.isLinkWifi = false;
        Log.e(TAG, "notifyStartConnect() start");
    }

    /**
     * 连接栈开始启动成功
     */
    @Override
    public void notifyConnectSuccess(int carWidth, int carHeight) {
        Log.e(TAG, "notifyConnectSuccess() success carWidth:" + carWidth+ ",carHeight:" + carHeight);
        // listenType is 1 while linked and is set back to 0 in notifyUsbDisconnected. The car's
        // width and height are only logged here.
        QDLinkVRSDK.listenType = 1;
        EventBus.getDefault().post(new ConnectSuccessBean());
    }

    /**
     * 连接栈开始启动失败
     */
    @Override
    public void notifyConnectFail() {
        // 连接栈联动失败
        Log.e(TAG, "notifyConnectFail() fail");
        // isLink is also cleared on USB disconnect; this method sets nothing else.
        MyApplication.isLink = false;
    }

    /**
     * 用户在申请录屏权限时取消操作
     */
    @Override
    public void notifyUserCancelScreenPermission() {
        Log.e(TAG, "notifyUserCancelScreenPermission() cancelScreenPermission");
        // MainActivity's handler is static and may be null; in that case the event is dropped. The
        // meaning of what code 3 is defined by that handler.
        if (MainActivity.myHandler != null) {
            MainActivity.myHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void notifyUsbDisconnected() {
        Log.e(TAG, "notify usb disConnected");
        // Resets all per-connection Bluetooth state so the next connection starts with btConnected
        // false and a zero retry count. The second unInitBluetoothReceiver call does nothing
        // because the first one set the field to null.
        unInitBluetoothReceiver();
        QDLinkVRSDK.listenType= 0;
        MyApplication.isLink= false;
        repeatBoundNum= 0;
        btConnected = false;
        unInitBluetoothReceiver();
        //手机主动断开接口
        ConnectionLinkManager.getInstance().disConnectedLink();
        if (MainActivity.myHandler != null) {
            MainActivity.myHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void notifyChangeInApp() {
        Log.e(TAG, "notifyChangeInApp() change inApp");
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it.
        // The intent is sent through an immutable PendingIntent, and a failure to send is only
        // printed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyIsLegal(LegalApp legalApp) {
        // The car tells its factory and type: they name its link package, which MainActivity
        // (and later the setting page) checks for them.
        if (TextUtils.isEmpty(legalApp.getCarFactory()) || TextUtils.isEmpty(legalApp.getCarType())) {
            // Both values are required; if either is empty, nothing is stored or sent.
            return;
        }
        // The two values are saved in shared preferences so they persist after the handler message
        // is consumed.
        com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils.setParam(this, "key_save_factory_name", legalApp.getCarFactory());
        com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils.setParam(this, "key_save_car_type", legalApp.getCarType());
        if (MainActivity.myHandler != null) {
            // obtainMessage sets the handler as target, so sendToTarget delivers message 259 with
            // both strings in its data bundle.
            android.os.Message message = MainActivity.myHandler.obtainMessage(259);
            message.getData().putString("qdriveFactoryName", legalApp.getCarFactory());
            message.getData().putString("qdriveCarType", legalApp.getCarType());
            message.sendToTarget();
        }
    }

    @Override
    public void notifySpeechPcmData(byte[] data, int dataSize) {
        // dataSize is only logged; the whole array goes to recognition.
        Log.e(TAG, "notifySpeechPcmData() data.length:" + dataSize);
        startUnderstanding(data);
    }

    @Override
    public void notifyCustomData(int dataType, byte[] buffer, int dataSize) {
        // Custom data from the car is logged and otherwise ignored.
        Log.e(TAG, "QdriveConnService notifyCustomData()(byte[] buffer,int dataSize) buffer.length:" + buffer.length + ",dataSize:" + dataSize + ",dataType:" + dataType);
    }

    @Override
    public void notifySendCustomDataStatus(int i) {
        Log.e(TAG, "notifySendCustomDataStatus(int i) status:" + i);
    }

    @Override
    public void notifyAppSendPhoneReady() {
    }

    @Override
    public void notifyBTinfoAutoConnected(BTInfo btInfo) {
        // A null info is ignored. Otherwise it is stored before initBluetoothParameters runs,
        // because that method reads mBtInfo.
        if (btInfo != null) {
            Log.e(TAG, "notifyBTinfoAutoConnected(BTInfo btInfo) btState:" + btInfo.getBtstate()+ ",btMac:" + btInfo.getBtmac());
            this.mBtInfo = btInfo;
            initBluetoothParameters();
        }
    }

    @Override
    public void notifySettingCanDrawOverlays() {
    }

    @Override
    public void notifyHuMsgData(byte[] bytes) {
    }

    /**
     * 播放暂停点击
     */
    @Override
    public void notifyMusicPlayControl() {
        Log.e(TAG, "notifyMusicPlayControl");
        // Each music callback forwards to MusicConstant.mainMusicView when it exists; with no
        // view, the command is dropped.
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.playOrPauseButton();
        }
    }

    @Override
    public void notifyMusicPlayControlPlay() {
        Log.e(TAG, "notifyMusicPlayControlPlay");
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.playButtonControl();
        }
    }

    @Override
    public void notifyMusicPlayControlPause() {
        Log.e(TAG, "notifyMusicPlayControlPause");
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.pauseButtonControl();
        }
    }

    /**
     * 上一首点击
     */
    @Override
    public void notifyMusicPrev() {
        Log.e(TAG, "notifyMusicPrev");
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.preButtonControl();
        }
    }

    /**
     * 下一首点击
     */
    @Override
    public void notifyMusicNext() {
        Log.e(TAG, "notifyMusicNext");
        if (MusicConstant.mainMusicView != null) {
            MusicConstant.mainMusicView.nextButtonControl();
        }
    }

    @Override
    public void notifyMusicMuteContro() {
        boolean muteFlag;
        // Toggles mute on the music stream based on its current mute state; flag 0 shows no volume
        // UI.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Log.e(TAG, "notifyMusicMuteContro");
        try {
            muteFlag = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            Log.e(TAG, "设置手机 当前 muteFlag :" + muteFlag);
            if (muteFlag) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            }
        }catch (Exception e){
            // Any failure ends the toggle silently, leaving the stream as it was.
            return;
        }
    }

    /**
     * 注册蓝牙广播接收者（仅注册一次）
     */
    private void registerBluetoothReceiver() {
        Log.e(TAG, "registerBluetoothReceiver()");
        // Registers only when no receiver is held, so repeated start commands do not register
        // twice.
        if (mBroadcastReceiver == null) {
            initBluetoothReceiver();
        }
    }

    private void initBluetoothParameters() {
        // Picks one of three paths. A disabled adapter is enabled, and the flow continues in the
        // receiver's STATE_ON case. Btstate 0 with no known connection checks connected devices
        // through getConnectBt. Otherwise it binds and connects over A2DP.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "have no bluetooth adapter.");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        } else if (!btConnected && mBtInfo.getBtstate() == 0) {
            Log.e(TAG, "getConnectBt    0002");
            getConnectBt(mBtInfo.getBtmac());
        } else {
            getBluetoothA2DP();
        }
    }

    private void getConnectBt001(final String carBtAddress) {
        // Picks the first of A2DP, HEADSET and HEALTH that is connected or connecting. Example:
        // A2DP disconnected and HEADSET connected give flag HEADSET; none active give -1.
        int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        int flag;
        if (a2dp == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTING) {
            flag = BluetoothProfile.A2DP;
        } else if (headset == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTING) {
            flag = BluetoothProfile.HEADSET;
        } else if (health == BluetoothProfile.STATE_CONNECTED || health == BluetoothProfile.STATE_CONNECTING) {
            flag = BluetoothProfile.HEALTH;
        } else {
            flag = -1;
        }
        LogUtils.d("getConnectBt001 flag:" + flag +
                ",a2dp:" + a2dp + ""
                + ",headset:" + headset
                + ",health:" + health);
        if (flag != -1) {
            // Asks for that profile's proxy. The answer arrives asynchronously in
            // onServiceConnected, where the device list is read and the proxy closed at once.
            mBluetoothAdapter.getProfileProxy(getBaseContext(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceDisconnected(int profile) {
                    LogUtils.d("onServiceDisconnected");
                }

                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    List<BluetoothDevice> mDevices = proxy.getConnectedDevices();
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                    if (mDevices != null && mDevices.size() > 0) {
                        for (BluetoothDevice device : mDevices) {
                            LogUtils.d(device.getName() + "," + device.getAddress());
                            try {
                                // Compares addresses case-insensitively. A match marks the car
                                // connected and returns with no reply. An exception during the
                                // comparison is swallowed, and the next device is tried.
                                if (device.getAddress().toUpperCase().equals(carBtAddress.toUpperCase())) {
                                    btConnected = true;
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }
                        LogUtils.d("getConnectBt001 btConnected:" + btConnected);
                        if (!btConnected) {
                            // No matching device, an empty list, or no active profile all send
                            // reply 0 to the car, unless btConnected is already true.
                            ConnectionLinkManager.getInstance().replyToCarAutoBTConnectedState(0);
                        }
                    } else {
                        if (!btConnected) {
                            ConnectionLinkManager.getInstance().replyToCarAutoBTConnectedState(0);
                        }
                    }
                }
            }, flag);
        } else {
            LogUtils.d("getConnectBt001 btConnected flag == -1:" + btConnected);
            if (!btConnected) {
                ConnectionLinkManager.getInstance().replyToCarAutoBTConnectedState(0);
            }
        }
    }

    private void getConnectBt(final String carBtAddress) {
        // Same profile selection and address match as getConnectBt001. The one difference is that
        // an empty connected-device list only logs here and sends no reply.
        int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        int flag;
        if (a2dp == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTING) {
            flag = BluetoothProfile.A2DP;
        } else if (headset == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTING) {
            flag = BluetoothProfile.HEADSET;
        } else if (health == BluetoothProfile.STATE_CONNECTED || health == BluetoothProfile.STATE_CONNECTING) {
            flag = BluetoothProfile.HEALTH;
        } else {
            flag = -1;
        }
        LogUtils.d("flag:" + flag +
                ",a2dp:" + a2dp + ""
                + ",headset:" + headset
                + ",health:" + health + ",carBtAddress:" + carBtAddress);
        if (flag != -1) {
            mBluetoothAdapter.getProfileProxy(getBaseContext(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceDisconnected(int profile) {
                    Log.e(TAG, "onServiceDisconnected");
                }

                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    List<BluetoothDevice> mDevices = proxy.getConnectedDevices();
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                    if (mDevices != null && mDevices.size() > 0) {
                        for (BluetoothDevice device : mDevices) {
                            Log.e(TAG, device.getName() + "," + device.getAddress());
                            try {
                                // Case-insensitive match sets btConnected and returns before the
                                // no-match reply below.
                                if (device.getAddress().toUpperCase().equals(carBtAddress.toUpperCase())) {
                                    LogUtils.d("getConnectBt onServiceConnected btConnected:" + btConnected);
                                    btConnected = true;
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }
                        LogUtils.d("getConnectBt btConnected:" + btConnected);
                        if (!btConnected) {
                            ConnectionLinkManager.getInstance().replyToCarAutoBTConnectedState(0);
                        }
                    } else {
                        LogUtils.d("getConnectBt mDevices == null || mDevices.size() == 0:" + btConnected);
                    }
                }
            }, flag);
        } else {
            // With no profile connected or connecting, reply 0 is sent unless the car is already
            // known connected.
            LogUtils.d("getConnectBt btConnected flag = -1:" + btConnected);
            if (!btConnected) {
                ConnectionLinkManager.getInstance().replyToCarAutoBTConnectedState(0);
            }
        }
    }

    private void getBluetoothA2DP() {
        Log.e(TAG, "getBluetoothA2DP");
        if (mBluetoothAdapter == null) {
            return;
        }
        // getRemoteDevice builds the device from the stored address. The A2DP proxy is then
        // requested, and the bond or connect step runs only once it arrives.
        mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mBtInfo.getBtmac());
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.A2DP) {
                    // A newly delivered proxy replaces the held one, and the old one is closed
                    // first so only one A2DP proxy stays open.
                    if (mBluetoothA2dp != null && mBluetoothA2dp != proxy) {
                        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                    }
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                    checkBtConnected();
                }

            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.A2DP);
    }

    private void checkBtConnected() {
        // An unbonded device is bonded first. The result comes back as ACTION_BOND_STATE_CHANGED,
        // and the receiver's BOND_BONDED case then calls connect. A bonded or bonding device is
        // connected directly.
        if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.e(TAG, "Found device:" + mBluetoothDevice.getName());
            createBond();
        } else {
            connect(mBluetoothDevice);
        }
    }

    private void createBond() {
        Log.e(TAG, "createBond ConnectionLinkManager.getCurrentLinkMode():" + ConnectionLinkManager.getCurrentLinkMode());
        // Bonding is started only when there is a device and the link mode reported by
        // ConnectionLinkManager is not -1.
        if (mBluetoothDevice != null && ConnectionLinkManager.getCurrentLinkMode() != -1) {
            mBluetoothDevice.createBond();
        }
    }

    private void connect(BluetoothDevice device) {
        Log.e(TAG, "connect");
        if (mBluetoothA2dp == null) {
            return;
        }
        if (device == null) {
            return;
        }
        try {
            // Calls the proxy's connect(BluetoothDevice) by reflection. A failure is only logged,
            // and the car gets no reply from here.
            Method m = mBluetoothA2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            m.setAccessible(true);
            m.invoke(mBluetoothA2dp, device);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "connect exception:" + e);
            e.printStackTrace();
        }
    }

    private void initBluetoothReceiver() {
        // Maps each of the five filtered actions to a local flag from 0 to 4, then acts on that
        // flag. requireNonNull throws if an intent has no action.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int flag = -1;
                switch (Objects.requireNonNull(intent.getAction())) {
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        flag = 0;
                        break;
                    case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                        flag = 1;
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        flag = 2;
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        flag = 3;
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        flag = 4;
                        break;
                }
                switch (flag) {
                    case 0:
                        // Only STATE_CONNECTED changes state; the other A2DP connection states are
                        // logged.
                        int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothA2dp.STATE_DISCONNECTED:
                                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (device != null) {
                                    Log.e(TAG, "device: " + device.getName() + " disconnected");
                                }
                                break;
                            case BluetoothA2dp.STATE_CONNECTING:
                                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (device != null) {
                                    Log.e(TAG, "device: " + device.getName() + " connecting");
                                }
                                break;
                            case BluetoothA2dp.STATE_CONNECTED:
                                try {
                                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                    if (device != null) {
                                        Log.e(TAG, "device: " + device.getName() + " connected" + device.getAddress());
                                        // A connected address matching the car's, compared
                                        // case-insensitively, sets btConnected and clears mBtInfo.
                                        // Any exception here is swallowed.
                                        if (mBtInfo != null && device.getAddress().toUpperCase().equals(mBtInfo.getBtmac().toUpperCase())) {
                                            Log.e(TAG, "btConnected = true;");
                                            btConnected = true;
                                            mBtInfo = null;
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                break;
                            case BluetoothA2dp.STATE_DISCONNECTING:
                                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (device != null) {
                                    Log.e(TAG, "device: " + device.getName() + " disconnecting");
                                }
                                break;
                        }
                        break;
                    case 1:
                        state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothA2dp.STATE_PLAYING:
                                Log.e(TAG, "state: playing.");
                                break;
                            case BluetoothA2dp.STATE_NOT_PLAYING:
                                Log.e(TAG, "state: not playing");
                                break;
                            default:
                                Log.e(TAG, "state: unkown");
                                break;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        // A missing bond-state extra is read as BOND_NONE.
                        state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        switch (state) {
                            case BluetoothDevice.BOND_NONE:
                                Log.e(TAG, "Device:" + device.getName() + " not bonded.");
                                // Retries bonding only for the device being bonded, and only while
                                // an A2DP proxy is held; after the retry limit, repeatBoundNum
                                // resets and the car gets reply 1.
                                if (mBluetoothA2dp != null && mBluetoothDevice != null && device.getAddress().equals(mBluetoothDevice.getAddress())) {
                                    if (repeatBoundNum > 3) {
                                        repeatBoundNum = 0;
                                        ConnectionLinkManager.getInstance().replyToCarAutoBTConnectedState(1);
                                    } else {
                                        createBond();
                                        repeatBoundNum++;
                                    }
                                }
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                Log.e(TAG, "Device:" + device.getName() + " bonding.");
                                break;
                            case BluetoothDevice.BOND_BONDED:
                                Log.e(TAG, "Device:" + device.getName() + " bonded.");
                                // Once the target device is bonded, discovery is cancelled and
                                // connect runs on the held device.
                                if (mBluetoothDevice != null && mBluetoothDevice.getAddress().toUpperCase().equals(device.getAddress().toUpperCase())) {
                                    mBluetoothAdapter.cancelDiscovery();
                                    connect(mBluetoothDevice);
                                }
                                break;
                        }
                        break;
                    case 4:
                        state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                                Log.e(TAG, "BluetoothAdapter is on.");
                                // Continues the flow started when initBluetoothParameters enabled
                                // the adapter. It only runs while the car is not yet known
                                // connected and info is present, and for btstate 0 it uses
                                // getConnectBt001.
                                if (!btConnected && mBtInfo != null) {
                                    if (mBtInfo.getBtstate() == 0) {
                                        Log.e(TAG, "getConnectBt    0001");
                                        getConnectBt001(mBtInfo.getBtmac());
                                    } else {
                                        getBluetoothA2DP();
                                    }
                                }
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                Log.e(TAG, "BluetoothAdapter is off.");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                Log.e(TAG, "BluetoothAdapter is turning off.");
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Log.e(TAG, "BluetoothAdapter is turning on.");
                                break;
                        }
                        break;
                }
            }
        };
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // The filter lists the same five actions that the first switch maps to flags.
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
    }


    public void unInitBluetoothReceiver() {
        // An unregister failure is swallowed. The field is set to null only after a successful
        // unregister, so the next registerBluetoothReceiver call creates and registers a fresh
        // receiver.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        } catch (Exception e) {

        }

    }
}
