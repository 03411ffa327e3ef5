/*
 * Carries the phone side of a phone-to-car link over a USB accessory stream or a WiFi socket,
 * chosen by LinkConfig's link mode (0 USB, 1 WiFi). A session starts only after both the
 * transport's connect event and the screen-capture binder have arrived; checkStartReceive then
 * starts the receive thread, sends the app status and starts the two heartbeat timers. The receive
 * thread reads each packet and tells the JSON-based protocol, whose first four bytes are "5A5A",
 * apart from the older binary protocol of 512-byte packets. It routes each packet through
 * parsingNewData or dispatchCommand to the capture binder or to ConnectManagerCallback. Outgoing
 * messages pick their format from protocolType, which the receive thread sets and disconnect
 * resets, and all of them go out through Write or WriteCustomData under one write lock.
 * onUSBDisconnected tears the session down and is reached from transport events, WiFi I/O failures
 * and the read-timeout watchdog.
 */
package com.neusoft.interconnection.linkconnection;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import com.neu.ssp.mirror.screencap.bean.CustomWidthAndHeightBean;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.service.ScreenCaptureService;
import com.neusoft.interconnection.linkconnection.conninterface.ConnectManagerCallback;
import com.neusoft.interconnection.linkconnection.conninterface.LinkConnectionInterface;
import com.neusoft.interconnection.linkconnection.message.AppMessage;
import com.neusoft.interconnection.linkconnection.message.CustomStatus;
import com.neusoft.interconnection.linkconnection.message.InputControl;
import com.neusoft.interconnection.linkconnection.message.LandMode;
import com.neusoft.interconnection.linkconnection.message.MirrorSupport;
import com.neusoft.interconnection.linkconnection.message.PhoneClickMirrOff;
import com.neusoft.interconnection.linkconnection.message.PlayStatus;
import com.neusoft.interconnection.linkconnection.message.ScreenHeader;
import com.neusoft.interconnection.linkconnection.message.Speech;
import com.neusoft.interconnection.linkconnection.message.SpeechStatus;
import com.neusoft.interconnection.linkconnection.newmessage.CommonHeader;
import com.neusoft.interconnection.linkconnection.newmessage.FormatJson;
import com.neusoft.interconnection.linkconnection.newmessage.ScreenCaptureExtendHeader;
import com.neusoft.interconnection.linkconnection.newmessage.TouchEvent;
import com.neusoft.interconnection.linkconnection.newmessage.TouchEventFinger;
import com.neusoft.interconnection.linkconnection.newmessage.bean.BTInfo;
import com.neusoft.interconnection.linkconnection.newmessage.bean.BluetoothAddrPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.BluetoothStatusPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.CarInfoPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LandModeRspPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LegalApp;
import com.neusoft.interconnection.linkconnection.newmessage.bean.PhoneInfoPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.SpeechArgsPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.SpeechControlPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.UpdateNotifyPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.VideoArgsPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.VideoControlPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.VideoSupportRspPara;
import com.neusoft.interconnection.linkconnection.newmessage.bean.WhitelistAppOnPara;
import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.DataFormatManager;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;
import com.neusoft.interconnection.wificonnection.WifiConnectManager;
import com.neusoft.interconnection.wificonnection.WifiServerSocketThread;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the sink for encoded screen frames (writeData, from MiScreenDataTransInterface) and
 * as the listener for transport events (LinkConnectionInterface). The constructor acquires the
 * wake lock once and releaseResources releases it, so one instance spans one run of the link.
 */
public class ConnectionManager implements MiScreenDataTransInterface, LinkConnectionInterface {
    private Context mContext = null;
    /**
     * Serializes every outgoing write on both transports, so packets from the heartbeat timer, the
     * reply threads and the frame writer never interleave on the stream. It also guards the shared
     * scratch buffer used for WiFi chunking.
     */
    private Lock mLockWrite = new ReentrantLock();
    /**
     * Guards lazy creation and use of appMessage in sendToCarAppMessageData; it is taken before
     * mLockWrite (inside Write), and the shown code never takes them in the other order.
     */
    private Lock mLockAppMessageWrite = new ReentrantLock();
    /**
     * Serializes reads so the header and body bytes of one packet are consumed by one reader at a
     * time, including the body reads dispatchCommand does for legacy data types 3 and 12.
     */
    private Lock mLockRead = new ReentrantLock();
    private int mCheckDataCount = 0;
    /**
     * Loop condition of ReceiveUsbDataThread: StartReceiveData sets it and stopReceiveData clears
     * it, which ends the loop after the current iteration.
     */
    boolean mRec = true;
    public TimerTask checkDataTask = null;
    private boolean mFlagConnected = false;
    private SpeechControlPara speechControl;
    private CommonHeader custom_header;
    public CustomStatus customStatus;
    private ScreenHeader myScreenHeader = new ScreenHeader();
    private ConnectManagerCallback connectManagerCallback;
    /**
     * Capture service handle; null until setMyBinder and again after onUSBDisconnected, so each
     * use in this class checks for null first.
     */
    private ScreenCaptureService.MyBinder myBinder;
    private Timer timerConnect;
    private TimerTask taskConnect;
    /**
     * Legacy-protocol video settings, filled from screen-capture packets (legacy data type 1) and
     * passed to the play callback on command 12.
     */
    private int myFrameRate = 0;
    private int myBitRate = 0;
    private int myFrameInterval = 0;
    /**
     * The two halves of the start condition: checkStartReceive acts only when both this flag and
     * receiveUsbConnect are true, and onUSBDisconnected clears both.
     */
    private boolean receiveMyBinder = false;
    private boolean receiveUsbConnect = false;
    /**
     * Makes setting one flag and testing both a single step in setMyBinder and onUSBConnected.
     * When those two calls arrive on different threads, exactly one of them sees both flags set.
     */
    private Lock lockBinder = new ReentrantLock();
    private PowerManager powerManager = null;
    /**
     * Full wake lock, not reference counted, acquired in the constructor; the single release in
     * releaseResources ends it however many times acquire ran.
     */
    private PowerManager.WakeLock wakeLock = null;
    private CommonHeader receiveHeader;
    /**
     * The only receive thread, used for both transports; non-null only while a session is running.
     */
    private ReceiveUsbDataThread receiveUsbDataThread = null;
    /**
     * Legacy support packet: command 16 fills it from the car's request, and
     * replyScreenCaptureSupport writes the same object back with ret set.
     */
    MirrorSupport mirrorSupport = new MirrorSupport();
    private TouchEvent keyEvent;
    private CommonHeader mirrorHeader;
    // 发送屏幕投射扩展包头消息
    private ScreenCaptureExtendHeader screenCaptureExtendHeader;
    private LandModeRspPara landModeRspPara;
    private CommonHeader landModeRspHeader;// 屏幕翻转响应消息头
    /**
     * One-shot retry timer for a session start that must wait; see sendAppStatusTimer(long).
     */
    public Timer sendAppStatusTimer = null;
    public TimerTask sendAppStatusTimerTask = null;
    /**
     * Result of the last Write or WriteCustomData, -1 on failure; set under mLockWrite and
     * returned after unlocking.
     */
    private int writeLen = -1;
    /**
     * lastTimeRead is refreshed whenever a Read returns, and the read watchdog compares it with
     * the clock; while it is 0 (no read yet) the watchdog never disconnects.
     */
    long lastTimeWrite = 0, lastTimeRead = 0;
    private long startTimeWrite = 0, endTimeWrite = 0;
    /**
     * 307200-byte scratch area; WiFi Write sends any larger array through it in pieces of this
     * size.
     */
    private byte[] buffer = new byte[1024 * 300];
    /**
     * Header values of the message parsed last; each received message overwrites them.
     */
    private int totalSize = 0;
    private int extendHeaderTotalSize = 0;
    private int payLoadFormat = 0;
    private int reservedOne = 0;
    private int msgType = 0;
    private long startTimeWifi = 0, endTimeWifi = 0;
    String videoSupportRsp;
    /**
     * "DEFULT" until a packet starting with "5A5A" arrives, then "5A5A" until onUSBDisconnected
     * resets it; every send method that has two formats chooses JSON-with-header or legacy binary
     * output from it.
     */
    String protocolType = "DEFULT";
    private Timer timerHeartbeat = null;
    private TimerTask taskHeartbeat = null;
    private Timer timerCheckReceivedData = null;
    private TimerTask taskCheckReceivedData = null;
    /**
     * 16-byte copy of the current USB message header, reused across messages by
     * receivePayLoad512Data.
     */
    private byte[] headerBuffer = new byte[16];
    /**
     * Link mode value for the USB accessory transport; the WiFi transport is the literal 1
     * throughout the class.
     */
    private static final int LINKMODE = 0;
    /**
     * Length of the common header; every totalSize in this class counts these 16 bytes plus the
     * body.
     */
    private static final int CommonHeaderSize = 16;
    private Speech mHumsg;
    private SpeechStatus mSpeechStatus;
    /**
     * Last VIDEO_ARGS sent by the car; the VIDEO_CTRL play request and every new-protocol frame
     * read it, so it has to arrive before them.
     */
    private VideoArgsPara vedeoArgsPara = null;// 视频参数消息
    public Timer checkTimer;
    /**
     * Built from CAR_INFO and handed to the callback on each later VIDEO_CTRL.
     */
    private LegalApp legalApp = null;
    private LandMode landMode = new LandMode();// 屏幕翻转消息
    private PhoneClickMirrOff phoneClickMirrOff = new PhoneClickMirrOff();
    CommonHeader videoSupportHeader = new CommonHeader();
    private AppMessage appMessage = null;// 车机app
    /**
     * Action of the intent used to start and stop the rotation service; setRoateAction can replace
     * it.
     */
    private String rotateAction = "com.neusoft.ssplink.creencontrol.rotateScreenService";
    private CommonHeader legalAppHeader = null;
    private WhitelistAppOnPara whitelistAppOnPara = null;// 白名单app
    private WifiServerSocketThread wifiServerSocketThread;
    private QDLinkInterConnection qdLinkInterConnection;
    /**
     * Heartbeat timing: HEARTBEAT_PERIOD_MS is the send period; HEARTHEAT_PERIOD_RECEIVE_MS is
     * both the watchdog period and the longest gap allowed between returned reads.
     */
    private static final long HEARTBEAT_PERIOD_MS = 3000;
    private static final long HEARTHEAT_PERIOD_RECEIVE_MS = 5000;
    private static final int MAX_RETRY_COUNT = 50;
    private static final int DEFAULT_FRAME_INTERVAL = 4;
    /**
     * PACKAGELEN is the USB padding unit and the legacy packet size; ACTIONOFFSET and CMDLOFFSET
     * are the byte offsets of the action and command ints inside a legacy packet (68 = 28 + 40).
     */
    private static final int PACKAGELEN = 512;
    private static final int ACTIONOFFSET = 28;
    private static final int CMDLOFFSET = 28 + 40;
    /**
     * Timestamps used only for the frame-send log lines.
     */
    private long start01, start02, end01;

    /**
     * Opens the transport chosen by the current link mode and registers this object as its
     * listener: mode 0 sets up the USB accessory, mode 1 starts the WiFi server-socket thread, any
     * other value opens none. The wake lock is then held until releaseResources.
     */
    public ConnectionManager(final Context context) {
        this.mContext = context;
        mSpeechStatus = new SpeechStatus();
        mHumsg = new Speech();
        Logger.e("当前启动的是：" + LinkConfig.getInstance().getLinkMode());
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                qdLinkInterConnection = new QDLinkInterConnection(mContext);
                qdLinkInterConnection.setLinkConnectionInterface(this);
                Logger.e("qdLinkInterConnection 设置了监听");
                qdLinkInterConnection.initAccessory();
                break;
            case 1:
                wifiServerSocketThread = new WifiServerSocketThread();
                wifiServerSocketThread.setLinkConnectionInterface(this);
                wifiServerSocketThread.start();
                break;
        }
        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getName());
        // With reference counting off, the single release in releaseResources ends the lock.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    /**
     * onUSBDisconnected drops the callback after notifying it, so it has to be set again for each
     * new session; every use in this class checks for null.
     */
    public void setConnectManagerCallback(ConnectManagerCallback connectManagerCallback) {
        this.connectManagerCallback = connectManagerCallback;
    }

    /**
     * Binder half of the start condition; taking lockBinder keeps the flag write and the test in
     * checkStartReceive atomic with respect to onUSBConnected.
     */
    public void setMyBinder(ScreenCaptureService.MyBinder binder) {
        lockBinder.lock();
        try {
            myBinder = binder;
            receiveMyBinder = true;
            checkStartReceive("==setMyBinder");
        } finally {
            lockBinder.unlock();
        }
    }

    /**
     * Schedules one retry of checkStartReceive after period ms, replacing any pending retry. The
     * task rechecks both flags because a disconnect may have cleared them while it waited, then
     * cancels its own timer.
     */
    public void sendAppStatusTimer(long period) {
        try {
            // Cancelling the old timer and task first keeps at most one retry pending.
            if (sendAppStatusTimer != null) {
                sendAppStatusTimer.cancel();
                sendAppStatusTimer = null;
            }
            if (sendAppStatusTimerTask != null) {
                sendAppStatusTimerTask.cancel();
                sendAppStatusTimerTask = null;
            }
        } catch (Exception e) {

        }
        final Timer timer = new Timer();
        sendAppStatusTimer = timer;
        sendAppStatusTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.e("sendAppStatusTimer receiveMyBinder:" + receiveMyBinder + ",receiveUsbConnect:" + receiveUsbConnect);
                // Calls to checkStartReceive from here may schedule a new timer, which replaces
                // sendAppStatusTimer before the identity check below.
                if (receiveUsbConnect && receiveMyBinder) {
                    //发送app端状态
                    checkStartReceive("sendAppStatusTimerTask");
                }
                // Cancelling a timer from inside its own task lets the timer thread end after this
                // run.
                timer.cancel();
                // Clears the fields only if they still point at this timer, so a newer retry
                // scheduled by the call above stays in place.
                if (sendAppStatusTimer == timer) {
                    sendAppStatusTimer = null;
                    sendAppStatusTimerTask = null;
                }
            }
        };

        try {
            // Scheduling failures are swallowed; the start then waits for the next trigger.
            sendAppStatusTimer.schedule(sendAppStatusTimerTask, period);
        } catch (Exception e) {

        }
    }


    /**
     * Drops the pending start retry; onUSBDisconnected calls it so no delayed start fires for a
     * session that has already ended.
     */
    public void stopsendAppStatusTimer() {
        try {
            if (sendAppStatusTimer != null) {
                sendAppStatusTimer.purge();
                sendAppStatusTimer.cancel();
                sendAppStatusTimer = null;
            }
            if (sendAppStatusTimerTask != null) {
                sendAppStatusTimerTask.cancel();
                sendAppStatusTimerTask = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts a session once both receiveUsbConnect and receiveMyBinder are true, but no sooner
     * than LinkConfig.timeInterval ms after the last disconnect, whose time onUSBDisconnected
     * stores in LinkConfig.checkSendAppStatus. sendStartConnect fires on every call that sees both
     * flags, including each delayed retry. Too early a call schedules a retry instead of starting.
     */
    private void checkStartReceive(String methodName) {
        Logger.e("checkStartReceiveData" + " receiveMyBinder:" + receiveMyBinder + ",receiveUsbConnect:" + receiveUsbConnect + ",method:" + methodName);
        if (receiveUsbConnect && receiveMyBinder) {
            if (connectManagerCallback != null) {
                Logger.e("checkStartReceiveData() connectManagerCallback != null");
                // 连接成功
                connectManagerCallback.sendStartConnect();
            }
            // endTimer is the number of ms since the last disconnect.
            long endTimer = System.currentTimeMillis() - LinkConfig.checkSendAppStatus;
            Logger.e("checkStartReceiveData" + " endTimer:" + endTimer);
            if (endTimer >= LinkConfig.timeInterval) {
                // 开始接收车机发送过来的数据
                StartReceiveData();
                // 发送app端状态
                sendAppStatus2();
                startWriteHeartBeat();
                startReadHeartBeat();
            } else {
                // From 3000 ms after the disconnect onward the retry waits a flat 3000 ms; before
                // that it waits exactly the time left until timeInterval, e.g. endTimer 1000
                // schedules the retry timeInterval − 1000 ms later.
                if (endTimer >= 3000) {
                    sendAppStatusTimer(3000);
                } else {
                    sendAppStatusTimer(LinkConfig.timeInterval - endTimer);
                }
            }
        }
    }

    /**
     * One-shot start 300 ms later: if both flags are set by then, it fires sendStartConnect and
     * starts the receive thread, without app status or heartbeats. If they are not set, nothing is
     * retried.
     */
    private void checkStartReceiveData() {
        timerConnect = new Timer();
        taskConnect = new TimerTask() {
            @Override
            public void run() {
                if (receiveUsbConnect && receiveMyBinder) {
                    if (connectManagerCallback != null) {
                        // 连接成功
                        connectManagerCallback.sendStartConnect();
                    }
                    StartReceiveData();
                    timerConnect = null;
                    taskConnect = null;
                }
            }
        };
        timerConnect.schedule(taskConnect, 300);// 延迟300ms
    }

    // 写入数据
    public int Write(byte[] buffer, int offset, int count) {
        // Sends bytes on the current transport under mLockWrite and returns count, or -1 when the
        // stream is missing or the write fails. USB writes the offset/count slice without
        // flushing. WiFi writes the whole array regardless of offset and count, flushing each
        // piece. A USB failure only drops the output stream; a WiFi failure also clears
        // LinkConfig.datongflag and runs closeWifiButton, which ends the session.
        writeLen = -1;
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                mLockWrite.lock();
                Logger.e("usb_write== in 1");
                try {
                    if (ConnConstant.connFileOutputStream != null) {
                        int checkDataCount = 0;
                        Logger.e("usb_write== in 2" + " checkDataCount:" + checkDataCount);
                        mCheckDataCount = 0;
                        ConnConstant.connFileOutputStream.write(buffer, offset, count);
                        startTimeWrite = System.currentTimeMillis();
                        lastTimeWrite = startTimeWrite;

                        // The logged value is the gap since the previous USB write, startTimeWrite
                        // minus the old endTimeWrite, before endTimeWrite moves forward.
                        Logger.e("usb_write==" + "(startTimeWrite - lastTimeWrite):" + (startTimeWrite - endTimeWrite) + ",buffer.length:" + buffer.length);
                        endTimeWrite = startTimeWrite;
                        writeLen = count;
                    } else {
                        Logger.e("usb_writeConnConstant.connFileOutputStream == null");
                    }
                } catch (IOException e) {
                    Logger.e("usb_write== fail catch exception:" + e.toString());
                    writeLen = -1;
                    // With the stream nulled, each later USB write returns -1 at once until the
                    // transport supplies a new stream.
                    ConnConstant.connFileOutputStream = null;
                } finally {
                    mLockWrite.unlock();
                    Logger.e("usb_write== finally end len:" + writeLen);
                }
                break;
            case 1:
                mLockWrite.lock();
                try {
                    if (ConnConstant.wifiOutputStream != null && buffer != null && buffer.length > 0) {
                        int checkDataCount = 0;
                        Logger.e("wifi_write== in 2" + " checkDataCount:" + checkDataCount);
                        mCheckDataCount = 0;
                        startTimeWifi = System.currentTimeMillis();
                        Logger.e("wifi_write==" + "(startTime - lastTime):" + (startTimeWifi - endTimeWifi) + ",buffer.length:" + buffer.length);
                        endTimeWifi = startTimeWifi;
                        // Arrays over 307200 bytes go out in pieces: for 700000 bytes, 700000 %
                        // 307200 = 85600, so num = 2 + 1 = 3 pieces of 307200, 307200 and 85600
                        // bytes.
                        if (buffer.length > this.buffer.length) {
                            int remain = buffer.length % this.buffer.length;
                            int num = buffer.length / this.buffer.length;
                            if (remain != 0) {
                                num = num + 1;
                            }
                            for (int i = 0; i < num; i++) {
                                if (i == (num - 1)) {
                                    // The last piece takes what is left, 700000 − 2 × 307200 =
                                    // 85600 in the example; with an exact multiple such as 614400
                                    // it is a full 307200 bytes, copied into a fresh array.
                                    int length = buffer.length - this.buffer.length * (num - 1);
                                    byte [] xheadBuffer = new byte[length];
                                    System.arraycopy(buffer, this.buffer.length * (num - 1), xheadBuffer, 0, length);
                                    ConnConstant.wifiOutputStream.write(xheadBuffer);
                                    ConnConstant.wifiOutputStream.flush();
                                } else {
                                    Logger.e("wifi_write==" + "当前的i:" + i + ",i0:" + this.buffer.length * i + ",bufferSize.length:" + this.buffer.length);
                                    // Full pieces reuse this.buffer, which relies on mLockWrite
                                    // being held so no other write refills it mid-send.
                                    System.arraycopy(buffer, this.buffer.length * i, this.buffer, 0, this.buffer.length);
                                    ConnConstant.wifiOutputStream.write(this.buffer);
                                    ConnConstant.wifiOutputStream.flush();
                                }
                            }
                        } else {
                            ConnConstant.wifiOutputStream.write(buffer);
                            ConnConstant.wifiOutputStream.flush();
                        }
                        lastTimeWrite = System.currentTimeMillis();
                        writeLen = count;
                    } else {
                        Logger.e("wifi_writeConnConstant.wifiOutputStream == null");
                    }
                } catch (IOException e) {
                    Logger.e("wifi_write== fail catch exception:" + e.toString());
                    // After a WiFi write error the link falls back to USB mode and the whole
                    // session is torn down through closeWifiButton.
                    LinkConfig.datongflag = false;
                    writeLen = -1;
                    ConnConstant.wifiOutputStream = null;
                    closeWifiButton();
                } finally {
                    mLockWrite.unlock();
                }
                break;
        }


        return writeLen;
    }

    // 写入自定义消息数据
    public int WriteCustomData(byte[] buffer, int offset, int count) {
        // Same transport logic as Write without the chunking and timing fields; the outcome is
        // reported through sendCustomDataStatus: 0 on success, -1 on failure or a missing stream.
        // The report runs in finally after the unlock, so the callback never runs while holding
        // mLockWrite. WiFi writes the whole array regardless of offset and count.
        writeLen = -1;
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                mLockWrite.lock();
                Logger.e("usb_write_custom== in 1");
                try {
                    if (ConnConstant.connFileOutputStream != null) {
                        int checkDataCount = 0;
                        Logger.e("usb_write_custom== in 2" + " checkDataCount:" + checkDataCount);
                        mCheckDataCount = 0;
                        ConnConstant.connFileOutputStream.write(buffer, offset, count);
                        writeLen = count;
                    } else {
                        Logger.e("usb_write_customConnConstant.connFileOutputStream == null");
                    }
                } catch (IOException e) {
                    Logger.e("usb_write_custom== fail catch exception:" + e.toString());
                    writeLen = -1;
                    ConnConstant.connFileOutputStream = null;
                } finally {
                    mLockWrite.unlock();
                    Logger.e("usb_write_custom== finally end len:" + writeLen);
                    if (writeLen != -1) {
                        if (connectManagerCallback != null) {
                            connectManagerCallback.sendCustomDataStatus(0);
                        }
                    } else {
                        if (connectManagerCallback != null) {
                            connectManagerCallback.sendCustomDataStatus(-1);
                        }
                    }
                }
                break;
            case 1:
                mLockWrite.lock();
                try {
                    if (ConnConstant.wifiOutputStream != null && buffer != null && buffer.length > 0) {
                        int checkDataCount = 0;
                        Logger.e("wifi_write_custom== in 2" + " checkDataCount:" + checkDataCount);
                        mCheckDataCount = 0;
                        ConnConstant.wifiOutputStream.write(buffer);
                        ConnConstant.wifiOutputStream.flush();
                        writeLen = count;
                    } else {
                        Logger.e("wifi_write_customConnConstant.wifiOutputStream == null");
                    }
                } catch (IOException e) {
                    Logger.e("wifi_write_custom== fail catch exception:" + e.toString());
                    writeLen = -1;
                    ConnConstant.wifiOutputStream = null;
                    closeWifiButton();
                } finally {
                    mLockWrite.unlock();
                    Logger.e("wifi_write_custom== finally end len:" + writeLen);
                    if (writeLen == -1) {
                        if (connectManagerCallback != null) {
                            connectManagerCallback.sendCustomDataStatus(-1);
                        }
                    } else {
                        if (connectManagerCallback != null) {
                            connectManagerCallback.sendCustomDataStatus(0);
                        }
                    }
                }
                break;
        }


        return writeLen;
    }

    /**
     * Leaves WiFi mode. The link mode is set back to USB (0) first, so any later Read or Write
     * takes the USB branch. It then closes the accepted socket and the server socket, tells
     * WifiConnectManager and runs the full onUSBDisconnected teardown. Close failures are only
     * printed.
     */
    public void closeWifiButton() {
        LinkConfig.getInstance().setLinkMode(LINKMODE);
        if (LinkConfig.getInstance().getWifiSocket() != null) {
            try {
                LinkConfig.getInstance().getWifiSocket().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (LinkConfig.getInstance().getWifiServerSocket() != null) {
            try {
                LinkConfig.getInstance().getWifiServerSocket().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mContext != null) {
            WifiConnectManager.getInstance(mContext).setDisConnectedWifi();
        }
        onUSBDisconnected();
    }

    /**
     * Reads at most count bytes from the current transport under mLockRead and returns how many
     * arrived, or -1. lastTimeRead is refreshed whenever a read returns, failed or not, which
     * keeps the read watchdog quiet. With no stream it returns -1 without touching lastTimeRead.
     */
    public int Read(byte[] buffer, int offset, int count) {
        int len = -1;
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                if (ConnConstant.connFileInputStream != null) {
                    mLockRead.lock();
                    try {
                        int checkDataCount = 0;
                        Logger.e("usb_read==" + "in" + " checkDataCount:" + checkDataCount);
                        mCheckDataCount = 0;
                        // A USB IOException gives -1 but keeps the stream, so the receive loop
                        // tries again on its next pass.
                        len = ConnConstant.connFileInputStream.read(buffer, offset, count);
                    } catch (IOException e) {
                        Logger.e("usb_read==fail catch exception:" + e.toString());
                        len = -1;
                    } finally {
                        lastTimeRead = System.currentTimeMillis();
                        mLockRead.unlock();
                        Logger.e("usb_read==finally end len:" + len);
                    }
                } else {
                    Logger.e("usb_read==ConnConstant.connFileInputStream == null");
                }
                break;
            case 1:
                if (ConnConstant.wifiInputStream != null) {
                    mLockRead.lock();
                    try {
                        int checkDataCount = 0;
                        Logger.e("wifi_read==" + "in" + " checkDataCount:" + checkDataCount);
                        mCheckDataCount = 0;
                        len = ConnConstant.wifiInputStream.read(buffer, offset, count);
                        // WiFi end of stream is turned into an IOException, so the car closing its
                        // socket drops the stream and ends the session through closeWifiButton.
                        if (len == -1) {
                            throw new IOException("wifi socket closed by the car");
                        }
                    } catch (IOException e) {
                        Logger.e("wifi_read==fail catch exception:" + e.toString());
                        len = -1;
                        ConnConstant.wifiInputStream = null;
                        closeWifiButton();
                    } finally {
                        lastTimeRead = System.currentTimeMillis();
                        mLockRead.unlock();
                        Logger.e("wifi_read==finally end len:" + len);
                    }
                } else {
                    Logger.e("wifi_read== ConnConstant.wifiInputStream == null");
                }
                break;
        }

        return len;
    }

    /**
     * USB-only read that ignores the link mode; an IOException drops the USB input stream, so
     * later calls return -1 at once, while end of stream comes back as the stream's own -1.
     */
    public int usbReadData(byte[] buffer, int offset, int count) {
        int len = -1;
        if (ConnConstant.connFileInputStream != null) {
            mLockRead.lock();
            try {
                int checkDataCount = 0;
                Logger.e("usb_read==" + "checkDataCount:" + checkDataCount);
                mCheckDataCount = 0;
                len = ConnConstant.connFileInputStream.read(buffer, offset, count);
            } catch (IOException e) {
                Logger.e("usb_read==exception:" + e.toString());
                ConnConstant.connFileInputStream = null;
            } finally {
                lastTimeRead = System.currentTimeMillis();
                mLockRead.unlock();
                Logger.e("usb_read==finally end len:" + len);
            }
        } else {
            Logger.e("usb_read==ConnConstant.connFileInputStream == null");
        }
        return len;
    }

    /**
     * WiFi-only read; unlike Read, end of stream is returned as -1 without teardown, and only an
     * IOException drops the stream and runs closeWifiButton.
     */
    public int wifiReadData(byte[] buffer, int offset, int count) {
        int len = -1;
        if (ConnConstant.wifiInputStream != null) {
            mLockRead.lock();
            try {
                int checkDataCount = 0;
                Logger.e("wifi_read==" + "checkDataCount:" + checkDataCount);
                mCheckDataCount = 0;
                len = ConnConstant.wifiInputStream.read(buffer, offset, count);
            } catch (IOException e) {
                Logger.e("wifi_read==exception:" + e.toString());
                len = -1;
                ConnConstant.wifiInputStream = null;
                closeWifiButton();
            } finally {
                lastTimeRead = System.currentTimeMillis();
                mLockRead.unlock();
                Logger.e("wifi_read==finally end len:" + len);
            }
        } else {
            Logger.e("wifi_read==ConnConstant.wifiInputStream == null");
        }
        return len;
    }

    /**
     * Turns the first four bytes into a String with the platform default charset, so the receive
     * thread can compare it with "5A5A"; a buffer shorter than four bytes is logged and gives "".
     */
    public String returnPacketHeader(byte[] packetHeard) {
        byte[] header = new byte[4];
        String sHeader = "";
        try {
            header[0] = packetHeard[0];
            header[1] = packetHeard[1];
            header[2] = packetHeard[2];
            header[3] = packetHeard[3];
            sHeader = new String(header);
        } catch (Exception e) {
            Logger.e("returnPacketHeader Exception" + " == e:" + e.toString());
        }
        return sHeader;
    }

    /**
     * Sets mRec before starting so the new loop runs; an existing thread is kept. stopReceiveData
     * nulls the reference, so after a stop a new thread can start even while the old one is still
     * inside a read.
     */
    public void StartReceiveData() {
        mRec = true;
        if (receiveUsbDataThread == null) {
            receiveUsbDataThread = new ReceiveUsbDataThread();
            receiveUsbDataThread.start();
            receiveUsbDataThread.setPriority(Thread.MAX_PRIORITY);
        }
    }

    /**
     * Clears the loop flag, interrupts the thread and forgets it; the old loop ends once its
     * current iteration returns.
     */
    private void stopReceiveData() {
        mRec = false;
        if (receiveUsbDataThread != null && receiveUsbDataThread.isAlive()) {
            receiveUsbDataThread.interrupt();
        }
        receiveUsbDataThread = null;
    }

    /**
     * Receive loop for both transports. Over USB every message arrives padded to 512-byte units,
     * so it reads one full unit. Over WiFi nothing is padded, so it reads the 16-byte header first
     * and then only what that message needs. A failed read skips to the next pass; the loop ends
     * when mRec is cleared or an exception escapes a handler.
     */
    public class ReceiveUsbDataThread extends Thread {
        /**
         * Reused for every packet: one 512-byte USB unit, or a WiFi header later completed to a
         * legacy 512-byte packet.
         */
        private final byte[] packet = new byte[PACKAGELEN];

        @Override
        public void run() {
            while (mRec) {
                try {
                    // USB 消息按 512 字节补齐，WiFi 不补齐：先读 16 字节包头
                    boolean wifi = LinkConfig.getInstance().getLinkMode() == 1;
                    int len = readFully(packet, 0, wifi ? CommonHeaderSize : packet.length);
                    // Any partial bytes of a failed read are dropped and the next pass starts a
                    // fresh packet.
                    if (len == -1) {
                        continue;
                    }
                    // 包头前4个字节区分新协议与旧的二进制协议
                    if ("5A5A".equals(returnPacketHeader(packet))) {
                        // Once set here, protocolType stays "5A5A" for the rest of the session and
                        // switches every outgoing message to the JSON format.
                        protocolType = "5A5A";
                        if (wifi) {
                            receivePayLoadData(packet);
                        } else {
                            receivePayLoad512Data(packet);
                        }
                    } else if (!wifi || readFully(packet, CommonHeaderSize, PACKAGELEN - CommonHeaderSize) != -1) {
                        dispatchCommand(packet);
                    }
                } catch (Exception e) {
                    Logger.e("receiveUsbDataThread==" + "receiveUsbDataThread exception is " + e);
                    break;
                }
            }
        }
    }

    // 读满 count 个字节，读失败返回 -1
    private int readFully(byte[] buffer, int offset, int count) {
        // Calls Read until count bytes are in, e.g. 496 bytes may arrive as 300 then 196. Any -1
        // aborts and returns -1, dropping the partial bytes. A count of 0 returns 0 without
        // reading.
        int done = 0;
        while (done < count) {
            int len = Read(buffer, offset + done, count - done);
            if (len == -1) {
                return -1;
            }
            done += len;
        }
        return done;
    }

    /**
     * WiFi path for a new-protocol message. totalSize counts header and body, so the body is
     * totalSize − 16, e.g. totalSize 116 reads 100 more bytes. Values below 16 are rejected before
     * allocating a negative-sized array, and totalSize 16 passes an empty body on. Returns the
     * body length or -1.
     */
    public int receivePayLoadData(byte[] headerTemp) {
        CommonHeader receiveHeader = new CommonHeader();
        receiveHeader.setValueByBuffer(headerTemp);
        totalSize = receiveHeader.getTotalSize();
        if (totalSize < CommonHeaderSize) {
            Logger.e("payLoadData invalid totalSize:" + totalSize);
            return -1;
        }
        byte[] payLoad = new byte[totalSize - CommonHeaderSize];
        int len = readFully(payLoad, 0, totalSize - CommonHeaderSize);
        Logger.e("payLoadData len:" + len);
        if (len != -1) {
            parsingNewData(headerTemp, payLoad);
        }
        return len;
    }

    /**
     * USB path for a new-protocol message whose first 512-byte unit is already in headerTemp. Up
     * to 512 bytes that unit holds the whole message; beyond that the rest is read in whole
     * 512-byte units and the trailing padding is dropped. The upper limit on totalSize keeps the
     * padding arithmetic from overflowing int. In the small case nothing is read, so it returns
     * -1.
     */
    public int receivePayLoad512Data(byte[] headerTemp) {
        receiveHeader = new CommonHeader();
        System.arraycopy(headerTemp, 0, headerBuffer, 0, CommonHeaderSize);
        receiveHeader.setValueByBuffer(headerBuffer);
        totalSize = receiveHeader.getTotalSize();
        Logger.e("receivePayLoad512Data totalSize:" +totalSize );
        int len = -1;
        if (totalSize < CommonHeaderSize || totalSize > Integer.MAX_VALUE - PACKAGELEN) {
            Logger.e("receivePayLoad512Data invalid totalSize:" + totalSize);
            return len;
        }
        if (totalSize <= PACKAGELEN) {
            byte[] payLoad = new byte[totalSize - CommonHeaderSize];
            System.arraycopy(headerTemp, CommonHeaderSize, payLoad, 0, totalSize - CommonHeaderSize);
            parsingNewData(headerTemp, payLoad);
        } else {
            // Example: totalSize 1300 leaves 788 bytes after the first unit; 788 % 512 = 276, so
            // 236 bytes of padding follow and 1024 bytes are read.
            int mRemain1 = totalSize - PACKAGELEN;
            int remain2 = mRemain1 % PACKAGELEN;
            if (remain2 != 0) {
                remain2 = PACKAGELEN - remain2;
            }
            byte[] lastBuffer = new byte[mRemain1 + remain2];
            byte[] payLoad = new byte[totalSize - CommonHeaderSize];
            len = readFully(lastBuffer, 0, lastBuffer.length);
            Logger.e("payLoadData len:" + len + ",totalSize:" + totalSize + ",lastSize:" + mRemain1 + ",remain:" + remain2 + ",lastBuffer.length:" + lastBuffer.length + ",payLoad.length:" + payLoad.length);
            if (len != -1) {
                try {
                    // The body is rebuilt from the 496 body bytes of the first unit plus the first
                    // mRemain1 bytes read, 496 + 788 = 1284 = 1300 − 16 in the example.
                    System.arraycopy(headerTemp, CommonHeaderSize, payLoad, 0, PACKAGELEN - CommonHeaderSize);
                    System.arraycopy(lastBuffer, 0, payLoad, PACKAGELEN - CommonHeaderSize, mRemain1);
                    parsingNewData(headerBuffer, payLoad);
                } catch (Exception e) {
                    Logger.e("receivePayLoad512Data() exception:" + e.toString());
                }
            }
        }
        return len;
    }

    /**
     * Decodes one new-protocol message: it re-reads the header, skips the extension header at the
     * front of the payload and dispatches on the message type. Type 0 carries JSON control
     * commands, 2 binary touch events, 99 custom data, 13 JSON app messages and 12 speech PCM;
     * other types are ignored. Any exception, such as from a null command or state that has not
     * arrived yet, is logged and the message is dropped.
     */
    public void parsingNewData(byte[] headerTemp, byte[] payLoad) {
        CommonHeader commonHeader = new CommonHeader();
        commonHeader.setValueByBuffer(headerTemp);
        totalSize = commonHeader.getTotalSize();
        msgType = commonHeader.getMsgType();
        extendHeaderTotalSize = commonHeader.getExtendHeaderTotalSize();
        payLoadFormat = commonHeader.getPayloadFormat();
        reservedOne = commonHeader.getReservedOne();
        Logger.e("parsingNewData() totalSize:" + totalSize + ",extendHeaderTotalSize:" + extendHeaderTotalSize);
        try {
            // The extension header sits at the start of the payload, e.g. a 300-byte payload with
            // a 20-byte extension leaves 280 data bytes. An extension larger than the payload
            // makes the size negative, and the resulting exception drops the message.
            byte[] dataBuffer = new byte[payLoad.length - extendHeaderTotalSize];
            System.arraycopy(payLoad, extendHeaderTotalSize, dataBuffer, 0, payLoad.length - extendHeaderTotalSize);
            // The text is decoded with the platform default charset and used only by the JSON
            // message types; binary types use dataBuffer itself.
            String strData = new String(dataBuffer);
            Logger.e("parsingNewData parsingNewData" + " msgType:" + msgType + "\ntotalSize:" + totalSize + "\nextendHeaderTotalSize:" + extendHeaderTotalSize + "\npayLoadFormat:" + payLoadFormat + "\nstrData.length():" + strData.length() + "\npayLoad.length:" + payLoad.length + "\ndataBuffer.length:" + dataBuffer.length + ",reservedOne:" + reservedOne);
            switch (msgType) {
                case 0:
                    // 控制消息
                    if (payLoadFormat != 1) {
                        break;
                    }
                    // A null command makes the string switch throw, which the outer catch turns
                    // into a dropped message.
                    String cmd = FormatJson.getInstance().receiveCmdMessage(strData);
                    Logger.e("parsingNewData" + " cmd:" + cmd);
                    switch (cmd) {
                        case "VIDEO_ARGS":
                            // 视频参数
                            vedeoArgsPara = FormatJson.getInstance().receiveVideoArgsPara(strData);
                            Logger.e("parsingNewData" + " vedeoArgsPara Width:" + vedeoArgsPara.getWidth() +
                                    "\nHeight:" + vedeoArgsPara.getHeight() +
                                    "\nBitRate:" + vedeoArgsPara.getBitRate() +
                                    "\nEncodingType:" + vedeoArgsPara.getEncodingType() +
                                    "\nFrameInterval:" + vedeoArgsPara.getFrameInterval() +
                                    "\nFrameRate:" + vedeoArgsPara.getFrameRate());
                            // The car's VIDEO_ARGS is answered with the phone's SPEECH_ARGS.
                            replySpeedParmsNewProtocol();
                            break;
                        case "VIDEO_SUP_REQ":
                            // 视频支持格式
                            Logger.e("parsingNewData" + " videoSupportReqPara.getVideoFormat():" + FormatJson.getInstance().receiveVideoSupportReqPara(strData).getVideoFormat() + "LinkConfig.datongflag:" + LinkConfig.datongflag);
                            // The requested video format is only logged; the answer depends on the
                            // phone's own capture check.
                            checkScreenCaptureSupport();
                            break;
                        case "VIDEO_CTRL":
                            // Each VIDEO_CTRL first passes the legalApp built from CAR_INFO to the
                            // callback, whatever the play status.
                            if (legalApp != null) {
                                if (connectManagerCallback != null) {
                                    Logger.e("sendIsLegal() ConnectionManager");
                                    connectManagerCallback.sendIsLegal(legalApp);
                                }
                            }
                            // 播放暂停
                            VideoControlPara videoControlPara = FormatJson.getInstance().receiveVideoControlPara(strData);
                            // Only play status 1 acts, using vedeoArgsPara; if no VIDEO_ARGS has
                            // arrived yet the null access throws and the message is dropped.
                            if (videoControlPara.getPlayStatus() == 1) {
                                Logger.e("parsingNewData" + " videoControlPara.getPlayStatus():" + videoControlPara.getPlayStatus());
                                if (connectManagerCallback != null) {
                                    //开启投屏
                                    connectManagerCallback.receiveMirrorPlayOrPause("play", vedeoArgsPara.getWidth(), vedeoArgsPara.getHeight(),
                                            vedeoArgsPara.getFrameRate(), vedeoArgsPara.getBitRate(), vedeoArgsPara.getFrameInterval(),
                                            vedeoArgsPara.getEncodingType(), protocolType, LinkConfig.getInstance().getLinkMode());
                                }
                            }
                            break;
                        case "CAR_INFO":
                            // 车机信息
                            CarInfoPara carInfoPara = FormatJson.getInstance().receiveCarInfo(strData);
                            sendPhoneInfo(carInfoPara);
                            //回复更新消息
                            sendUpdateNotify();
                            legalApp = isLegalAppWatch(carInfoPara);
                            break;
                        case "LAND_MODE_REQ":
                            // 屏幕翻转
                            changeRotateScreen(FormatJson.getInstance().receiveLandModeReqPara(strData).getOrientation());
                            break;
                        case "KEY_FRAME_REQ":
                            // 关键帧请求消息
                            if (myBinder != null) {
                                myBinder.reSendSps();
                            }
                            break;
                        case "GO_IN_LINK_APP":
                            // 进入app
                            Logger.e("parsingNewData" + " sspHome");
                            if (connectManagerCallback != null) {
                                connectManagerCallback.sendSspHome();
                            }
                            break;
                        case "BT_ADDR":
                            // 车机蓝牙主动连接手机蓝牙
                            BluetoothAddrPara bluetoothAddrPara = FormatJson.getInstance().receiveBluetoothAddrPara(strData);
                            // Nothing is forwarded when the callback or the parsed address is
                            // null.
                            if (connectManagerCallback != null && bluetoothAddrPara != null) {
                                BTInfo btInfo = new BTInfo();
                                btInfo.setBtstate(bluetoothAddrPara.getBluetoothStatus());
                                btInfo.setBtmac(bluetoothAddrPara.getBluetoothAddr());
                                Logger.e("bluetoothStatus:" + btInfo.getBtstate() + ",bluetoothAddr:" + btInfo.getBtmac());
                                connectManagerCallback.sendBTinfoAutoConnected(btInfo);
                            }
                            break;
                    }
                    break;
                case 2:
                    // 触屏坐标
                    Logger.e("parsingNewData DataType.KeyEvent:2,payLoadFormat:" + payLoadFormat);
                    // Touch events are accepted only in binary form (payload format 0).
                    if (payLoadFormat != 0) {
                        break;
                    }
                    keyEvent = new TouchEvent();
                    keyEvent.setValueByBuffer(dataBuffer);
                    // This log reads finger 0, so an event with no fingers throws here and is
                    // dropped.
                    Logger.e("parsingNewData keyEvent x:" + ((TouchEventFinger) keyEvent.getTouchFinger().get(0)).getX() + "\n;y" + ((TouchEventFinger) keyEvent.getTouchFinger().get(0)).getY() + "\n:action:" + keyEvent.getAciton() + "\n,fingerCount:" + (int) keyEvent.getFingerCount());
                    // One finger becomes a MotionEvent with the sent action, both timestamps set
                    // to now and meta state 0; two fingers pass the whole TouchEvent to the
                    // binder; other finger counts are ignored.
                    if (keyEvent.getFingerCount() == 1) {
                        if (myBinder == null) {
                            break;
                        }
                        myBinder.onTouchApplication(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), keyEvent.getAciton(), ((TouchEventFinger) keyEvent.getTouchFinger().get(0)).getX(), ((TouchEventFinger) keyEvent.getTouchFinger().get(0)).getY(), 0));
                    } else if (keyEvent.getFingerCount() == 2) {
                        if (myBinder != null) {
                            myBinder.onTouchApplicationMoreFinger(keyEvent);
                        }
                    }
                    break;
                case 99:
                    // 自定义消息
                    if (connectManagerCallback != null) {
                        Logger.e("DataType.customStatus:99reservedOne :" + reservedOne);
                        // reservedOne carries the sender's custom data type, the same header field
                        // sendCustomData fills on the way out.
                        connectManagerCallback.sendCustomData(reservedOne, dataBuffer, dataBuffer.length);
                    }
                    break;
                case 13:
                    // app消息
                    if (payLoadFormat != 1) {
                        // return here has the same effect as break, since nothing follows the
                        // switch.
                        return;
                    }
                    // Only AppID "Music" is handled; its FunctionID selects one callback method,
                    // and unknown IDs are ignored.
                    String appData = FormatJson.getInstance().receiveMessage(strData, "AppID");
                    Logger.e("parsingNewData appData:" + appData);
                    switch (appData) {
                        case "Music":
                            String functionID = FormatJson.getInstance().receiveMessage(strData, "FunctionID");
                            Logger.e("parsingNewData functionID:" + functionID);
                            switch (functionID) {
                                case "PlayControl":
                                    if (connectManagerCallback != null) {
                                        connectManagerCallback.sendMusicPlayControl();
                                    }
                                    break;
                                case "PlayControlPlay":
                                    if (connectManagerCallback != null) {
                                        connectManagerCallback.sendMusicPlayControlPlay();
                                    }
                                    break;
                                case "PlayControlPause":
                                    if (connectManagerCallback != null) {
                                        connectManagerCallback.sendMusicPlayControlPause();
                                    }
                                    break;
                                case "Prev":
                                    if (connectManagerCallback != null) {
                                        connectManagerCallback.sendMusicPrev();
                                    }
                                    break;
                                case "Next":
                                    if (connectManagerCallback != null) {
                                        connectManagerCallback.sendMusicNext();
                                    }
                                    break;
                                case "MuteControl":
                                    if (connectManagerCallback != null) {
                                        connectManagerCallback.sendMusicMuteContro();
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                case 12:
                    Logger.e("parsingNewData DataType.speechStatus:12");
                    if (connectManagerCallback != null) {
                        // Speech PCM is handed over raw, with no charset or format handling.
                        connectManagerCallback.sendSpeechPcmData(dataBuffer, dataBuffer.length);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.e("parsingNewData exception:" + e.toString());
        }
    }

    /**
     * Decodes one legacy 512-byte binary packet, reading 32-bit ints at fixed offsets through
     * Utilities.byteArrayToInt: data type at 4, action at 28, command at 68. Data types 3 and 12
     * have a body after the packet, which is read from the stream here, so the receive thread's
     * next read starts at the following packet. Returns 0 in every case.
     */
    private int dispatchCommand(byte[] byteDataType) {
        Logger.e("receive===dataType111111111:");

        int dataType = Utilities.byteArrayToInt(byteDataType, 4);

        Logger.e("receive===dataType:" + dataType);
        int commandAction;
        int cmd;
        switch (dataType) {
            case 0:
                // Data type 0 holds commands; only action 1 is handled, other actions are ignored.
                commandAction = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET);
                cmd = Utilities.byteArrayToInt(byteDataType, CMDLOFFSET);
                Logger.e("receive===commandAction:" + commandAction + ",===cmd:" + cmd);
                if (commandAction == 1) {
                    switch (cmd) {
                        case 17:
                            if (myBinder != null) {
                                myBinder.reSendSps();
                            }
                            break;
                        case 20:
                            if (connectManagerCallback != null) {
                                connectManagerCallback.sendSspHome();
                            }
                            break;
                        case 12:
                            PlayStatus playStatus = new PlayStatus();
                            playStatus.setValueByBuffer(byteDataType);
                            Logger.e("PlayStatus.value:" + playStatus.value);
                            // Play status 1 starts mirroring; width and height still at 0, e.g.
                            // before any screen header arrived, fall back to 800 × 480.
                            if (playStatus.value == 1) {
                                if (myScreenHeader != null) {
                                    if (myScreenHeader.mCaptureWidth == 0) {
                                        myScreenHeader.mCaptureWidth = 800;
                                    }
                                    if (myScreenHeader.mCaptureHeight == 0) {
                                        myScreenHeader.mCaptureHeight = 480;
                                    }
                                }
                                //开启投屏
                                if (connectManagerCallback != null) {
                                    connectManagerCallback.receiveMirrorPlayOrPause("play", myScreenHeader.mCaptureWidth, myScreenHeader.mCaptureHeight, myFrameRate, myBitRate, myFrameInterval, myScreenHeader.getEncodingType(), protocolType, LinkConfig.getInstance().getLinkMode());
                                }
                            }
                            break;
                        case 16:
                            // The car's support request is kept in mirrorSupport, which
                            // replyScreenCaptureSupport later sends back with its result;
                            // sendAppSendPhoneReady follows the support check.
                            mirrorSupport.setValueByBuffer(byteDataType);
                            checkScreenCaptureSupport();
                            if (connectManagerCallback != null) {
                                Logger.e("ConnectionManager connectManagerCallback != null");
                                connectManagerCallback.sendAppSendPhoneReady();
                            }
                            break;
                        case 3:
                            // Version and upgrade replies sit in separate try blocks, so a failing
                            // version reply does not stop the upgrade reply.
                            try {
                                byte[] byteVersion = DataFormatManager.getInstance().sendVersion(byteDataType, myBinder);
                                Write(byteVersion, 0, byteVersion.length);
                            } catch (Exception e) {
                                Logger.e("==" + "Exception e:" + e.toString());
                            }
                            try {
                                byte[] byteGrade = DataFormatManager.getInstance().sendUpGrade();
                                Write(byteGrade, 0, byteGrade.length);
                            } catch (Exception e) {
                                Logger.e("==" + "Exception e:" + e.toString());
                            }
                            break;
                        case 5:
                            // 屏幕翻转
                            landMode.setValueByBuffer(byteDataType);
                            Logger.e("receiveFormatBinary landMode.value:" + landMode.value);
                            changeRotateScreen(landMode.value);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
                commandAction = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET);
                Logger.e("huMsg==action:" + commandAction);
                if (commandAction == 1) {
                    // The block after the packet is the int at offset 8 minus the int at offset
                    // 12, e.g. 1536 − 512 = 1024 bytes; the data size from offset 64 must lie
                    // between 0 and that block, else the packet is dropped here.
                    int dataBlockSize = Utilities.byteArrayToInt(byteDataType, 8) - Utilities.byteArrayToInt(byteDataType, 12);
                    int dataSize1 = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET + 4 + 32);
                    Logger.e("huMsg== dataSize" + dataSize1 + "dataBlockSize" + dataBlockSize);
                    if (dataBlockSize < 0 || dataSize1 < 0 || dataSize1 > dataBlockSize) {
                        Logger.e("huMsg== invalid size");
                        break;
                    }
                    byte[] huMsg = new byte[dataSize1];
                    byte[] tempByte = new byte[dataBlockSize];
                    int toReadLen = dataBlockSize;
                    int offset = 0;
                    // A failed read ends the loop early; the unread tail of tempByte stays zero
                    // and the message is still delivered.
                    while (offset < dataBlockSize) {
                        int oneReadLen = Read(tempByte, offset, toReadLen);
                        if (oneReadLen == -1) {
                            break;
                        }
                        offset += oneReadLen;
                        toReadLen -= oneReadLen;
                    }
                    // Only the first dataSize1 bytes are delivered, e.g. 700 of a 1024-byte block;
                    // the rest of the block is padding.
                    System.arraycopy(tempByte, 0, huMsg, 0, dataSize1);
                    if (connectManagerCallback != null) {
                        connectManagerCallback.sendHuMsgData(huMsg);
                    }
                } else if (commandAction == 2) {
                    Logger.e("huMsg==" + "ResponseStatus" + Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET + 40));
                }
                break;
            case 1:
                int humsg = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET);
                Logger.e("receive===screenCapAction:" + humsg);
                // Action 18 only updates the frame rate, bit rate and frame interval from offsets
                // 64, 68 and 72, and sends no reply.
                if (humsg == 18) {
                    //屏幕参数协商
                    myFrameRate = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET + 36);
                    myBitRate = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET + 40);
                    myFrameInterval = Utilities.byteArrayToInt(byteDataType, ACTIONOFFSET + 44);
                    Logger.e("receive screenCapAction screenCapAction:" + humsg + ",frameRate:" + myFrameRate + ",bitRate:" + myBitRate + ",frameInterval:" + myFrameInterval);

                } else {
                    myScreenHeader.setValueByBuffer(byteDataType);
                    int width = myScreenHeader.mCaptureWidth;
                    int height = myScreenHeader.mCaptureHeight;
                    Logger.e("myScreenHeader.getEncodingType():" + myScreenHeader.getEncodingType());
                    if (myScreenHeader.getEncodingType() == 3) {
                        myScreenHeader.mCaptureWidth = width;
                        myScreenHeader.mCaptureHeight = height;
                    }
                    // Zero values get defaults: frame rate 24, frame interval 4, and bit rate
                    // oCaptureWidth × oCaptureHeight × 3, e.g. 800 × 480 × 3 = 1,152,000. The
                    // o-fields record the values used.
                    if (myScreenHeader.mCaptureFrameRate == 0) {
                        myScreenHeader.mCaptureFrameRate = 24;
                        myScreenHeader.oCaptureFrameRate = 24;
                    } else {
                        myScreenHeader.oCaptureFrameRate = myScreenHeader.mCaptureFrameRate;
                    }
                    myFrameRate = myScreenHeader.mCaptureFrameRate;
                    if (myScreenHeader.mCaptureBitRate == 0) {
                        myScreenHeader.mCaptureBitRate = myScreenHeader.oCaptureWidth * myScreenHeader.oCaptureHeight * 3;
                        myScreenHeader.oCaptureBitRate = myScreenHeader.oCaptureWidth * myScreenHeader.oCaptureHeight * 3;
                    } else {
                        myScreenHeader.oCaptureBitRate = myScreenHeader.mCaptureBitRate;
                    }
                    myBitRate = myScreenHeader.mCaptureBitRate;
                    if (myScreenHeader.mCaptureFrameInterval == 0) {
                        myScreenHeader.mCaptureFrameInterval = DEFAULT_FRAME_INTERVAL;
                        myScreenHeader.oCaptureFrameInterval = DEFAULT_FRAME_INTERVAL;
                    } else {
                        myScreenHeader.oCaptureFrameInterval = myScreenHeader.mCaptureFrameInterval;
                    }
                    myFrameInterval = myScreenHeader.mCaptureFrameInterval;
                    Logger.e("receive screenCapAction" + " screenCapAction1:" + humsg + ",frameRate:" + myFrameRate + ",bitRate:" + myBitRate + ",frameInterval:" + myFrameInterval);
                    // The legacy screen header is always answered with the legacy speed-parameter
                    // reply.
                    replySpeedParms();
                }
                break;
            case 10:
                // 触屏事件
                InputControl.Header inputHeader = new InputControl().getHeader();
                // The input header is parsed from the packet with a length of 512.
                inputHeader.setValueByBuffer(byteDataType, 512);
                Logger.e("inputControl KeyEvent===inAction:1");
                // 事件类型转换为 MotionEvent 的动作
                int action;
                // Event types map to MotionEvent actions: -32768 to ACTION_DOWN (0), -32767 to
                // ACTION_MOVE (2), anything else to ACTION_UP (1).
                switch (inputHeader.event_type) {
                    case -32768:
                        action = 0;
                        break;
                    case -32767:
                        action = 2;
                        break;
                    default:
                        action = 1;
                        break;
                }
                if (myBinder != null) {
                    Logger.e("KeyEvent====== myBinder != null x:" + (int) inputHeader.event_value0 + ";y" + (int) inputHeader.event_value1 + ":action:" + action);
                    myBinder.onTouchApplication(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, inputHeader.event_value0, inputHeader.event_value1, 0));
                }
                break;
            case 12:
                // 语音数据
                mHumsg.setValueByBuffer(byteDataType);
                Logger.e("speechStatus====== DataType.speechStatus :12,dataSize:" + mHumsg.SpeechDataSize + "," + mHumsg.totalsize);
                int speechTotalSize = mHumsg.totalsize;
                int speechDataSize = mHumsg.SpeechDataSize;
                // The speech block is totalsize − 512 bytes after the packet, e.g. totalsize 2560
                // reads 2048 bytes; a SpeechDataSize of 2000 delivers the first 2000. Out-of-range
                // sizes drop the packet before any read.
                int speechBlockSize = speechTotalSize - PACKAGELEN;
                Logger.e("speechStatus======humsg dataBlockSize" + speechBlockSize + "dataSize" + speechDataSize);
                if (speechBlockSize < 0 || speechDataSize < 0 || speechDataSize > speechBlockSize) {
                    Logger.e("speechStatus====== invalid size");
                    break;
                }
                byte[] speechData = new byte[speechDataSize];
                byte[] speechBlock = new byte[speechBlockSize];
                int speechToRead = speechBlockSize;
                int speechOffset = 0;
                while (speechOffset < speechBlockSize) {
                    // As in data type 3, a failed read stops the loop early and the zero-filled
                    // remainder is still delivered.
                    int oneReadLen = Read(speechBlock, speechOffset, speechToRead);
                    if (oneReadLen == -1) {
                        break;
                    }
                    speechOffset += oneReadLen;
                    speechToRead -= oneReadLen;
                }
                System.arraycopy(speechBlock, 0, speechData, 0, speechDataSize);
                if (connectManagerCallback != null) {
                    connectManagerCallback.sendSpeechPcmData(speechData, speechDataSize);
                }
                break;
            default:
                break;
        }


        return 0;
    }

    /**
     * Sends the app status in the legacy binary format built by DataFormatManager, whatever
     * protocolType holds; failures are only logged.
     */
    final void sendAppStatus2() {
        try {
            byte[] byteAppStatus = DataFormatManager.getInstance().sendAppStatus();
            Write(byteAppStatus, 0, byteAppStatus.length);
        } catch (Exception e) {
            Logger.e("==" + "Exception e:" + e.toString());
        }
    }

    /**
     * Builds the same version reply as legacy command 3, using the binder for its contents.
     */
    private void sendVersion2(byte[] buffer) {
        try {
            byte[] byteVersion = DataFormatManager.getInstance().sendVersion(buffer, myBinder);
            Write(byteVersion, 0, byteVersion.length);
        } catch (Exception e) {
            Logger.e("==" + "Exception e:" + e.toString());
        }
    }

    /**
     * Answers CAR_INFO with a JSON PHONE_INFO control message. Screen sizes are filled only when a
     * binder is present; without one they stay unset while the device fields are still sent. The
     * supported mirror type echoes the car's request.
     */
    private void sendPhoneInfo(CarInfoPara carInfoPara) {
        CommonHeader commonHeader;
        commonHeader = new CommonHeader();
        PhoneInfoPara mPhoneInfoPara = new PhoneInfoPara();
        if (myBinder != null) {
            CustomWidthAndHeightBean customWidthAndHeightBean;
            // A car reporting 0 × 0 is sized as 800 × 480, while the InApp fields still take the
            // car's raw values, 0 included.
            if (carInfoPara.getCarWidth() == 0 && carInfoPara.getCarHeight() == 0) {
                customWidthAndHeightBean = myBinder.calcWidthAndHeight(800, 480);
            } else {
                customWidthAndHeightBean = myBinder.calcWidthAndHeight(carInfoPara.getCarWidth(), carInfoPara.getCarHeight());
            }
            mPhoneInfoPara.setPhoneWidth(customWidthAndHeightBean.getPhoneWidth1());
            mPhoneInfoPara.setPhoneHeight(customWidthAndHeightBean.getPhoneHeight1());
            mPhoneInfoPara.setMirrorWidth(customWidthAndHeightBean.getCarCalcWidth());
            mPhoneInfoPara.setMirrorHeight(customWidthAndHeightBean.getCarCalcHeight());

            mPhoneInfoPara.setPhoneWidthInApp(carInfoPara.getCarWidth());
            mPhoneInfoPara.setPhoneHeightInApp(carInfoPara.getCarHeight());
            mPhoneInfoPara.setMirrorWidthInApp(carInfoPara.getCarWidth());
            mPhoneInfoPara.setMirrorHeightInApp(carInfoPara.getCarHeight());
        }
        mPhoneInfoPara.setPhoneUUID(LinkConfig.getInstance().getDeviceUUID());
        mPhoneInfoPara.setPhoneName(LinkConfig.getInstance().getDeviceName());
        mPhoneInfoPara.setVersion(ConnConstant.packageName(mContext));
        mPhoneInfoPara.setPhoneBrand(Build.MANUFACTURER);
        mPhoneInfoPara.setPhoneModel(Build.MODEL);
        mPhoneInfoPara.setPlatform(0);
        mPhoneInfoPara.setPlatformVersion(String.valueOf(Build.VERSION.SDK_INT));
        mPhoneInfoPara.setMirrorTypeSupport(carInfoPara.getMirrorTypeReq());
        String replyCarMessage = FormatJson.getInstance().replyCarMessage("PHONE_INFO", mPhoneInfoPara);
        Logger.e("sendVersionNewProtocol PhoneInfo strData:" + replyCarMessage);
        // totalSize is the JSON byte length plus the 16-byte header; message type 0 with payload
        // format 1 marks a JSON control message, the same layout every JSON control reply below
        // uses.
        commonHeader.setTotalSize(replyCarMessage.getBytes().length + CommonHeaderSize);
        commonHeader.setExtendHeaderTotalSize((short) 0);
        commonHeader.setMsgType((byte) 0);
        commonHeader.setSource((byte) 0);
        commonHeader.setDestination((byte) 0);
        commonHeader.setPayloadFormat((byte) 1);
        sendWithHeader(commonHeader.getBuffer(), replyCarMessage.getBytes());
    }

    private void sendUpGrade2() {
        try {
            byte[] byteGrade = DataFormatManager.getInstance().sendUpGrade();
            Write(byteGrade, 0, byteGrade.length);
        } catch (Exception e) {
            Logger.e("==" + "Exception e:" + e.toString());
        }
    }

    /**
     * Sends a JSON UPDATE_NOTIFY control message with the fixed status value 5, right after
     * PHONE_INFO.
     */
    private void sendUpdateNotify() {
        CommonHeader commonHeader;
        commonHeader = new CommonHeader();
        UpdateNotifyPara updateNotifyPara = new UpdateNotifyPara();
        updateNotifyPara.setUpdateStatus(5);
        String replyCarMessage = FormatJson.getInstance().replyCarMessage("UPDATE_NOTIFY", updateNotifyPara);
        Logger.e("sendUpGradeNewProtocol UpdateNotify strData:" + replyCarMessage);
        commonHeader.setTotalSize(replyCarMessage.getBytes().length + CommonHeaderSize);
        commonHeader.setExtendHeaderTotalSize((short) 0);
        commonHeader.setMsgType((byte) 0);
        commonHeader.setSource((byte) 0);
        commonHeader.setDestination((byte) 0);
        commonHeader.setPayloadFormat((byte) 1);
        sendWithHeader(commonHeader.getBuffer(), replyCarMessage.getBytes());
    }

    /**
     * Builds a LegalApp from CAR_INFO and never returns null. A missing or non-JSON car feature,
     * or a missing "legal_app_watch" key, leaves the flag at 0 while factory and type are still
     * copied. A null car feature throws before anything is set and gives an empty LegalApp.
     */
    private static LegalApp isLegalAppWatch(CarInfoPara carInfoPara) {
        LegalApp legalApp;
        legalApp = new LegalApp();
        try {
            Object object = carInfoPara.getCarFeature();
            Logger.e("isLegalAppWatch" + " object:" + object);
            JSONObject jsonObject;
            int legalAppWatch = 0;
            try {
                jsonObject = new JSONObject(object.toString());
                legalAppWatch = jsonObject.getInt("legal_app_watch");
                Logger.e("legalAppWatch:" + legalAppWatch);
            } catch (JSONException e) {
                Logger.e("isLegalAppWatch" + " JSONException e:" + e.toString());
            }
            legalApp.setLegal_app_watch(legalAppWatch);
            legalApp.setCarFactory(carInfoPara.getCarFactory());
            legalApp.setCarType(carInfoPara.getCarType());
            legalApp.setHuFactory(carInfoPara.getHUFactory());
            Logger.e("legalAppWatch:" + legalApp.getLegal_app_watch() + ",legalApp.getCarFactory():" + legalApp.getCarFactory() + ",legalApp.getCarType():" + legalApp.getCarType() + ",legalApp.getHuFactory():" + legalApp.getHuFactory());
        } catch (Exception e) {
            Logger.e("isLegalAppWatch" + " exception e:" + e.toString());
        }
        return legalApp;
    }

    /**
     * Builds and sends the JSON HEARTBEAT control message; the write heartbeat timer calls it only
     * while protocolType is "5A5A".
     */
    private void sendHeartBeat() {
        String pingCmdStr = "{\"CMD\":\"HEARTBEAT\"}";
        CommonHeader commonHeader = new CommonHeader();
        Logger.e("sendHeartBeat:" + pingCmdStr + ""
                + ",strData.length:" + pingCmdStr.getBytes().length);
        commonHeader.setTotalSize(pingCmdStr.getBytes().length + CommonHeaderSize);
        commonHeader.setExtendHeaderTotalSize((short) 0);
        commonHeader.setMsgType((byte) 0);
        commonHeader.setSource((byte) 0);
        commonHeader.setDestination((byte) 0);
        commonHeader.setPayloadFormat((byte) 1);
        byte[] temp = pingCmdStr.getBytes();
        sendWithHeader(commonHeader.getBuffer(), temp);
    }

    /**
     * Joins header and body and writes them. USB pads the result with zeros up to a multiple of
     * 512: 16 + 40 = 56 bytes becomes 512, 600 becomes 1024, and 512 stays 512. WiFi sends the
     * exact concatenation. Link modes other than 0 and 1 send nothing.
     */
    final void sendWithHeader(byte[] headBuffer, byte[] temp) {
        byte[] byteBufferKSDS;
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                int totalHeadLen = headBuffer.length + temp.length;
                // USB 方式按 512 字节补齐
                int remain = 0;
                if ((totalHeadLen % PACKAGELEN) != 0) {
                    remain = PACKAGELEN - (totalHeadLen % PACKAGELEN);
                }
                totalHeadLen = totalHeadLen + remain;
                byteBufferKSDS = new byte[totalHeadLen];
                System.arraycopy(headBuffer, 0, byteBufferKSDS, 0, headBuffer.length);
                System.arraycopy(temp, 0, byteBufferKSDS, headBuffer.length, temp.length);
                Write(byteBufferKSDS, 0, byteBufferKSDS.length);
                break;
            case 1:
                byteBufferKSDS = new byte[headBuffer.length + temp.length];
                System.arraycopy(headBuffer, 0, byteBufferKSDS, 0, headBuffer.length);
                System.arraycopy(temp, 0, byteBufferKSDS, headBuffer.length, temp.length);
                Write(byteBufferKSDS, 0, byteBufferKSDS.length);
                break;
        }


    }

    /**
     * Same framing as sendWithHeader but written through WriteCustomData, so the outcome reaches
     * sendCustomDataStatus.
     */
    private void sendCustomWithHeader(byte[] headBuffer, byte[] temp) {
        byte[] byteBufferKSDS;
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                int totalHeadLen = headBuffer.length + temp.length;
                // USB 方式按 512 字节补齐
                int remain = 0;
                if ((totalHeadLen % PACKAGELEN) != 0) {
                    remain = PACKAGELEN - (totalHeadLen % PACKAGELEN);
                }
                totalHeadLen = totalHeadLen + remain;
                byteBufferKSDS = new byte[totalHeadLen];
                System.arraycopy(headBuffer, 0, byteBufferKSDS, 0, headBuffer.length);
                System.arraycopy(temp, 0, byteBufferKSDS, headBuffer.length, temp.length);
                WriteCustomData(byteBufferKSDS, 0, byteBufferKSDS.length);
                break;
            case 1:
                byteBufferKSDS = new byte[headBuffer.length + temp.length];
                System.arraycopy(headBuffer, 0, byteBufferKSDS, 0, headBuffer.length);
                System.arraycopy(temp, 0, byteBufferKSDS, headBuffer.length, temp.length);
                WriteCustomData(byteBufferKSDS, 0, byteBufferKSDS.length);
                break;
        }


    }

    /**
     * Legacy reply to a screen header, built by DataFormatManager; failures are only logged.
     */
    public void replySpeedParms() {
        try {
            byte[] byteSpeedParms = DataFormatManager.getInstance().replySpeedParms();
            Write(byteSpeedParms, 0, byteSpeedParms.length);
        } catch (Exception e) {
            Logger.e("==" + "Exception e:" + e.toString());
        }
    }

    /**
     * JSON SPEECH_ARGS reply with fixed values: encoding type 1, sample rate 16000, channel config
     * 1 and audio format 16.
     */
    public void replySpeedParmsNewProtocol() {
        CommonHeader commonHeader = new CommonHeader();
        SpeechArgsPara mpeechArgsPara = new SpeechArgsPara();
        mpeechArgsPara.setEncodingType(1);
        mpeechArgsPara.setSampleRate(16000);
        mpeechArgsPara.setChannelConfig(1);
        mpeechArgsPara.setAudioFormat(16);
        String replyCarMessage = FormatJson.getInstance().replyCarMessage("SPEECH_ARGS", mpeechArgsPara);
        Logger.e("sendVersionNewProtocol SpeechArgs strData:" + replyCarMessage);
        commonHeader.setTotalSize(replyCarMessage.getBytes().length + CommonHeaderSize);
        commonHeader.setExtendHeaderTotalSize((short) 0);
        commonHeader.setMsgType((byte) 0);
        commonHeader.setSource((byte) 0);
        commonHeader.setDestination((byte) 0);
        commonHeader.setPayloadFormat((byte) 1);
        sendWithHeader(commonHeader.getBuffer(), replyCarMessage.getBytes());
    }

    /**
     * Answers "not supported" at once when there is no binder, the SDK level is below 20 or
     * h264SupportCheck returns false. Otherwise it only calls receiveScreenCaptureSupport on the
     * callback and sends nothing itself; with no callback nothing is sent.
     */
    final void checkScreenCaptureSupport() {
        if (myBinder != null) {
            if (Build.VERSION.SDK_INT < 20 || !myBinder.h264SupportCheck()) {
                replyScreenCaptureSupport(false);
            } else if (connectManagerCallback != null) {
                Logger.e("sendScreenCaptureSupport receiveScreenCaptureSupport()");
                connectManagerCallback.receiveScreenCaptureSupport();
            }
        } else {
            replyScreenCaptureSupport(false);
        }

    }

    /**
     * Sends the support answer in the car's protocol: JSON VIDEO_SUP_RSP with video format 3 and
     * support 1 or 0, or the legacy mirrorSupport packet with ret 1 or 2. Each write runs on a new
     * thread, so the caller, often the receive thread, does not wait on the write lock.
     */
    public void replyScreenCaptureSupport(boolean support) {
        Logger.e("replyScreenCaptureSupport protocolType :::::" + protocolType);
        switch (protocolType) {
            case "5A5A":
                VideoSupportRspPara videoSupportRspPara = new VideoSupportRspPara();
                videoSupportRspPara.setVideoFormat(3);
                videoSupportRspPara.setVideoSupport(support ? 1 : 0);
                videoSupportRsp = FormatJson.getInstance().replyCarMessage("VIDEO_SUP_RSP", videoSupportRspPara);
                Logger.e("replyScreenCaptureSupport videoSupportRsp strData:" + videoSupportRsp);
                // The response text and header are kept in fields, which the Runnable reads when
                // it runs.
                videoSupportHeader.setTotalSize(videoSupportRsp.getBytes().length + CommonHeaderSize);
                videoSupportHeader.setExtendHeaderTotalSize((short) 0);
                videoSupportHeader.setMsgType((byte) 0);
                videoSupportHeader.setSource((byte) 0);
                videoSupportHeader.setDestination((byte) 0);
                videoSupportHeader.setPayloadFormat((byte) 1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendWithHeader(videoSupportHeader.getBuffer(), videoSupportRsp.getBytes());
                    }
                }).start();
                break;
            default:
                if (mirrorSupport != null) {
                    // The legacy answer reuses the packet received with command 16, or the default
                    // one if none arrived.
                    mirrorSupport.ret = support ? 1 : 2;
                    Logger.e("mirrorSupport receive===" + " mirrorSupport.ret:" + mirrorSupport.toString());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Write(mirrorSupport.getBuffer(), 0, mirrorSupport.getBuffer().length);
                        }
                    }).start();
                } else {
                    Logger.e("car send data mirrorSupport == null");
                }
                break;
        }
    }


    /**
     * On Android M and later rotation needs the overlay permission: with it the rotation service
     * is started, without it the callback is asked to request the setting and the permission value
     * becomes 2. The car is told the requested mode and the permission value (1 or 2) in every
     * case.
     */
    public void changeRotateScreen(int landMode) {
        int permissionValues = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (canDrawOverlays(mContext)) {
                sendRotateScreenService(landMode);
            } else {
                permissionValues = 2;
                if (connectManagerCallback != null) {
                    connectManagerCallback.requestSettingCanDrawOverlays();
                }
            }
        } else {
            sendRotateScreenService(landMode);
        }
        Logger.e("changeRotateScreen landMode:" + landMode + "permission values:" + permissionValues + ",current android sdk:" + Build.VERSION.SDK_INT);
        sendRotateScreenToCar(landMode, permissionValues);
    }

    /**
     * Reports rotation handling to the car: a JSON LAND_MODE_RSP with orientation and authority
     * under "5A5A", otherwise the legacy landMode packet filled through setCallback. Header and
     * parameter objects are created once and reused.
     */
    public void sendRotateScreenToCar(int landMode, int permissionValues) {
        Logger.e("sendRotateScreenToCar" + " protocolType:" + protocolType + ",landMode:" + landMode + ",permissionValues:" + permissionValues);
        switch (protocolType) {
            case "5A5A":
                if (landModeRspHeader == null) {
                    landModeRspHeader = new CommonHeader();
                }
                if (landModeRspPara == null) {
                    landModeRspPara = new LandModeRspPara();
                }
                landModeRspPara.setOrientation(landMode);
                landModeRspPara.setAuthority(permissionValues);
                String landModeReplyStr = FormatJson.getInstance().replyCarMessage("LAND_MODE_RSP", landModeRspPara);
                landModeRspHeader.setTotalSize(landModeReplyStr.getBytes().length + CommonHeaderSize);
                landModeRspHeader.setExtendHeaderTotalSize((short) 0);
                landModeRspHeader.setMsgType((byte) 0);
                landModeRspHeader.setSource((byte) 0);
                landModeRspHeader.setDestination((byte) 0);
                landModeRspHeader.setPayloadFormat((byte) 1);
                sendWithHeader(landModeRspHeader.getBuffer(), landModeReplyStr.getBytes());
                break;
            default:
                this.landMode.setCallback(landMode, permissionValues);
                Write(this.landMode.getBuffer(), 0, this.landMode.getBuffer().length);
                break;
        }
    }

    /**
     * Only mode 1 ("Landscape") and mode 2 ("ScreenOn") start the rotation service; other values
     * do nothing. The intent is restricted to this app's package.
     */
    public void sendRotateScreenService(int landMode) {
        Intent intent = new Intent();
        switch (landMode) {
            case 1:
                intent.setAction(rotateAction);
                intent.putExtra("orientation", "Landscape");
                intent.setPackage(mContext.getPackageName());
                mContext.startService(intent);
                break;
            case 2:
                intent.setAction(rotateAction);
                intent.putExtra("orientation", "ScreenOn");
                intent.setPackage(mContext.getPackageName());
                mContext.startService(intent);
                break;
        }
    }

    /**
     * Stops the rotation service through the same action and package used to start it;
     * onUSBDisconnected calls it.
     */
    public void stopRotateScreenService() {
        Intent intent = new Intent();
        intent.setAction(rotateAction);
        intent.setPackage(mContext.getPackageName());
        mContext.stopService(intent);
    }

    /**
     * Tells the car to stop speech: a JSON SPEECH_CTRL with status 0 under "5A5A", otherwise the
     * legacy SpeechStatus packet with value 0.
     */
    public void sendSpeechStatusControlStop() {
        Logger.e("sendSpeechStatusControlStop()" + " protocolType:" + protocolType);
        switch (protocolType) {
            case "5A5A":
                CommonHeader speechControlReqHeader = new CommonHeader();
                speechControl = new SpeechControlPara();
                speechControl.setSpeechStatus(0);
                String speechControlReplyStr = FormatJson.getInstance().replyCarMessage("SPEECH_CTRL", speechControl);
                speechControlReqHeader.setTotalSize(speechControlReplyStr.getBytes().length + CommonHeaderSize);
                speechControlReqHeader.setExtendHeaderTotalSize((short) 0);
                speechControlReqHeader.setMsgType((byte) 0);
                speechControlReqHeader.setSource((byte) 0);
                speechControlReqHeader.setDestination((byte) 0);
                speechControlReqHeader.setPayloadFormat((byte) 1);
                sendWithHeader(speechControlReqHeader.getBuffer(), speechControlReplyStr.getBytes());
                break;
            default:
                if (mSpeechStatus != null) {
                    mSpeechStatus.value = 0;
                    byte[] speechStatusControlStop = mSpeechStatus.getBuffer();
                    Write(speechStatusControlStop, 0, speechStatusControlStop.length);
                }
                break;
        }
    }

    /**
     * Start counterpart of sendSpeechStatusControlStop, with status and value 1.
     */
    public void sendSpeechStatusControlStart() {
        Logger.e("sendSpeechStatusControlStart()" + " protocolType:" + protocolType);
        switch (protocolType) {
            case "5A5A":
                CommonHeader speechControlReqHeader = new CommonHeader();
                speechControl = new SpeechControlPara();
                speechControl.setSpeechStatus(1);
                String speechControlReplyStr = FormatJson.getInstance().replyCarMessage("SPEECH_CTRL", speechControl);
                speechControlReqHeader.setTotalSize(speechControlReplyStr.getBytes().length + CommonHeaderSize);
                speechControlReqHeader.setExtendHeaderTotalSize((short) 0);
                speechControlReqHeader.setMsgType((byte) 0);
                speechControlReqHeader.setSource((byte) 0);
                speechControlReqHeader.setDestination((byte) 0);
                speechControlReqHeader.setPayloadFormat((byte) 1);
                sendWithHeader(speechControlReqHeader.getBuffer(), speechControlReplyStr.getBytes());
                break;
            default:
                if (mSpeechStatus != null) {
                    mSpeechStatus.value = 1;
                    byte[] speechStatusControlStart = mSpeechStatus.getBuffer();
                    Write(speechStatusControlStart, 0, speechStatusControlStart.length);
                }
                break;
        }
    }

    /**
     * Sends caller data as a message of type 99 whose reservedOne header byte carries dataType,
     * the field parsingNewData hands back for incoming custom data. Sizes come from buffer.length;
     * count is only logged, so the whole buffer is sent. USB pads to 512-byte units, WiFi does
     * not, and the outcome is reported through WriteCustomData.
     */
    public void sendCustomData(final byte dataType, final byte[] buffer, final int count) {

        Logger.e("sendCustomData" + " buffer.length:" + buffer.length + ",实际数大小size:" + count + ",send dataType:" + (int) dataType);
        if (custom_header == null) {
            custom_header = new CommonHeader();
        }
        custom_header.setTotalSize(buffer.length + CommonHeaderSize);
        custom_header.setExtendHeaderTotalSize((short) 0);
        custom_header.setMsgType((byte) 99);
        custom_header.setSource((byte) 0);
        custom_header.setDestination((byte) 0);
        custom_header.setPayloadFormat((byte) 1);
        custom_header.setReservedOne(dataType);
        byte[] custom_header_buffer = custom_header.getBuffer();
        switch (LinkConfig.getInstance().getLinkMode()) {
            case LINKMODE:
                int totalHeadLen = custom_header_buffer.length + buffer.length;
                // USB 方式按 512 字节补齐
                int remain = 0;
                if ((totalHeadLen % PACKAGELEN) != 0) {
                    remain = PACKAGELEN - (totalHeadLen % PACKAGELEN);
                }
                byte[] send_custom_header_buffer = new byte[totalHeadLen + remain];
                System.arraycopy(custom_header_buffer, 0, send_custom_header_buffer, 0, custom_header_buffer.length);
                System.arraycopy(buffer, 0, send_custom_header_buffer, custom_header_buffer.length, buffer.length);
                WriteCustomData(send_custom_header_buffer, 0, send_custom_header_buffer.length);
                break;
            case 1:
                byte[] tcpCustomByte = new byte[custom_header_buffer.length + buffer.length];
                System.arraycopy(custom_header_buffer, 0, tcpCustomByte, 0, custom_header_buffer.length);
                System.arraycopy(buffer, 0, tcpCustomByte, custom_header_buffer.length, buffer.length);
                WriteCustomData(tcpCustomByte, 0, tcpCustomByte.length);
                break;
        }
    }

    /**
     * Tells the car the app went to the background: a JSON CAR_APP_BACKGROUND with no parameters
     * under "5A5A", otherwise the legacy phoneClickMirrOff packet.
     */
    public void sendToCarAppBackground() {
        Logger.e("sendToCarAppBackground ()" + " protocolType:" + protocolType);
        switch (protocolType) {
            case "5A5A":
                CommonHeader commonHeader = new CommonHeader();
                String replyCarMessage = FormatJson.getInstance().replyCarMessage("CAR_APP_BACKGROUND", null);
                Logger.e("sendToCarAppBackground REPLY_CAR_APP_BACKGROUND strData:" + replyCarMessage);
                commonHeader.setTotalSize(replyCarMessage.getBytes().length + CommonHeaderSize);
                commonHeader.setExtendHeaderTotalSize((short) 0);
                commonHeader.setMsgType((byte) 0);
                commonHeader.setSource((byte) 0);
                commonHeader.setDestination((byte) 0);
                commonHeader.setPayloadFormat((byte) 1);
                sendWithHeader(commonHeader.getBuffer(), replyCarMessage.getBytes());
                break;
            default:
                Write(phoneClickMirrOff.getBuffer(), 0, phoneClickMirrOff.getBuffer().length);
                break;
        }
    }

    /**
     * Reports the Bluetooth connect result as JSON BT_RESULT; with any protocolType other than
     * "5A5A" nothing is sent.
     */
    public void sendToCarBTAutoConnectedStatus(final int status) {
        Logger.e("sendToCarBTAutoConnectedStatus(int status):" + protocolType);
        final BluetoothStatusPara mBluetoothStatusPara;
        switch (protocolType) {
            case "5A5A":
                final CommonHeader btStatusRspHeader = new CommonHeader();
                mBluetoothStatusPara = new BluetoothStatusPara();
                mBluetoothStatusPara.setResult(status);
                String btReplyStr = FormatJson.getInstance().replyCarMessage("BT_RESULT", mBluetoothStatusPara);
                Logger.e("sendToCarBTAutoConnectedStatus REPLY_BT_STATUS strData:" + btReplyStr);
                btStatusRspHeader.setTotalSize(btReplyStr.getBytes().length + CommonHeaderSize);
                btStatusRspHeader.setExtendHeaderTotalSize((short) 0);
                btStatusRspHeader.setMsgType((byte) 0);
                btStatusRspHeader.setSource((byte) 0);
                btStatusRspHeader.setDestination((byte) 0);
                btStatusRspHeader.setPayloadFormat((byte) 1);
                sendWithHeader(btStatusRspHeader.getBuffer(), btReplyStr.getBytes());
                break;
        }
    }


    /**
     * Encodes app data through the lazily created AppMessage and writes it while holding
     * mLockAppMessageWrite, so encoding and writing of two app messages do not interleave. A null
     * encoding sends nothing, and exceptions are swallowed.
     */
    public void sendToCarAppMessageData(final byte[] bytes) {
        try {
            mLockAppMessageWrite.lock();
            if (appMessage == null) {
                appMessage = new AppMessage();
            }
            final byte[] sendAppMessageByte = appMessage.sendAppMessage(bytes, bytes.length);
            if (sendAppMessageByte != null) {
                Write(sendAppMessageByte, 0, sendAppMessageByte.length);
            }
        } catch (Exception e) {

        } finally {
            mLockAppMessageWrite.unlock();
        }

    }

    /**
     * The new action takes effect on the next start or stop of the rotation service.
     */
    public void setRoateAction(String rotateAction) {
        this.rotateAction = rotateAction;
    }

    /**
     * Sends the whitelist state as a JSON app message (type 13) with AppID "Mirror" and function
     * "WhitelistAppOn"; header and parameter objects are created once and reused.
     */
    public void sendLegalAppOn(int whitelistAppOn) {
        Logger.e("sendLegalAppOn state:" + whitelistAppOn);
        if (legalAppHeader == null) {
            legalAppHeader = new CommonHeader();
        }
        if (whitelistAppOnPara == null) {
            whitelistAppOnPara = new WhitelistAppOnPara();
        }
        whitelistAppOnPara.setWhitelistAppOn(whitelistAppOn);
        String legalAppReplyStr = FormatJson.getInstance().replyAppDataMessage("Mirror", "WhitelistAppOn", whitelistAppOnPara);
        Logger.e("sendLegalAppOn WhitelistAppOnPara strData:" + legalAppReplyStr);
        legalAppHeader.setTotalSize(legalAppReplyStr.getBytes().length + CommonHeaderSize);
        legalAppHeader.setExtendHeaderTotalSize((short) 0);
        legalAppHeader.setMsgType((byte) 13);
        legalAppHeader.setSource((byte) 0);
        legalAppHeader.setDestination((byte) 0);
        legalAppHeader.setPayloadFormat((byte) 1);
        sendWithHeader(legalAppHeader.getBuffer(), legalAppReplyStr.getBytes());
    }

    /**
     * Entry point for encoded screen frames from the capture side. Under "5A5A" the frame goes out
     * with the new headers; otherwise the legacy screen header is written into it and it is sent
     * through Write.
     */
    @Override
    public void writeData(byte[] buffer, final int len, final int size, final int landMode, final int orientation, final int dataWidth, final int dataHeight, final int phoneWidth, final int phoneHeight, final int inOutApp) {
        switch (protocolType) {
            case "5A5A":
                sendMirrorDataBytesNewProtocol(buffer, size, landMode, orientation, dataWidth, dataHeight, phoneWidth, phoneHeight, inOutApp);
                break;
            default:
                byte[] temp = sendMirrorDataBytes(buffer, len, size, landMode, orientation, dataWidth, dataHeight, phoneWidth, phoneHeight, inOutApp);
                Write(temp, 0, temp.length);
                break;
        }
    }

    /**
     * Writes the 16-byte common header and the screen-capture extension header into the front of
     * data in place, so the caller must have left that room before the frame bytes. totalSize is
     * size, message type 1 and payload format 2. Encoding, frame rate, bit rate and frame interval
     * come from vedeoArgsPara, so a frame sent before any VIDEO_ARGS throws here.
     */
    private void sendMirrorDataBytesNewProtocol(byte[] data, int size, int landMode, int orientation, int dataWidth, int dataHeight,
                                                int phoneWidth, int phoneHeight, int inOutApp) {
        start01 = System.currentTimeMillis();
        if (screenCaptureExtendHeader == null) {
            screenCaptureExtendHeader = new ScreenCaptureExtendHeader();
        }
        screenCaptureExtendHeader.setExtendHeaderType((byte) 0x01);
        screenCaptureExtendHeader.setWidth(dataWidth);
        screenCaptureExtendHeader.setHeight(dataHeight);
        screenCaptureExtendHeader.setOrientation((short) orientation);
        screenCaptureExtendHeader.setLandMode((byte) landMode);
        screenCaptureExtendHeader.setEncodingType((byte) vedeoArgsPara.getEncodingType());
        screenCaptureExtendHeader.setFrameRate(vedeoArgsPara.getFrameRate());
        screenCaptureExtendHeader.setBitRate(vedeoArgsPara.getBitRate());
        screenCaptureExtendHeader.setFrameInterval(vedeoArgsPara.getFrameInterval());
        screenCaptureExtendHeader.setInOutApp((byte) inOutApp);
        if (mirrorHeader == null) {
            mirrorHeader = new CommonHeader();
        }
        mirrorHeader.setTotalSize(size);
        mirrorHeader.setExtendHeaderTotalSize(screenCaptureExtendHeader.getExtendHeaderSize());
        mirrorHeader.setMsgType((byte) 1);
        mirrorHeader.setSource((byte) 0);
        mirrorHeader.setDestination((byte) 0);
        mirrorHeader.setPayloadFormat((byte) 2);
        start02 = System.currentTimeMillis();
        Logger.e("sendMirrorDataBytesH264NewProtocol " + mirrorHeader.getTotalSize()
                + "\n,screenCaptureExtendHeader.getWidth():" + screenCaptureExtendHeader.getWidth()
                + "\n,screenCaptureExtendHeader.getHeight():" + screenCaptureExtendHeader.getHeight()
                + "\n,phoneWidth:" + phoneWidth
                + "\n,phoneHeight:" + phoneHeight
                + "\n,dataWidth:" + dataWidth
                + "\n,dataHeight:" + dataHeight
                + ",start02:" + start02
                + ",start01:" + start01);
        System.arraycopy(mirrorHeader.getBuffer(), 0, data, 0, CommonHeaderSize);
        System.arraycopy(screenCaptureExtendHeader.getBuffer(), 0, data, CommonHeaderSize, screenCaptureExtendHeader.getBuffer().length);
        // The whole array is written, so its length, not size, decides how many bytes go out.
        Write(data, 0, data.length);
        end01 = System.currentTimeMillis();
        Logger.e("sendMirrorDataBytesH264NewProtocol " + ",start03-start01:" + (end01 - start01) + ",data.length :" + data.length + ",end:" + size);
    }

    /**
     * Fills the legacy screen header and copies it over the front of data. The fixed 1920 × 1080
     * and encoding type 3 go in beside the real capture and screen sizes, and totalsize is the
     * array length. Everything from size to the end is zeroed, e.g. a 1024-byte array with size
     * 900 has bytes 900 to 1023 cleared.
     */
    private byte[] sendMirrorDataBytes(byte[] data, int dataSize, int size, int screenDirect, int screenOrientation, int captureW, int captureH, int w, int h, int inOutApp) {
        myScreenHeader.totalsize = data.length;
        myScreenHeader.oCaptureWidth0 = 1920;
        myScreenHeader.oCaptureHeight0 = 1080;
        myScreenHeader.oCaptureDataSize = dataSize;
        myScreenHeader.oCaptureEncodingType = 3;
        myScreenHeader.oScreenOrientation = screenOrientation;
        myScreenHeader.oScreenWidth = w;
        myScreenHeader.oScreenHeight = h;
        myScreenHeader.oCaptureWidth = captureW;
        myScreenHeader.oCaptureHeight = captureH;
        myScreenHeader.oScreenOrientation = screenOrientation;
        myScreenHeader.oScreenDirect = screenDirect;
        myScreenHeader.oInOutApp = inOutApp;
        byte[] temp = myScreenHeader.getBuffer();
        System.arraycopy(temp, 0, data, 0, temp.length);
        for (int i = size; i < data.length; i++) {
            data[i] = 0;
        }
        return data;
    }

    /**
     * usb 插入回调
     */
    @Override
    public void onUSBConnected() {
        // Transport half of the start condition, under lockBinder like setMyBinder; whichever of
        // the two arrives second starts the session through checkStartReceive.
        lockBinder.lock();
        try {
            Logger.e("onUSBConnected 连接附件成功");
            receiveUsbConnect = true;
            checkStartReceive("==onUSBConnected");
        } finally {
            lockBinder.unlock();
        }
    }

    /**
     * usb 连接失败
     */
    @Override
    public void onUSBFail() {
        // Only reports the failure to the callback; no state is changed.
        Logger.e("onUSBFail usb连接失败");
        if (connectManagerCallback != null) {
            // 连接失败
            connectManagerCallback.sendConnectFail();
        }
    }

    /**
     * 通道断开连接
     */
    @Override
    public void onUSBDisconnected() {
        // Tears a session down; reached from the transport, from closeWifiButton after WiFi I/O
        // errors and from the read watchdog. The body is synchronized on this so those paths do
        // not run it at once. Afterwards both start flags are false, so a new session needs both a
        // binder and a connect event again.
        Logger.e("onUSBDisconnected 断开连接附件");
        synchronized (this) {
            // The disconnect time is what checkStartReceive measures its minimum restart delay
            // against.
            LinkConfig.checkSendAppStatus = System.currentTimeMillis();
            stopsendAppStatusTimer();
            if (myBinder != null) {
                myBinder.onDestroy();
                myBinder = null;
            }
            LinkConfig.getInstance().setUsbLink(false);
            LinkConfig.getInstance().setCurrentLinkMode(-1);
            // 重置协议类型
            protocolType = "DEFULT";
            stopRotateScreenService();
            if (connectManagerCallback != null) {
                Logger.e("connectManagerCallback != null");
                // 断开连接
                connectManagerCallback.sendUsbDisConnected();
                // The callback is dropped after being told, so a caller has to set it again for
                // the next session.
                connectManagerCallback = null;
            }
            //关闭心跳包发送
            stopWriteHeartBeat();
            stopReadHeartBeat();

            // 停止Thread
            stopReceiveData();

            // 释放资源
            closeAccessory();
            releaseResources();

            receiveUsbConnect = false;
            receiveMyBinder = false;
        }
    }

    /**
     * Drops the USB transport object and releases the wake lock; nothing here acquires either
     * again.
     */
    private void releaseResources() {
        if (qdLinkInterConnection != null) {
            qdLinkInterConnection = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Closes the USB accessory if the transport object still exists.
     */
    private void closeAccessory() {
        Logger.e("ConnectionManager qdLinkInterConnection start");
        if (qdLinkInterConnection != null) {
            Logger.e("ConnectionManager qdLinkInterConnection != null");
            qdLinkInterConnection.closeAccessory();
        }
    }
    // 开启写入心跳包
    public void startWriteHeartBeat() {
        // Restarts the heartbeat sender, replacing any running one: after 1000 ms, then every 3000
        // ms, a HEARTBEAT is sent only while protocolType is "5A5A", so a legacy session sends
        // none.
        try {
            if (timerHeartbeat != null) {
                timerHeartbeat.cancel();
                timerHeartbeat.purge();
                timerHeartbeat = null;
            }
            if (taskHeartbeat != null) {
                taskHeartbeat.cancel();
                taskHeartbeat = null;
            }
        } catch (Exception e) {

        }

        timerHeartbeat = new Timer();
        taskHeartbeat = new TimerTask() {
            @Override
            public void run() {
                if ("5A5A".equals(protocolType)) {
                    sendHeartBeat();
                }
            }
        };
        try {
            timerHeartbeat.schedule(taskHeartbeat, 1000, HEARTBEAT_PERIOD_MS);
        } catch (Exception e) {
        }
    }
    //关闭写入心跳包
    public void stopWriteHeartBeat() {
        // Cancels the heartbeat sender; calling it with no timer running does nothing.
        Logger.e("stopWriteHeartBeat()" + " stopWrite");
        try {
            if (timerHeartbeat != null) {
                timerHeartbeat.cancel();
                timerHeartbeat.purge();
                timerHeartbeat = null;
            }
            if (taskHeartbeat != null) {
                taskHeartbeat.cancel();
                taskHeartbeat = null;
            }
        } catch (Exception e) {

        }
    }

    // 开启读取心跳包
    public void startReadHeartBeat() {
        // Restarts the read watchdog: after 1000 ms, then every 5000 ms, it checks how long ago a
        // Read last returned. With lastTimeRead at t and a check at t + 5200, the gap of 5200 ms
        // is over 5000, so the session is torn down; lastTimeRead is reset first so the next check
        // does not fire again.
        try {
            if (timerCheckReceivedData != null) {
                timerCheckReceivedData.cancel();
                timerCheckReceivedData.purge();
                timerCheckReceivedData = null;
            }
            if (taskCheckReceivedData != null) {
                taskCheckReceivedData.cancel();
                taskCheckReceivedData = null;
            }
        } catch (Exception e) {

        }

        timerCheckReceivedData = new Timer();
        taskCheckReceivedData = new TimerTask() {
            @Override
            public void run() {
                if (lastTimeRead != 0) {
                    long currentTimeRead = System.currentTimeMillis() - lastTimeRead;
                    if (currentTimeRead > HEARTHEAT_PERIOD_RECEIVE_MS) {
                        lastTimeRead = System.currentTimeMillis();
                        Logger.e("usb_read 服务端接收心跳超时" + currentTimeRead);
                        onUSBDisconnected();
                    }
                }
            }
        };
        try {
            timerCheckReceivedData.schedule(taskCheckReceivedData, 1000, HEARTHEAT_PERIOD_RECEIVE_MS);
        } catch (Exception e) {
        }
    }

    //关闭读取心跳包
    public void stopReadHeartBeat() {
        // Cancels the read watchdog; a timer can be cancelled from its own task, which happens
        // when the watchdog itself triggers onUSBDisconnected.
        Logger.e("stopReadHeartBeat()" + " stopRead");
        try {
            if (timerCheckReceivedData != null) {
                timerCheckReceivedData.cancel();
                timerCheckReceivedData.purge();
                timerCheckReceivedData = null;
            }
            if (taskCheckReceivedData != null) {
                taskCheckReceivedData.cancel();
                taskCheckReceivedData = null;
            }
        } catch (Exception e) {

        }
    }
    /**
     * Shorter shutdown than onUSBDisconnected: it stops the receive thread, closes the accessory
     * and releases resources, but leaves callbacks, flags, timers and protocolType as they are.
     */
    public void closeConnect() {
        Logger.e("ConnectionManager closeConnect()");
        stopReceiveData();
        Logger.e("ConnectionManager qdLinkInterConnection start");
        if (qdLinkInterConnection != null) {
            Logger.e("ConnectionManager qdLinkInterConnection != null");
            qdLinkInterConnection.closeAccessory();
        }
        releaseResources();
    }

    /**
     * Reports whether overlays may be drawn. Below API 23 the answer is true. From 23 on it calls
     * Settings.canDrawOverlays through reflection and stays true if that call throws; a false
     * result is rechecked with isMiuiFloatWindowOpAllowed.
     */
    private static boolean canDrawOverlays(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                result = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
                Logger.e(Log.getStackTraceString(e));
            }
            if (!result) {
                result = isMiuiFloatWindowOpAllowed(context);
            }
        }
        return result;
    }

    /**
     * On KitKat and later it asks checkOp about op 24; earlier it tests bit 27 of the application
     * flags.
     */
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? checkOp(context, 24) : (context.getApplicationInfo().flags & (1 << 27)) == (1 << 27);
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) through reflection for the calling uid and
     * this package, and returns true only for MODE_ALLOWED. Any reflection failure, or an SDK
     * level below 19, gives false.
     */
    public static boolean checkOp(Context context, int op) {
        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                int property = (Integer) manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                Logger.e("0 invoke " + property);
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                return false;
            }
        } else {
            Logger.e("Below API 19 cannot invoke!");
        }
        return false;
    }

}
