/*
 * Checks whether an app is installed by asking PackageManager for its label. A package that is
 * found and has a non-empty label counts as installed. The QQ check is that same test run on one
 * fixed package name.
 */
package com.neusoft.qdriveauto.mine.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtil {
    /** 判断QQ是否可用 */
    public static boolean isQQClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }
    /**
     * 检测是否安装指定的包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name is rejected here, before any PackageManager lookup.
        if (packageName == null) {
            return false;
        }
        String appname = getAppNameByPackageName(context, packageName);
        if (TextUtils.isEmpty(appname)) {
            return false;
        }
        return true;
    }
    /**
     * 根据包名取应用名
     */
    public static String getAppNameByPackageName(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        String strAppName = null;
        try {
            // When the package is not installed, the NameNotFoundException is swallowed and null
            // is returned.
            strAppName = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return strAppName;
    }
}
