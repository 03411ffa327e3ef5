/*
 * Stores and reads typed values in a single private SharedPreferences file. It picks the typed
 * setter or getter from the runtime class of the value or of the default. String keys for stored
 * settings and route-calculation options are declared alongside.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存与获取简单的持久化数据（SharedPreferences）
 */

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "Q_DRIVE_SHARE_DATE";

    public static final String KEY_TRAFFIC = "KEY_TRAFFIC";

    public static final String KEY_DAY_NIGHT = "KEY_DAY_NIGHT";
    /**
     * 简易键值对保存
     */
    public static void setParam(Context context, String key, Object value) {
        // The type comes from the value's simple class name, so the value must not be null. Any
        // type other than String, Integer, Boolean, Float or Long writes nothing, though apply
        // still runs. apply updates memory at once and writes to disk in the background.
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * 根据key，获取value
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default's class chooses the getter, and the default is returned when the key is
        // absent; passing 0 reads an int and returns an Integer. Unsupported default types give
        // null. SharedPreferences throws ClassCastException if the key holds a different stored
        // type.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        // Removes every key in this file.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * 清除key值
     */
    public static void clearAll(Context context, String key) {
        // Removes only the given key; all other keys are kept.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }



    public static final String KEY_NAVI_VOICE_TYPE = "KEY_NAVI_VOICE_TYPE";

    /**
     * An inner, non-static class that only holds option keys. Its constants are compile-time
     * strings, so they can be read without an instance.
     */
    public class RouteCalcCondition{
        public final static String CALC_AVOID_HIGH_SPEED_CONDITION = "CALC_AVOID_HIGH_SPEED_CONDITION";
        public final static String CALC_CONGESTION_CONDITION = "CALC_CONGESTION_CONDITION";
        public final static String CALC_HIGH_SPEED_CONDITION = "CALC_HIGH_SPEED_CONDITION";
        public final static String CALC_CHARGES_CONDITION = "CALC_CHARGES_CONDITION";
    }
}
