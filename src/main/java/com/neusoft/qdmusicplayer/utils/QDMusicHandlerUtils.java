package com.neusoft.qdmusicplayer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread Handler on which the player delivers its listener callbacks.
 */
public class QDMusicHandlerUtils {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
