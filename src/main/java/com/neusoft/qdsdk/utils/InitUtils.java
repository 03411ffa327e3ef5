/*
 * Sets up and tears down the SDK's process-wide state through shared singletons and preferences.
 * init runs the full startup in order: it stores the Application and HTTP helper, drops a saved
 * user that has no token, resets group and login flags, opens the LitePal database, starts the
 * Netty connection and the push service, and launches the background connectivity probe. exitApp
 * writes app state 0, and mainActivityInit then redoes the connection reset only when it finds
 * that 0.
 */
package com.neusoft.qdsdk.utils;

import android.app.Application;
import android.content.Intent;

import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.push.PushService;
import com.neusoft.qdsdk.rxjava.BaseChatHttp;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class InitUtils {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static InitUtils initUtils = new InitUtils();

    public static InitUtils getInstance() {
        return initUtils;
    }


    public void init(Application application, BaseChatHttp baseChatHttp) {
        // Must come first because later steps read the Application back through QDContext, for
        // example MAppUtil.isRun in the probe loop.
        QDContext.getInstance().setApp(application);
        // Has to be set before isOnline on the last line, because the probe thread calls
        // requestHttp on this helper.
        NetworkUtils.setBaseChatHttp(baseChatHttp);
        if (UserUtils.getInstance().getUserInfo() != null && StringUtils.isEmpty(UserUtils.getToken())) {
            UserUtils.getInstance().removeUser();
        }
        // State 1 keeps the NetworkUtils probe loop running, and state 0 makes it stop.
        MAppUtil.setAppState(1);
        UserUtils.getInstance().setGroupID(0);
        QDPreferenceUtils.setLoginSuccess(false);
        QDPreferenceUtils.setRequestReconnection(false);
        // LitePal is initialized with the context before Connector.getDatabase opens the database.
        LitePal.initialize(application);
        Connector.getDatabase();
        QDriveNettyClient.getInstance().setNettyLife();
        QDriveNettyClient.getInstance().connect();
        application.startService(new Intent(application, PushService.class));
        // Only schedules the probe loop on a pool thread and returns at once.
        NetworkUtils.isOnline();
    }

    public void mainActivityInit() {
        if (UserUtils.getInstance().getUserInfo() != null && StringUtils.isEmpty(UserUtils.getToken())) {
            UserUtils.getInstance().removeUser();
        }
        // Only exitApp writes 0 here, so a plain restart of the main screen without an exit skips
        // the reconnect.
        if (MAppUtil.getAppState() == 0) {
            UserUtils.getInstance().setGroupID(0);
            QDPreferenceUtils.setLoginSuccess(false);
            QDPreferenceUtils.setRequestReconnection(false);
            QDriveNettyClient.getInstance().setNettyLife();
            QDriveNettyClient.getInstance().connect();
            MAppUtil.setAppState(1);
        }
    }

    public void exitApp() {
        MAppUtil.setAppState(0);
        UserUtils.getInstance().setGroupID(0);
        QDPreferenceUtils.setLoginSuccess(false);
        QDPreferenceUtils.setRequestReconnection(false);
    }

    public void tt() {
    }


    public void initQDToast(ToastInterface toastInterface) {
        QDToastUtils.getInstance().setToastInterface(toastInterface);
    }


}
