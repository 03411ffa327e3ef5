/*
 * A lazily created singleton that stores booleans in the private SharedPreferences file
 * "mpreference". The static isTemporaryMute and setTemporaryMute methods read and write the
 * QD_TEMPORARY_MUTE key through it. That key reads as false until it has been set.
 */
package com.neusoft.qdlinkvrsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class LinkUserUtils {
    /**
     * 本地文件保存的文件名称
     */
    public static final String PREFERENCENAME = "mpreference";

    private static LinkUserUtils instance = null;
    private static Gson gson;

    /**
     * The first call creates both the instance and the Gson object; later calls return the same
     * instance.
     */
    public static LinkUserUtils getInstance() {
        if (instance == null) {
            instance = new LinkUserUtils();
        }
        if (gson == null) {
            gson = new Gson();
        }
        return instance;
    }
    private static final String QD_TEMPORARY_MUTE = "QD_TEMPORARY_MUTE";

    /**
     * 播报免打扰 true: 已开启 免打扰 播报 , false: 未开启 免打扰 播报
     */
    public static boolean isTemporaryMute(Context context) {
        return LinkUserUtils.getInstance().getBoolean(context, QD_TEMPORARY_MUTE, false);
    }

    public static void setTemporaryMute(Context context, boolean isTemporaryMute) {
        LinkUserUtils.getInstance().putBoolean(context, QD_TEMPORARY_MUTE, isTemporaryMute);
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes to storage synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public boolean getBoolean(Context context, String key, boolean defvalue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        // A key that has never been stored returns defvalue.
        return sp.getBoolean(key, defvalue);
    }
}
