/*
 * Writes each push message at error level under the tag PushLog.
 */
package com.neusoft.qdsdk.log;

import android.util.Log;

/**
 * 推送消息log类
 */
public class PushLog {
    
    private static final String TAG = "PushLog";
    
    public static void e(String value) {
        Log.e(TAG, value);
    }
}
