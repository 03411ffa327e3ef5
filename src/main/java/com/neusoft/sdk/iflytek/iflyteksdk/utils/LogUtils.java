/*
 * Wraps android.util.Log under one tag, behind a single on/off switch.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.utils;

import android.util.Log;

/**
 * Log of the speech SDKs, tag "SpeechSDK"; silent until enableLog(true).
 */
public class LogUtils {

    private static final String TAG = "SpeechSDK";
    /**
     * Static, so enableLog affects every caller of e and d at once.
     */
    private static boolean enabled = false;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void e(String msg) {
        if (enabled) {
            // String.valueOf turns a null msg into the text null before it reaches Log.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
