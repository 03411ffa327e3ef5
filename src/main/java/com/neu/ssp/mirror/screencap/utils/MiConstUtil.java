package com.neu.ssp.mirror.screencap.utils;

/**
 * Shared broadcast actions, intent extra keys and numeric values for screen mirroring.
 * SecondDisplay only compares the capture type against the RGB565 value, so the three capture type
 * values must stay distinct. STEP_LENGTH (512) is the byte offset MiUtil adds before the first
 * RGB565 pixel. VALUE_APP_PORTAIT_OR_LANDSCAPE is a mutable static shared across the process, not
 * a constant.
 */
public class MiConstUtil {

    /** Broadcast event, network connectivity changed. */
    public static final String EVENT_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /** Client is connected. */
    public static final String EVENT_CONNECTED = "com.neu.ssp.mirror.client.CONNECTED";

    /** Client is disconnected. */
    public static final String EVENT_DISCONNECTED = "com.neu.ssp.mirror.client.DISCONNECTED";

    /** Start mirror event. */
    public static final String EVENT_START_MIRROR = "com.neu.ssp.mirror.client.START_MIRROR";

    /** Start mirror form car event. */
    public static final String EVENT_START_MIRROR_FROM_CAR =
            "com.neu.ssp.mirror.client.START_MIRROR_FROM_CAR";

    /** Receive mirror header event. */
    public static final String EVENT_RECEIVE_MIRROR_HEADER =
            "com.neu.ssp.mirror.server.MIRROR_HEADER";

    /** Stop mirror event. */
    public static final String EVENT_STOP_MIRROR = "com.neu.ssp.mirror.client.STOP_MIRROR";

    /** Mirror device disconnected event. */
    public static final String EVENT_MIRROR_DEVICE_DISCONNECTED =
            "mirror.device_disconnected";

    /** Prepare mirror event. */
    public static final String EVENT_PREPARE_MIRROR = "EVENT.PREPARE.MIRROR";

    /** Prepare mirror socket event. */
    public static final String EVENT_PREPARE_MIRROR_SOCKET =
            "EVENT.PREPARE.MIRROR.SOCKET";

    /** Client suspend mirror. */
    public static final String EVENT_MIRROR_PAUSED = "event.mirror.paused";

    /** Client replay mirror. */
    public static final String EVENT_MIRROR_REPLAY = "event.mirror.replay";

    /** Message custom. Prepare virtual display for mirror. */
    public static final String EVENT_PREPARE_VIRTUAL_DISPLAY =
            "com.neu.ssp.mirror.client.PREPARE_VIRTUAL_DISPLAY";

    /** Release virtual display for mirror. */
    public static final String EVENT_RELEASE_VIRTUAL_DISPLAY =
            "com.neu.ssp.mirror.client.RELEASE_VIRTUAL_DISPLAY";

    /** Redraw float view. */
    public static final String EVENT_REDRAW_FLOAT_VIEW =
            "com.neu.ssp.mirror.client.REDRAW_FLOAT_VIEW";

    /**
     * Socket closed.
     */
    public static final String EVENT_CLIENT_SERVERSOCKET_CLOSED =
            "client.server.socket.closed";

    // ------------------------------EXTRA DATA KEYS------------------------------/
    /** Extra client screen height. */
    public static final String EXTRA_DATA_CLIENT_HEIGHT = "CLIENT_HEIGHT";

    /** Extra client screen width. */
    public static final String EXTRA_DATA_CLIENT_WIDTH = "CLIENT_WIDTH";

    /** Extra client screen cap type. */
    public static final String EXTRA_DATA_CLIENT_SCREEN_CAP_TYPE =
            "CLIENT_SCREEN_CAP_TYPE";

    /** Extra client presentation type. */
    public static final String EXTRA_DATA_CLIENT_PRESENTATION_TYPE =
            "CLIENT_PRESENTATION_TYPE";

    /** Extra bit rate. */
    public static final String EXTRA_DATA_CLIENT_BITRATE = "CLIENT_BITRATE";

    /** Extra frame rate. */
    public static final String EXTRA_DATA_CLIENT_FRAME_RATE = "CLIENT_FRAME_RATE";

    /** Extra frame key- interval for gop. */
    public static final String EXTRA_DATA_CLIENT_FRAME_INTERVAL =
            "CLIENT_FRAME_INTERVAL";

    /** Extra data for key frame bit. */
    public static final String EXTRA_DATA_CLIENT_FRAME_BIT =
            "CLIENT_FRAME_BIT";

    // ------------------------------VALUE------------------------------/
    /** Value, screen cap H264 type. */
    public static final int VALUE_SCREEN_CAP_TYPE_H264 = 983041;

    /** Value, screen cap RGB565 type. */
    public static final int VALUE_SCREEN_CAP_TYPE_RGB565 = 983042;

    /** Value, screen cap JPEG type. */
    public static final int VALUE_SCREEN_CAP_TYPE_JPEG = 983043;
    /** Value, screen cap NORMAL display on. */
    public static final int VALUE_SCREEN_CAP_PRESENTATION_TYPE_ON = 983057;

    /** Value, screen cap NORMAL 显示关闭. */
    public static final int VALUE_SCREEN_CAP_PRESENTATION_TYPE_OFF = 983058;

    /** 屏幕方向竖屏. */
    public static final int VALUE_SCREEN_ORIENTATION_PORTRAIT = 0;
    /** 屏幕方向横屏. */
    public static final int VALUE_SCREEN_ORIENTATION_LANDSCAPE = 1;

    /** 权限请求返回码. */
    public static final int EVENT_SCREEN_CAPTURE_ACT_RES_CODE = 123;

    /** Step length 512. */
    public static final int STEP_LENGTH512 = 512;

    /**
     * MiUtil's RGB565 writer reads STEP_LENGTH, not this value or STEP_LENGTH512, so changing
     * either leaves the pixel offset where it is.
     */
    public static final int STEP_LENGTH48 = 48;
    /**
     * 当前应用方向，用于截屏方向改变.
     */
    public static int VALUE_APP_PORTAIT_OR_LANDSCAPE;

    /** 对齐的长度. */
    public static final int STEP_LENGTH = 512;
}
