/*
 * Provides one shared Gson, reached through getInstance(), for turning objects into JSON text and
 * JSON text back into a single bean, a typed list or string-keyed maps. The list parsers work
 * element by element, so each array entry is converted with the requested class, while the map
 * parsers rely on a TypeToken to describe the target shape.
 */
package com.neusoft.sdk.wangyilibinter.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    /**
     * The JVM initializes this holder class once, on the first getInstance() call, so every caller
     * shares one GsonUtil without any locking.
     */
    private static class GsonUtilInstance{
        private final static GsonUtil instance = new GsonUtil();
    }
    private Gson gson = null;

    private GsonUtil() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static GsonUtil getInstance() {
        return GsonUtilInstance.instance;
    }

    public String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }
    public <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }
    /**
     * Returns null when Gson yields no array, for example for an empty string; otherwise each
     * element is converted with cls, so "[{…},{…}]" gives a list of two.
     */
    public <T> List<T> gsonToList(String gsonString,Class<T> cls){
        List<T> list = null ;
        if (gson != null) {
            JsonArray array = gson.fromJson(gsonString, JsonArray.class);
            if (array != null) {
                list = new ArrayList<>();
                for (final JsonElement elem : array) {
                    list.add(gson.fromJson(elem, cls));
                }
            }
        }
        return list;
    }

    /**
     * Uses its own Gson and a JsonParser instead of the shared field; getAsJsonArray throws
     * IllegalStateException when the text is not an array, and "[]" gives an empty list, so a
     * returned list is never null.
     */
    public <T> List<T> jsonToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }
    /**
     * 转成list 泛型在声明的时候需要初始化
     */
    public  <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is erased at runtime, so the TypeToken only fixes the List and Map shape; the
            // value objects take whatever types Gson picks from the JSON itself.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 转成map 的
     */
    public  <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

}
