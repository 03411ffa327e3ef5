/*
 * Writes each message at error level to the Android log under the tag ChatLog.
 */
package com.neusoft.qdsdk.log;

import android.util.Log;

/**
 * log日志类
 */
public class ChatLog {

    private static final String TAG = "ChatLog";

    public static void e(String value) {
        Log.e(TAG, value);
    }
}
