/*
 * Listener the app implements to receive link events from LinkManager, which calls every method
 * here only while a callback is registered. Most calls relay ConnectManagerCallback events;
 * notifyConnectSuccess and notifyUserCancelScreenPermission are triggered by the app's own calls
 * into LinkManager.
 */
package com.neusoft.interconnection.connectmanager;

import com.neusoft.interconnection.linkconnection.newmessage.bean.BTInfo;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LegalApp;

public interface InterConnectionCallback {
    void notifyMusicPlayControlPause();
    void notifyConnectSuccess(int width,int height);
    void notifySendCustomDataStatus(int code);
    void notifyConnectFail();
    void notifyUsbDisconnected();
    /**
     * Fired only after both setInterConnectionCallback and sendStartConnect have happened.
     */
    void notifyStartConnect();
    void notifyUserCancelScreenPermission();
    void notifyChangeInApp();
    void notifySpeechPcmData(byte[] audio,int len);
    void notifyCustomData(int dataType, byte[] data,int len);
    void notifyMusicPlayControl();
    void notifyMusicNext();
    void notifyMusicPrev();
    void notifyMusicMuteContro();
    void notifyMusicPlayControlPlay();

    void notifyBTinfoAutoConnected(BTInfo btInfo);
    void notifyHuMsgData(byte[] acceptbytemessage);
    void notifySettingCanDrawOverlays();
    void notifyAppSendPhoneReady();
    void notifyIsLegal(LegalApp legalApp);

}
