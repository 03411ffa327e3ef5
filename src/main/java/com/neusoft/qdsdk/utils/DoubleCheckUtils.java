/*
 * Debounces repeated taps by comparing the current time with one shared lastClickTime, returning
 * true when a call comes too soon.
 */
package com.neusoft.qdsdk.utils;

import com.neusoft.qdsdk.log.ChatLog;

/**
 * 防双击快点
 *
 */
public class DoubleCheckUtils {
    private static final int SPACE_TIME = 500;

    /**
     * Both checks share this field, so a tap accepted by either one restarts the window for the
     * other.
     */
    public static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        ChatLog.e("DoubleCheckUtils===500");
        boolean result=true;
        long currentTime = System.currentTimeMillis();
        // Example: a call 300 ms after the last accepted one returns true and leaves lastClickTime
        // unchanged.
        if (currentTime - lastClickTime > SPACE_TIME) {
            lastClickTime = currentTime;
            result = false;
        }else {
            result = true;
        }
        return result;
    }
    public synchronized static boolean is3Click() {
        boolean result=true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 3000) {
            lastClickTime = currentTime;
            result = false;
        }else {
            result = true;
        }
        return result;
    }


}
