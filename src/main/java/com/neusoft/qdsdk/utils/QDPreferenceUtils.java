/*
 * Keeps the SDK's settings and session values in one SharedPreferences file named "mpreference",
 * which every helper opens in private mode (0). The static accessors get the application context
 * from QDContext, call getInstance, and pass one fixed key to an instance helper. Writes use
 * commit, so they block the caller until the disk write finishes and return whether it succeeded.
 * Objects and lists are stored as JSON strings through Gson. Missing values read back as the
 * default passed in, as "" for strings, or as null for JSON objects.
 */
package com.neusoft.qdsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.qdsdk.bean.eventbusbean.OtherLoginBean;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.netty.QDriveNettyClient;

import java.util.List;

public class QDPreferenceUtils {

    /**
     * Created on the first getInstance call. The object holds no preference data of its own,
     * because every helper reopens the same file on each call.
     */
    private static QDPreferenceUtils instance;
    /**
     * Shared by putListData, getListData, putObj and getObj, and null until getInstance has run
     * once. The static accessors always call getInstance first, so this field is set before they
     * use any helper.
     */
    private static Gson gson;

    /**
     * Each key names one entry in the mpreference file. clearInfo removes only LOGIN_SUCCESS,
     * PROVINCE_INDEX, CITY_INDEX and the literal "user_info" key, so values such as TOKEN,
     * USER_ID, USER_GROUP_ID and QD_IP outlast it.
     */
    private static final String QD_HTTP = "QD_HTTP";
    private static final String QD_IP = "QD_IP";
    private static final String QD_DK = "QD_DK";
    private static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    private static final String TEST_VIN = "TEST_VIN";
    private static final String USER_GROUP_ID = "USER_GROUP_ID";
    private static final String USER_GROUP_NAME = "USER_GROUP_NAME";

    private static final String QD_VIN = "QD_VIN";
    private static final String USER_IMEI = "USER_IMEI";
    private static final String TOKEN = "TOKEN";
    private static final String USER_ID = "USER_ID";

    private static final String QD_STATE = "QD_STATE";//app当前运行状态
    private static final String CITY_INDEX = "CITY_INDEX";//城市列表下标
    private static final String PROVINCE_INDEX = "PROVINCE_INDEX";//省份列表下标
    private static final String QD_UUID = "QD_UUID";
    private static final String QD_MUTE = "QD_MUTE";//静音
    private static final String QD_TEMPORARY_MUTE = "QD_TEMPORARY_MUTE";//临时闭麦
    private static final String REQUEST_RECONNECTION = "REQUEST_RECONNECTION";//是否需要进入到重连机制
    private static final String NETTY_FILE_LOG = "NETTY_FILE_LOG";//是否打开netty文件日志
    private static final String SAVE_LOGOUT_BEAN = "SAVE_LOGOUT_BEAN";//保存当前退出状态
    private static final String SERVER_TIME = "SERVER_TIME";//服务器时间

    private static final String OTHER_LOGIN = "OTHER_LOGIN";//异地登录信息

    /**
     * The Gson check runs on every call, not only on the first one.
     */
    public static QDPreferenceUtils getInstance() {
        if (instance == null) {
            instance = new QDPreferenceUtils();
        }
        if (gson == null) {
            gson = new Gson();
        }
        return instance;
    }

    /**
     * Returns 0 when no index was ever saved, so the first entry of the list is the default
     * selection.
     */
    public static int getProvinceIndex() {
        return getInstance().getInt(QDContext.getInstance().getApp(), PROVINCE_INDEX, 0);
    }

    public static int getCityIndex() {
        return getInstance().getInt(QDContext.getInstance().getApp(), CITY_INDEX, 0);
    }

    public static void saveProvinceIndex(int provinceIndex) {
        getInstance().putInt(QDContext.getInstance().getApp(), PROVINCE_INDEX, provinceIndex);
    }

    public static void saveCityIndex(int cityIndex) {
        getInstance().putInt(QDContext.getInstance().getApp(), CITY_INDEX, cityIndex);
    }

    public static boolean isMute() {
        return getInstance().getBoolean(QDContext.getInstance().getApp(), QD_MUTE, false);
    }

    public static void setMute(boolean mute) {
        getInstance().putBoolean(QDContext.getInstance().getApp(), QD_MUTE, mute);
    }

    public static boolean isTemporaryMute() {
        return getInstance().getBoolean(QDContext.getInstance().getApp(), QD_TEMPORARY_MUTE, false);
    }

    public static void setTemporaryMute(boolean temporaryMute) {
        getInstance().putBoolean(QDContext.getInstance().getApp(), QD_TEMPORARY_MUTE, temporaryMute);
    }

    public static boolean isRequestReconnection() {
        return getInstance().getBoolean(QDContext.getInstance().getApp(), REQUEST_RECONNECTION, false);
    }

    public static void setRequestReconnection(boolean requestReconnection) {
        getInstance().putBoolean(QDContext.getInstance().getApp(), REQUEST_RECONNECTION, requestReconnection);
    }

    public static boolean isNettyFileLogOpen() {
        return getInstance().getBoolean(QDContext.getInstance().getApp(), NETTY_FILE_LOG, false);
    }

    public static void setNettyFileLogOpen(boolean nettyFileLogOpen) {
        getInstance().putBoolean(QDContext.getInstance().getApp(), NETTY_FILE_LOG, nettyFileLogOpen);
    }

    public static boolean isLoginSuccess() {
        return getInstance().getBoolean(QDContext.getInstance().getApp(), LOGIN_SUCCESS, false);
    }

    /**
     * Synchronized on the class, so concurrent writes of the login flag run one after another.
     * Writers of other keys do not take this lock.
     */
    public synchronized static void setLoginSuccess(boolean loginSuccess) {
        getInstance().putBoolean(QDContext.getInstance().getApp(), LOGIN_SUCCESS, loginSuccess);
    }

    public static void saveTESTVIN(String vin) {
        getInstance().putString(QDContext.getInstance().getApp(), TEST_VIN, vin);
    }

    public static String getTESTVIN() {
        return getInstance().getString(QDContext.getInstance().getApp(), TEST_VIN);
    }

    public static void saveGroupId(int groupId) {
        getInstance().putInt(QDContext.getInstance().getApp(), USER_GROUP_ID, groupId);
    }

    public static int getGroupId() {
        return getInstance().getInt(QDContext.getInstance().getApp(), USER_GROUP_ID, 0);
    }

    public static void saveGroupName(String groupName) {
        getInstance().putString(QDContext.getInstance().getApp(), USER_GROUP_NAME, groupName);
    }

    public static String getGroupName() {
        return getInstance().getString(QDContext.getInstance().getApp(), USER_GROUP_NAME);
    }

    /**
     * Each key is removed with its own commit, so the four removals are not one atomic step.
     * "user_info" is the key under which UserUtils.setUserInfo stores the serialized user.
     */
    public static void clearInfo() {
        getInstance().removeByKey(QDContext.getInstance().getApp(), LOGIN_SUCCESS);
        getInstance().removeByKey(QDContext.getInstance().getApp(), PROVINCE_INDEX);
        getInstance().removeByKey(QDContext.getInstance().getApp(), CITY_INDEX);
        getInstance().removeByKey(QDContext.getInstance().getApp(), "user_info");
    }

    public static void saveImei(String imei) {
        getInstance().putString(QDContext.getInstance().getApp(), USER_IMEI, imei);
    }

    public static String getImei() {
        return getInstance().getString(QDContext.getInstance().getApp(), USER_IMEI);
    }

    public static void saveLogout(String logoutBean) {
        getInstance().putString(QDContext.getInstance().getApp(), SAVE_LOGOUT_BEAN, logoutBean);
    }

    public static String getLogout() {
        return getInstance().getString(QDContext.getInstance().getApp(), SAVE_LOGOUT_BEAN);
    }

    /**
     * The time is stored as decimal text; for example, 12345 becomes "12345", and getServerTime
     * parses it back.
     */
    public static void saveServerTime(long serverTime) {
        getInstance().putString(QDContext.getInstance().getApp(), SERVER_TIME, String.valueOf(serverTime));
    }

    /**
     * Returns 0 when StringUtils.isEmpty reports the stored text as empty. Otherwise Long.valueOf
     * parses it and throws NumberFormatException if the text is not a whole number.
     */
    public static long getServerTime() {
        String time = getInstance().getString(QDContext.getInstance().getApp(), SERVER_TIME);
        if (StringUtils.isEmpty(time)) {
            return 0;
        }
        return Long.valueOf(time);
    }

    /**
     * A new Gson is made for each call here instead of using the shared field.
     */
    public static void saveOtherLogin(OtherLoginBean loginBean) {
        getInstance().putString(QDContext.getInstance().getApp(), OTHER_LOGIN, new Gson().toJson(loginBean));
    }

    /**
     * getString yields "" when nothing was saved, and Gson's fromJson returns null for empty
     * input, so callers must handle a null result.
     */
    public static OtherLoginBean getOtherLogin() {
        String loginInfo = getInstance().getString(QDContext.getInstance().getApp(), OTHER_LOGIN);
        OtherLoginBean otherLoginBean = new Gson().fromJson(loginInfo, OtherLoginBean.class);
        return otherLoginBean;
    }

    public static void saveUserId(int userId) {
        getInstance().putInt(QDContext.getInstance().getApp(), USER_ID, userId);
    }

    public static int getUserId() {
        return getInstance().getInt(QDContext.getInstance().getApp(), USER_ID, 0);
    }

    public static void saveAppState(int state) {
        getInstance().putInt(QDContext.getInstance().getApp(), QD_STATE, state);
    }

    public static int getAppState() {
        return getInstance().getInt(QDContext.getInstance().getApp(), QD_STATE, 0);
    }

    public static void saveToken(String token) {
        getInstance().putString(QDContext.getInstance().getApp(), TOKEN, token);
    }

    /**
     * Any value that StringUtils.isEmpty flags is turned into "", so callers receive a string
     * rather than null.
     */
    public static String getToken() {
        String token = getInstance().getString(QDContext.getInstance().getApp(), TOKEN);
        if (StringUtils.isEmpty(token)) {
            return "";
        }
        return token;
    }

    public static void saveNettyIP(String ip) {
        getInstance().putString(QDContext.getInstance().getApp(), QD_IP, ip);
    }

    /**
     * Falls back to QDriveNettyClient.NETTY_HOST until an address has been saved. getNettyDK does
     * the same with NETTY_PORT, passing it as the getInt default.
     */
    public static String getNettyIP() {
        String ip = getInstance().getString(QDContext.getInstance().getApp(), QD_IP);
        if (StringUtils.isEmpty(ip)) {
            return QDriveNettyClient.NETTY_HOST;
        }
        return ip;
    }

    public static void saveNettyDK(int dk) {
        getInstance().putInt(QDContext.getInstance().getApp(), QD_DK, dk);
    }

    public static int getNettyDK() {
        return getInstance().getInt(QDContext.getInstance().getApp(), QD_DK, QDriveNettyClient.NETTY_PORT);
    }

    /**
     * commit writes to disk before it returns; its boolean result tells whether the write
     * succeeded.
     */
    public boolean putInt(Context ctx, String key, int value) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public int getInt(Context ctx, String key, int defValue) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        return settings.getInt(key, defValue);
    }

    /**
     * A missing key yields "", never a default chosen by the caller.
     */
    public String getString(Context ctx, String key) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        return settings.getString(key, "");
    }

    public boolean putString(Context ctx, String key, String value) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean getBoolean(Context ctx, String key, boolean defValue) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        return settings.getBoolean(key, defValue);
    }

    /**
     * The whole list is written as one JSON string under the key, replacing any earlier list.
     */
    public <T> boolean putListData(Context ctx, String key,
                                   List<T> datas) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        SharedPreferences.Editor editor = settings.edit();
        String strJson = gson.toJson(datas);
        editor.putString(key, strJson);
        return editor.commit();
    }

    /**
     * The raw TypeToken carries the full generic type, so Gson can build the right element class.
     * A missing key reads as "", which Gson turns into null, not an empty list.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getListData(Context ctx, String key,
                                   TypeToken type) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        String strJson = settings.getString(key, "");
        List<T> dataList = gson.fromJson(strJson, type.getType());
        return dataList;
    }

    public boolean putObj(Context ctx, String key, Object obj) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, gson.toJson(obj));
        return editor.commit();
    }

    /**
     * Returns null when nothing is stored. Otherwise it returns an object of cls that the caller
     * must cast, as UserUtils.getUserInfo does.
     */
    public Object getObj(Context ctx, String key, Class<?> cls) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        String strJson = settings.getString(key, "");
        if (TextUtils.isEmpty(strJson))
            return null;
        return gson.fromJson(strJson, cls);
    }

    /**
     * The commit result is ignored, so a failed removal goes unnoticed.
     */
    public void removeByKey(Context ctx, String key) {
        SharedPreferences settings = ctx.getSharedPreferences(
                "mpreference", 0);
        settings.edit().remove(key).commit();
    }

}
