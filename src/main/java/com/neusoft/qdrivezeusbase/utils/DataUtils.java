/*
 * Converts org.json trees into plain Java collections, and formats distances, durations, dip sizes
 * and byte counts for display. JsonObject2HashMap and JsonArray2HashMap call each other
 * recursively, so nested objects become HashMaps and nested arrays become Lists at any depth. Leaf
 * values are kept as org.json returns them. The distance and time formatters append unit suffixes
 * from the app's string resources, which is why they take a Context.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.content.Context;

import com.neusoft.qdrivezeusbase.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：数据处理工具类
 */

public class DataUtils {

    /**
     * JSONObject转换为HashMap
     */
    public static HashMap<String, Object> JsonObject2HashMap(JSONObject aJSONObject) {
        // A JSONException on a key is printed and that key is left out of the result. Leaf values
        // are also printed to standard output.
        HashMap<String, Object> map = new HashMap<String, Object>();
        String key1 = "";
        for (Iterator<String> iterator = aJSONObject.keys(); iterator.hasNext(); ) {
            key1 = iterator.next();
            try {
                if (aJSONObject.get(key1) instanceof JSONObject) {
                    map.put(key1, JsonObject2HashMap((JSONObject) aJSONObject.get(key1)));
                } else if (aJSONObject.get(key1) instanceof JSONArray) {
                    map.put(key1, JsonArray2HashMap((JSONArray) aJSONObject.get(key1), map));
                } else {
                    System.out.println("key1:" + key1 + "----------jo.get(key1):" + aJSONObject.get(key1));
                    map.put(key1, aJSONObject.get(key1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * JSONArray转换为HashMap
     */
    public static List<Object> JsonArray2HashMap(JSONArray aJSONArray, HashMap<String, Object> map) {
        // Keeps element order. The map argument is only handed on to nested array calls.
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < aJSONArray.length(); i++) {
            try {
                if (aJSONArray.get(i) instanceof JSONObject) {
                    list.add(JsonObject2HashMap((JSONObject) aJSONArray.get(i)));
                } else if (aJSONArray.get(i) instanceof JSONArray) {
                    list.add(JsonArray2HashMap((JSONArray) aJSONArray.get(i), map));
                } else {
                    list.add(aJSONArray.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 格式化距离
     */
    public static String formatDistance(int distance, Context context) {
        StringBuffer buffer = new StringBuffer();
        // Below 1000 the whole number of metres is shown. From 1000 up, integer division by 100
        // truncates before the division by 10f, giving kilometres with one decimal rounded down:
        // 1999 becomes 19 and then 1.9.
        if (distance < 1000) {
            buffer.append(distance);
            buffer.append(context.getResources().getString(R.string.text_m));
        } else {
            buffer.append(distance / 100 / 10f);
            buffer.append(context.getResources().getString(R.string.text_km));
        }
        return buffer.toString();
    }

    /**
     * 格式化时间
     */
    public static String formatTime(int second, Context context) {
        return formatTime(second, context, false);
    }

    /**
     * 格式化时间
     */
    public static String formatTime(int second, Context context, boolean isShortDescribe) {
        // Picks the largest fitting unit. Under 60 seconds shows seconds, and under 60 minutes
        // shows whole minutes with leftover seconds dropped. Anything longer shows hours plus any
        // remaining minutes: 3725 gives minute 62, so hour 1 and minute2 2. With isShortDescribe,
        // minutes are kept only below two hours, so 7325 shows just 2 hours.
        StringBuffer buffer = new StringBuffer();

        if (second < 60) {
            buffer.append(second);
            buffer.append(context.getResources().getString(R.string.text_second));
        } else {
            int minute = second / 60;
            if (minute < 60) {
                buffer.append(minute);
                buffer.append(context.getResources().getString(R.string.text_minute));
            } else {
                int minute2 = minute % 60;
                int hour = minute / 60;

                buffer.append(hour);
                buffer.append(context.getResources().getString(R.string.text_hour));

                if (isShortDescribe) {
                    if (minute2 > 0 && hour < 2) {
                        buffer.append(minute2);
                        buffer.append(context.getResources().getString(R.string.text_minute));
                    }
                } else {
                    if (minute2 > 0) {
                        buffer.append(minute2);
                        buffer.append(context.getResources().getString(R.string.text_minute));
                    }
                }
            }
        }

        return buffer.toString();
    }

    /**
     * 描述：dip转px
     */
    public static int dip2px(Context context, float dipValue) {
        // A null context gives 0. Adding 0.5 before the int cast rounds positive values to the
        // nearest integer: 3 dip at density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
        if(context==null)return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    public static String sizeFormat(long size) {
        // Divides the bytes by 1024 twice to get megabytes and shows one decimal, so 1572864 gives
        // 1.5. DecimalFormat rounds HALF_EVEN by default.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format((float) size / 1024 / 1024);
    }
}
