/*
 * Debounces taps with one timestamp shared by both methods. A call returns false and records the
 * time only when more than 500 ms (isDoubleClick) or 3000 ms (is3Click) has passed since the last
 * accepted call; otherwise it returns true.
 */
package com.neusoft.qdriveauto.friend.chat;

import com.neusoft.qdsdk.log.ChatLog;

public class DoubleCheckUtils {

    private final static int SPACE_TIME = 500;
    public static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        ChatLog.e("DoubleCheckUtils===" + SPACE_TIME);
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        // Rejected calls keep the old time. Accepted at 1000, calls at 1400 and 1450 return true,
        // and one at 1501 returns false.
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick2 = false;
            lastClickTime = currentTime;
        } else {
            isClick2 = true;
        }
        return isClick2;
    }
    public synchronized static boolean is3Click() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime > 1000*3) {
            isClick2 = false;
            lastClickTime = currentTime;
        } else {
            isClick2 = true;
        }
        return isClick2;
    }
}
