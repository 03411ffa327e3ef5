package com.neu.ssp.mirror.screencap.utils;

import android.util.Log;

/**
 * Log of the screen capture library.
 */
public class LogUtils {
    private static final String TAG = "MiScreenCapture";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
