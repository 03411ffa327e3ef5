/*
 * Singleton that sits between ConnectionManager and the app. Outbound requests from the app, such
 * as speech status, custom data and legal-app state, forward to ConnectionManager while it exists.
 * Inbound events arrive through the ConnectManagerCallback methods and go to the registered
 * InterConnectionCallback; screen-capture support and mirror play or pause go to
 * LinkManagerCallback instead, and an event is dropped when its listener is null. Starting a
 * connection needs two events in either order, the app's callback registration and
 * sendStartConnect, both guarded by interfaceLock. A connect failure or USB disconnect drops the
 * ConnectionManager and the static instance, so the next getInstance builds a new one.
 */
package com.neusoft.interconnection.connectmanager;

import android.content.Context;

import com.neu.ssp.mirror.screencap.service.ScreenCaptureService;
import com.neusoft.interconnection.MirrorActivity;
import com.neusoft.interconnection.linkconnection.ConnectionManager;
import com.neusoft.interconnection.linkconnection.conninterface.ConnectManagerCallback;
import com.neusoft.interconnection.linkconnection.newmessage.bean.BTInfo;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LegalApp;
import com.neusoft.interconnection.utils.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LinkManager implements ConnectManagerCallback {
    private static LinkManager instance;
    private InterConnectionCallback interConnectionCallback;
    private MirrorActivity mirrorActivity;
    private ConnectionManager myConnectionManager;
    /**
     * Kept here so it can be handed to ConnectionManager; a replacement ConnectionManager built
     * after a reset does not receive it until setScreenCaptureBinder is called again.
     */
    private ScreenCaptureService.MyBinder screenCaptureBinder;
    /**
     * Guards only creation of the instance. The two handshake entry points both use interfaceLock,
     * so they exclude each other.
     */
    private static Lock instanceLock = new ReentrantLock();
    /**
     * Handshake flags set by setInterConnectionCallback and sendStartConnect; only resetState and
     * sendUsbDisConnected clear them.
     */
    private boolean receiveSetInterface = false;
    private boolean receiveStartConnect = false;
    private Lock interfaceLock = new ReentrantLock();
    private LinkManagerCallback linkManagerCallback;

    public void setLinkManagerCallback(LinkManagerCallback linkManagerCallback) {
        this.linkManagerCallback = linkManagerCallback;
    }

    /**
     * Sets the flag even for a null callback, in which case checkStartConnect does not notify
     * until a non-null one is registered.
     */
    public void setInterConnectionCallback(InterConnectionCallback interConnectionCallback) {
        interfaceLock.lock();
        try {
            receiveSetInterface = true;
            this.interConnectionCallback = interConnectionCallback;
            checkStartConnect("setInterConnectionCallback");
        } catch (Exception ex) {

        } finally {
            interfaceLock.unlock();
        }
    }

    /**
     * Holding instanceLock across the check and the construction means concurrent first callers
     * share one instance; the context from the creating call is passed to ConnectionManager, and
     * later arguments are ignored.
     */
    public static LinkManager getInstance(Context context) {
        LinkManager current;
        instanceLock.lock();
        try {
            current = instance;
            if (current == null) {
                Logger.e("LinkManger getInstance");
                current = new LinkManager(context);
                instance = current;
            }
        } finally {
            instanceLock.unlock();
            Logger.e("LinkManager getInstance end");
        }
        return current;
    }

    public ConnectionManager getMyConnectionManager() {
        return myConnectionManager;
    }

    private LinkManager(Context context) {
        initConnectionManager(context);
    }

    /**
     * Registers this object as ConnectionManager's callback, which is how all the
     * ConnectManagerCallback events below arrive.
     */
    private void initConnectionManager(Context context) {
        Logger.e("initLinkManager start");
        if (myConnectionManager == null) {
            Logger.e("initLinkManager middle myConnectionManager == null");
            myConnectionManager = new ConnectionManager(context);
            myConnectionManager.setConnectManagerCallback(this);
        }
        Logger.e("initLinkManager end");
    }

    public void setScreenCaptureBinder(ScreenCaptureService.MyBinder myBinder) {
        this.screenCaptureBinder = myBinder;
        Logger.e("setScreenCaptureBinder start");
        if (myConnectionManager != null) {
            Logger.e("setScreenCaptureBinder middle myConnectionManager != null");
            myConnectionManager.setMyBinder(screenCaptureBinder);
        }
        Logger.e("setScreenCaptureBinder end");
    }

    public void getWifiSendThread() {
    }

    public void sendSpeechStatusControlStart() {
        if (myConnectionManager != null) {
            myConnectionManager.sendSpeechStatusControlStart();
        }
    }

    public void sendSpeechStatusControlStop() {
        if (myConnectionManager != null) {
            myConnectionManager.sendSpeechStatusControlStop();
        }
    }

    public void sendToCarCustomData(byte type, byte[] bytes, int len) {
        if (myConnectionManager != null) {
            myConnectionManager.sendCustomData(type, bytes, len);
        }
    }

    public void sendToCarAppBackground() {
        if (myConnectionManager != null) {
            myConnectionManager.sendToCarAppBackground();
        }
    }

    public void sendToCarAutoBTConnectedState(int state) {
        if (myConnectionManager != null) {
            myConnectionManager.sendToCarBTAutoConnectedStatus(state);
        }
    }

    public void sendAppMessage(byte[] btbs) {
        if (myConnectionManager != null) {
            myConnectionManager.sendToCarAppMessageData(btbs);
        }
    }

    public void sendSetAction(String action) {
        if (myConnectionManager != null) {
            myConnectionManager.setRoateAction(action);
        }
    }

    public void sendLegalAppOn(int appOn) {
        if (myConnectionManager != null) {
            myConnectionManager.sendLegalAppOn(appOn);
        }
    }

    /**
     * Called by the app, not by ConnectionManager, and reported back to the app as
     * notifyConnectSuccess with the same width and height.
     */
    public void setScreenMirrorStart(int w, int h) {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyConnectSuccess(w, h);
        }
    }

    /**
     * Second half of a round trip: receiveScreenCaptureSupport asks LinkManagerCallback, and the
     * app answers through this method, which passes the result on to ConnectionManager.
     */
    public void requestScreenCaptureSupport(boolean support) {
        if (myConnectionManager != null) {
            myConnectionManager.replyScreenCaptureSupport(support);
        }
    }

    public void requestUserScreenCancelPermission() {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyUserCancelScreenPermission();
        }
    }

    @Override
    public void receiveScreenCaptureSupport() {
        if (this.linkManagerCallback != null) {
            this.linkManagerCallback.requestScreenCaptureSupport();
        }
    }

    public void setMirrorActivity(MirrorActivity mirrorActivity) {
        this.mirrorActivity = mirrorActivity;
    }


    /**
     * Clears the same state as resetState, then closes the mirror activity and finally notifies
     * the app. interConnectionCallback is kept, so that last notification still reaches it. A
     * caller holding the old reference then has a null ConnectionManager, and its send methods do
     * nothing.
     */
    @Override
    public void sendUsbDisConnected() {
        if (myConnectionManager != null) {
            myConnectionManager = null;
        }
        if (instance != null) {
            instance = null;
        }
        receiveSetInterface = false;
        receiveStartConnect = false;
        if (mirrorActivity != null) {
            Logger.e("usb disconnected Activity finish()");
            mirrorActivity.destroyMirrorActivity();
        }
        handleUsbDisconnected();
    }

    @Override
    public void receiveMirrorPlayOrPause(String apkName, int playOrPause, int w, int h, int x, int y, int landscapePortrait, String projection, int screenType) {
        if (this.linkManagerCallback != null) {
            this.linkManagerCallback.receiveMirrorPlayOrPause(apkName, playOrPause, w, h, x, y, landscapePortrait, projection, screenType);
        }
    }

    @Override
    public void sendSspHome() {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyChangeInApp();
        }
    }

    @Override
    public void sendSpeechPcmData(byte[] pcmdata, int len) {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifySpeechPcmData(pcmdata, len);
        }
    }

    /**
     * Runs under interfaceLock so it cannot interleave with setInterConnectionCallback; the flag
     * write and the check happen as one step.
     */
    @Override
    public void sendStartConnect() {
        interfaceLock.lock();
        try {
            this.receiveStartConnect = true;
            checkStartConnect("sendStartConnect");
        } finally {
            interfaceLock.unlock();
        }
    }

    // notifies the start only once both the callback is set and the start request has arrived
    private void checkStartConnect(String mothed) {
        // Trace: if setInterConnectionCallback runs first, the flags are true and false, so
        // nothing happens; the later sendStartConnect makes both true and notifyStartConnect
        // fires. The flags stay set, so each later call to either entry point notifies again until
        // a reset.
        Logger.e("checkStartConnect receiveSetInterface:" + receiveSetInterface + ",receiveStartConnect:" + receiveStartConnect
                + ",method:" + mothed);
        if (receiveSetInterface && receiveStartConnect && interConnectionCallback != null) {
            Logger.e("sendStartConnect() interConnectionCallback != null");
            this.interConnectionCallback.notifyStartConnect();
        }
    }

    @Override
    public void sendConnectFail() {
        // State is reset before the app is told, so an app that calls getInstance from
        // notifyConnectFail gets a fresh LinkManager with a new ConnectionManager.
        resetState();
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyConnectFail();
        }
    }

    @Override
    public void sendCustomData(int type, byte[] btData, int len) {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyCustomData(type, btData, len);
        }
    }

    @Override
    public void sendCustomDataStatus(int code) {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifySendCustomDataStatus(code);
        }
    }

    @Override
    public void sendBTinfoAutoConnected(BTInfo btInfo) {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyBTinfoAutoConnected(btInfo);
        }
    }

    @Override
    public void sendHuMsgData(byte[] data) {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyHuMsgData(data);
        }
    }

    @Override
    public void sendAppSendPhoneReady() {
        Logger.e("LinkManager sendAppSendPhoneReady() 1111111111111");
        if (this.interConnectionCallback != null) {
            Logger.e("LinkManager sendAppSendPhoneReady() 22222222222");
            this.interConnectionCallback.notifyAppSendPhoneReady();
        }
    }

    @Override
    public void sendMusicPlayControl() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyMusicPlayControl();
        }
    }

    @Override
    public void sendMusicPlayControlPlay() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyMusicPlayControlPlay();
        }
    }

    @Override
    public void sendMusicPlayControlPause() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyMusicPlayControlPause();
        }
    }

    @Override
    public void sendMusicPrev() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyMusicPrev();
        }
    }

    @Override
    public void sendMusicNext() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyMusicNext();
        }
    }

    @Override
    public void sendMusicMuteContro() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyMusicMuteContro();
        }
    }

    @Override
    public void requestSettingCanDrawOverlays() {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifySettingCanDrawOverlays();
        }
    }

    @Override
    public void sendIsLegal(LegalApp legalApp) {
        if (null != interConnectionCallback) {
            interConnectionCallback.notifyIsLegal(legalApp);
        }
    }

    private void handleUsbDisconnected() {
        if (this.interConnectionCallback != null) {
            this.interConnectionCallback.notifyUsbDisconnected();
        }
    }

    /**
     * Drops the connection manager and the static instance and clears both handshake flags; this
     * object's listeners and stored binder stay as they are.
     */
    private void resetState() {
        if (myConnectionManager != null) {
            myConnectionManager = null;
        }
        if (instance != null) {
            instance = null;
        }
        receiveSetInterface = false;
        receiveStartConnect = false;
    }

}
