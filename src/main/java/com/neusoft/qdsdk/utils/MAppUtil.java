/*
 * Static holder for SDK-wide flags, plus helpers for avatar drawables and device information.
 * Avatar images are mipmap resources named "w" plus an index, looked up in the Application stored
 * in QDContext. The app-state value is read from and written to QDPreferenceUtils rather than kept
 * in a field here.
 */
package com.neusoft.qdsdk.utils;

import android.content.Context;
import android.os.Build;

import com.neusoft.qdsdk.bean.locationbean.HeadBean;
import com.neusoft.qdsdk.common.QDContext;

import java.util.ArrayList;
import java.util.List;

public class MAppUtil {

    public static boolean MAINFRAGMENT_HASINIT = false;//记录首页配置加载情况

    public static boolean SYNC_HASSENT = false;//记录是否已经发送VPR自动通讯录同步命令

    //记录通讯录同步情况(个人/群组通讯录)
    public static boolean SYNC_FINISH;
    public static int SYNC_TYPE = 0;

    // 记录是否静音
    public static boolean MUTE;

    public static boolean needSendLogin = true;

    // 临时的静音状态
    public static boolean INTERIM_MUTE = false;

    public static boolean isCalling = false;

    //消息推送类型
    public static int PUSH_TYPE;

    /**
     * Index 0 resolves straight to "w0". Indices 1 to 10 take entry local-1 of the list, so local
     * 3 gives list index 2, which was built from getRes(3). Any other value throws
     * IndexOutOfBoundsException.
     */
    public static int getLocationHead(int local) {
        int res;
        if (local == 0) {
            res = getRes(local);
        } else {
            res = getHeadPicList().get(local - 1).getHeadRes();
        }
        return res;
    }

    public static List<HeadBean> getHeadPicList() {
        List<HeadBean> list = new ArrayList<>();
        // Requires a stored user, because getUserInfo is dereferenced without a check.
        int headNum = UserUtils.getInstance().getUserInfo().getHeadPortraitNum();
        for (int i = 1; i < 11; i++) {
            // Builds ten entries numbered 1 to 10, and flags the one whose number equals the
            // user's headPortraitNum.
            HeadBean headBean = new HeadBean(i, i == headNum, getRes(i));
            list.add(headBean);
        }
        return list;
    }

    public static int getRes(int local) {
        Context ctx = QDContext.getInstance().getApp();
        String itemLayoutRes = "w" + local;
        // getIdentifier returns 0 when no mipmap with that name exists.
        return ctx.getResources().getIdentifier(itemLayoutRes, "mipmap", ctx.getPackageName());
    }

    public static String getSystemModel() {
        String systemModel;
        // Falls back to a fixed label when the device reports an empty model string.
        if (StringUtils.isEmpty(android.os.Build.MODEL)) {
            systemModel = "Android设备";
        } else {
            systemModel = android.os.Build.MODEL;
        }
        return systemModel;
    }

    public static String getSystemVersion() {
        String systemVersion = android.os.Build.VERSION.RELEASE;
        return systemVersion;
    }


    /**
     * 判断当前应用是否在运行中
     */
    public static boolean isRun() {
        // The app counts as running only while an Application is stored in QDContext, and the
        // probe loop uses this as its exit test.
        if (QDContext.getInstance().getApp() == null) {
            return false;
        }
        return true;
    }


    public static int getAppState() {
        return QDPreferenceUtils.getAppState();
    }

    public static void setAppState(int appState) {
        QDPreferenceUtils.saveAppState(appState);
    }
}
