/*
 * Writes each message at error level under the tag SPLog, with no flag check.
 */
package com.neusoft.qdsdk.log;

import android.util.Log;

/**
 * SP消息日志类
 */
public class SPLog {

    private static final String TAG = "SPLog";

    public static void e(String value) {
        Log.e(TAG, value);
    }
}
