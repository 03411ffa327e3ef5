/*
 * Shared constants for the interconnection package: a server name, notification and channel
 * settings, broadcast and intent keys, and a static cache reference.
 */
package com.neusoft.qdriveauto.interconnection;

import com.neusoft.qdrivezeusbase.utils.ACache;

public class MConstants {
    public final static String VALUE_INTERGRATOR_SERVER = "IntegratorServer";

    /**
     * Not final, so it can be reassigned at run time.
     */
    public static int notificationId = 32306;
    public static String CHANNEL_ONE_ID = "com.neusoft.qdrive.notifation.channelid.auto";
    public static String CHANNEL_ONE_NAME = "Com Neusoft Qdrive Channel One Auto";

    /**
     * Null until some code assigns it; callers must not read it earlier.
     */
    public static ACache aCache;

    public static class BroadCastKey {
        public final static String WIFI_DISCONNECT = "wifi_disconnect";
        public final static String EXIT_APP = "exit_app";
        public final static String CONNECT_CAR = "connect_car";
    }

    public static class IntentKey {
        public final static String WIFI_CONNECT = "wifi_connect";
    }
}
