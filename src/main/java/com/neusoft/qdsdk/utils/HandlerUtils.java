/*
 * A Handler on the main looper shows toasts, sets speech flags and runs a repeating update loop
 * driven by carTeamMsg and needGPS. runOnUiThread posts work to the same handler.
 */
package com.neusoft.qdsdk.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.speak.Speak;

public class HandlerUtils {

    public static String carTeamMsg = "";
    public static boolean needGPS = false;
    public static final int SHOW_TOAST = 100000;
    public static final int MIN_SPEAK = 100001;
    public static final int UPDATE_GPS = 100002;
    public static final int INIT_SPEAK = 100003;
    /**
     * Created when the class loads, so QDContext must already hold the application when this class
     * is first used.
     */
    private static Handler handler = new Handler(QDContext.getInstance().getApp().getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            /**在这里可以进行UI操作*/
            switch (msg.what)
            {
                case SHOW_TOAST:
                    QDToastUtils.showToast(String.valueOf(msg.obj));
                    break;

                // Only sets the flag; the wait comes from whoever sends MIN_SPEAK with a delay.
                case MIN_SPEAK://说话最短时间
                    Speak.enoughMinTime = true;
                    break;
                case UPDATE_GPS:
                    // While needGPS is true, the loop reschedules itself every 5 s when carTeamMsg
                    // is set and every 1 s while it is empty. When needGPS is false and a message
                    // is set, the message is cleared and nothing more is queued.
                    if (!TextUtils.isEmpty(carTeamMsg)) {
                        if (needGPS) {
                            handler.sendEmptyMessageDelayed(UPDATE_GPS, 5 * 1000);
                            sendHeadPortrait(carTeamMsg);
                        } else {
                            carTeamMsg = "";
                        }
                    } else {
                        if (needGPS) {
                            handler.sendEmptyMessageDelayed(UPDATE_GPS, 1000);
                        }
                    }
                    break;
                case INIT_SPEAK:
                    Speak.getInstance().joinTrip();
                    Speak.getInstance().releaseMIC();
                    break;
            }

        }
    };

    public static Handler getHandler() {
            return handler;
        }
    private static void sendHeadPortrait(String carTeamMsg) {
    }
    public static void runOnUiThread(Runnable runnable) {
        // Runs the runnable on the main thread through the shared handler.
        getHandler().post(runnable);
    }
}
