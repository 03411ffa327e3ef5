/*
 * Writes error-level messages under the tag NetLog, or under Netty_link_qd through e_link.
 */
package com.neusoft.qdsdk.log;

import android.util.Log;

/**
 * 网络提示日志类
 */
public class NetLog {

    private static final String TAG = "NetLog";

    public static void e(String value) {
        Log.e(TAG, value);
    }


    public static void e_link(String value) {
        Log.e("Netty_link_qd", value);
    }
}
