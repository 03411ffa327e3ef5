/*
 * Logs Netty messages at error level, under the tag netty-log or a given tag, and only while the
 * public DEBUG flag is true.
 */
package com.neusoft.qdsdk.log;

import android.util.Log;

public class NTLog {

	public static final String TAG = "netty-log";
	/**
	 * Off by default; any code can set it at runtime to turn every method here on.
	 */
	public static boolean DEBUG = false; //用于修改log

	public static void e(String msg) {
		if (DEBUG)
			Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, msg);
	}

	public static void e(String msg, Throwable tr) {
		if (DEBUG)
			Log.e(TAG, msg, tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG)
			Log.e(tag, msg, tr);
	}
}
