package com.neusoft.interconnection.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams of the current link, shared by the transports that open them and ConnectionManager that
 * reads and writes them: the USB accessory pair (conn*) and the Wi-Fi socket pair (wifi*).
 */
public class ConnConstant {
    public static volatile InputStream connFileInputStream;
    public static volatile OutputStream connFileOutputStream;
    public static volatile InputStream wifiInputStream;
    public static volatile OutputStream wifiOutputStream;
    public static volatile BufferedOutputStream wifiBufferedOutputStream;
    /** Set once the main page hands its view to ScreenCaptureManager. */
    public static volatile boolean mainIsCreate = false;

    /**
     * The app's version name, sent to the car as the phone's Version.
     */
    public static String packageName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
