/*
 * Logs debug, info and error messages under one fixed tag; enableLog switches all three levels off
 * or on together.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "QDrive";

    /**
     * Starts true, so logging stays on until enableLog(false) is called.
     */
    private static boolean isLog = true;

    public static void enableLog(boolean enable) {
        isLog = enable;
    }

    public static void d(String msg) {
        if (isLog) {
            // String.valueOf logs a null message as the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
