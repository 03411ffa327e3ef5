package com.neusoft.interconnection;

import android.content.Context;

import com.neusoft.interconnection.connectmanager.InterConnectionCallback;
import com.neusoft.interconnection.connectmanager.LinkManager;
import com.neusoft.interconnection.linkconnection.ConnectionManager;
import com.neusoft.interconnection.utils.LinkConfig;

/**
 * What the app calls of the link SDK. startConnectionLink joins the app's listener to the current
 * LinkManager; the other calls act on that LinkManager and do nothing before it.
 */
public class ConnectionLinkManager {
    private static ConnectionLinkManager instance;
    private LinkManager linkManager;

    private ConnectionLinkManager() {
    }

    public static synchronized ConnectionLinkManager getInstance() {
        if (instance == null) {
            instance = new ConnectionLinkManager();
        }
        return instance;
    }

    public void startConnectionLink(Context context, InterConnectionCallback callback) {
        linkManager = LinkManager.getInstance(context);
        linkManager.setInterConnectionCallback(callback);
    }

    public void setRotateScreenServiceAction(String action) {
        if (linkManager != null) {
            linkManager.sendSetAction(action);
        }
    }

    /**
     * The phone ends the link: it stops receiving and closes the USB accessory. After the car has
     * gone, the session is already torn down and this does nothing.
     */
    public void disConnectedLink() {
        ConnectionManager connectionManager = linkManager == null ? null : linkManager.getMyConnectionManager();
        if (connectionManager != null) {
            connectionManager.closeConnect();
        }
    }

    public void replyToCarAutoBTConnectedState(int state) {
        if (linkManager != null) {
            linkManager.sendToCarAutoBTConnectedState(state);
        }
    }

    /** Asks the car to send its microphone's PCM. */
    public void replySpeechStatusControlStart() {
        if (linkManager != null) {
            linkManager.sendSpeechStatusControlStart();
        }
    }

    public void replySpeechStatusControlStop() {
        if (linkManager != null) {
            linkManager.sendSpeechStatusControlStop();
        }
    }

    /** -1 while no link is up, 0 USB, 1 Wi-Fi. */
    public static int getCurrentLinkMode() {
        return LinkConfig.getInstance().getCurrentLinkMode();
    }

    /** Id of the mirror service's foreground notification. */
    public static void setNotificationId(int notificationId) {
        LinkConfig.notificationId = notificationId;
    }
}
