package com.neusoft.interconnection.utils;

import android.util.Log;

/**
 * Log of the link SDK.
 */
public class Logger {
    private static final String TAG = "QDLink";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
