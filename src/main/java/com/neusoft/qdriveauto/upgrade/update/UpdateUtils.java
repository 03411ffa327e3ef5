/*
 * Queries an update server for the newest phone and car packages and reports the results to
 * callbacks. It also downloads an APK and reads version names of the installed app and of APK
 * files. checkNewVersion() and checkLinkAppOrListVersion() both send an asynchronous GET, read
 * status, then read the first entry of result and its packageInfo map. They report 0 with an
 * UpGradeBean on success, 1 when the status is not 200 or parsing fails, or the request's error
 * code on failure. checkNewVersion() also writes the shared static Constants.appId and requires
 * compareVersion() to show the server version is newer.
 */
package com.neusoft.qdriveauto.upgrade.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.upgrade.bean.UpGradeBean;
import com.neusoft.qdriveauto.upgrade.updateinterface.UpGradeCallBack;
import com.neusoft.qdriveauto.upgrade.updateinterface.UpGradeLinkCallBack;
import com.neusoft.qdriveauto.upgrade.updateinterface.UpdateAppHttpUtil;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.myinterface.OkHttpCallBackInter;
import com.neusoft.qdrivezeusbase.utils.okhttp.OkHttpUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UpdateUtils {

    public static final String TAG = "testTAG";
    /**
     * Static and replaced on every getInstance() call, so it holds whichever Context was passed
     * last.
     */
    private static Context mContext;
    private static UpdateUtils updateUtils;

    private UpdateUtils() {
    }

    /**
     * 首次调用需要传入Context
     */
    public static UpdateUtils getInstance(Context context) {
        if (updateUtils == null) {
            updateUtils = new UpdateUtils();
        }
        mContext = context;
        return updateUtils;
    }

    /***
     * 检查是否有新版本可供升级
     * @param mVersionName   当前版本
     * @param upGradeCallBack  回调
     */

    public void checkNewVersion(final String mVersionName, final UpGradeCallBack upGradeCallBack) {
        String getVersionUrl = "";
        // Picks the server and its matching appId from Constants.changeServer; any other value
        // leaves the URL empty and Constants.appId unchanged, and the request is still sent.
        switch (Constants.changeServer) {
            case 0: // 外网
                Constants.appId = "YOUR_APP_ID";
                getVersionUrl = "http://update.example:8100/ssplink/findapp_get";
                break;
            case 1: // 测试
                Constants.appId = "YOUR_TEST_APP_ID";
                getVersionUrl = "http://10.10.94.46:8081/ssplink/findapp_get";
                break;
        }
        LogUtils.e("Constants.appId:" + Constants.appId + ",getVersionUrl:" + getVersionUrl);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vehicleFactoryName", "SSP");   // ***** 请求服务器应用升级参数 ***//
        paramsMap.put("vehicleType", "QDrive");
        // Read after the switch, so the request carries the appId just chosen for the selected
        // server.
        paramsMap.put("appId", Constants.appId);

        OkHttpUtils.getRequestAsync(getVersionUrl, null, paramsMap, new OkHttpCallBackInter() {
            @Override
            public void requestSuccess(HashMap mHashMap) {
                try {
                    String status = (String) mHashMap.get("status");
                    String msg = (String) mHashMap.get("msg");
                    String version = "";
                    String url = "";
                    String apk_check = "";
                    String size = "";
                    String packageName = "";
                    String updateornot = "";
                    String detailInfo = "";
                    // Expected shape: result is a list whose first element holds version,
                    // detailInfo and packageInfo, and packageInfo.phone holds url, apk_check,
                    // size, packageName and updateornot. A missing key or a value of another type
                    // throws, and the catch below reports it as code 1.
                    ArrayList arrayList = (ArrayList) mHashMap.get("result");
                    // Only the string "200" counts as success; any other status, including a
                    // missing one, reports code 1 with a null bean.
                    if ("200".equals(status)) {
                        version = (String) ((HashMap) arrayList.get(0)).get("version");
                        HashMap packageInfoMap = (HashMap) ((HashMap) arrayList.get(0)).get("packageInfo");
                        detailInfo = (String) ((HashMap) arrayList.get(0)).get("detailInfo");
                        HashMap phoneInfoMap = (HashMap) packageInfoMap.get("phone");
                        url = (String) phoneInfoMap.get("url");
                        apk_check = (String) phoneInfoMap.get("apk_check");
                        size = (String) phoneInfoMap.get("size");
                        packageName = (String) phoneInfoMap.get("packageName");
                        updateornot = (String) phoneInfoMap.get("updateornot");
                        Log.e("testwang", "checkNewVersion sss:" + compareVersion(mVersionName, version));
                        // Negative means the local version is lower, e.g. local "1.2.9" against
                        // server "1.2.10" compares 9 with 10 and gives -1, so an upgrade is
                        // offered. An equal or higher local version reports 1.
                        if (compareVersion(mVersionName, version) < 0) {
                            UpGradeBean upGradeBean = new UpGradeBean();
                            upGradeBean.setApk_check(apk_check);
                            upGradeBean.setPackageName(packageName);
                            upGradeBean.setSize(size);
                            upGradeBean.setUrl(url);
                            upGradeBean.setVersion(version);
                            upGradeBean.setDetailInfo(detailInfo);
                            upGradeCallBack.isNeedUpGrade(0, upGradeBean);
                        } else {
                            upGradeCallBack.isNeedUpGrade(1, null);
                        }
                    } else {
                        upGradeCallBack.isNeedUpGrade(1, null);
                    }

                    Log.e("testwang", "checkNewVersion status:" + status + ",msg:" + msg + ",version:" + version +
                            ",url:" + url + ",apk_check:" + apk_check + ",size:" + size + ",packageName:" + packageName + ",updateornot:" + updateornot);
                } catch (Exception e) {
                    Log.e("testwang", "checkNewVersion exception:" + e.toString());
                    upGradeCallBack.isNeedUpGrade(1, null);
                }
            }

            @Override
            public void requestFail(int error) {
                Log.e("testwang", "requestFail code:" + error);
                // The request's error code is handed to the callback unchanged in place of 0 or 1.
                upGradeCallBack.isNeedUpGrade(error, null);
            }
        });
    }

    /**
     * 直接下载最新版本文件
     *
     * @param apkUrl
     * @param serverVersion
     * @param context
     */

    public static void onlyDownLoadFile(String apkUrl, String serverVersion, Context context) {

        // Downloads straight from apkUrl without any version check; every callback below only
        // logs.
        UpdateAppBean updateAppBean = new UpdateAppBean();
        Log.e(TAG, "updateAppBean url:" + apkUrl);
        updateAppBean.setApkFileUrl(apkUrl);
        String path;
        // Uses the internal cache only when external storage is both unmounted and removable.
        // Otherwise it tries the external cache directory; if getExternalCacheDir() returns null,
        // the resulting exception is caught and the public Downloads directory is used.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {
            path = context.getCacheDir().getAbsolutePath();
        } else {
            try {
                path = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                path = "";
            }
            if (TextUtils.isEmpty(path)) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        Log.e(TAG, "updateAppBean path:" + path);
        updateAppBean.setTargetPath(path);
        // serverVersion is passed only to the HTTP helper used for the transfer; nothing else in
        // this method reads it.
        updateAppBean.setHttpManager(new UpdateAppHttpUtil(context, serverVersion));
        UpdateAppManager.download(context, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart() called");
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                Log.d(TAG, "onProgress() called with: progress = [" + progress + "]" + ", totalSize = [" + totalSize + "]");
            }

            @Override
            public void setMax(long totalSize) {
                Log.d(TAG, "setMax() called with: totalSize = [" + totalSize + "]");
            }

            @Override
            public boolean onFinish(File file) {
                Log.d(TAG, "onFinish() called with: file = [" + file.getAbsolutePath() + "]");
                return true;
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError() called with: msg = [" + msg + "]");
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                Log.d(TAG, "onInstallAppAndAppOnForeground() called with: file = [" + file + "]");
                return false;
            }
        });

    }


    /**
     * 获取当前本地apk的版本
     *
     * @param mContext
     * @return
     */
    public static String getVersionName(Context mContext) {
        // Returns an empty string if the package lookup fails; compareVersion() then treats that
        // as a single non-numeric part.
        String version = "";
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Compares dot-separated versions part by part, padding the shorter one with "0", so "1.2"
     * equals "1.2.0". Parts that both parse as longs compare numerically, so "10" beats "9".
     * Otherwise the two strings compare lexicographically and the raw compareTo difference is
     * returned, so only the sign of the result is meaningful.
     */
    public static int compareVersion(String versionName1, String versionName2) {
        // split takes a regex, hence the escaped dot. An empty name gives one empty part: ""
        // against "1.0" fails to parse, and "".compareTo("1") is negative, so an unknown local
        // version counts as older.
        String[] parts1 = versionName1.split("\\.");
        String[] parts2 = versionName2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            String p1 = i < parts1.length ? parts1[i] : "0";
            String p2 = i < parts2.length ? parts2[i] : "0";
            int result;
            try {
                // trim() applies only to the numeric path; the fallback compares the untrimmed
                // strings.
                result = Long.compare(Long.parseLong(p1.trim()), Long.parseLong(p2.trim()));
            } catch (NumberFormatException e) {
                result = p1.compareTo(p2);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 获得sdcard里面的apk的版本号
     *
     * @param apkPath
     * @param apkName
     * @param context
     */
    public static String getSDcardApkInfo(String apkPath, String apkName,
                                    Context context) {
        String version = "";
        PackageManager pm = context.getPackageManager();
        // Parses the archive at apkPath/apkName without installing it; if the file is missing or
        // unreadable the result is null and an empty string is returned.
        PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apkPath + File.separator + apkName,
                PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null) {
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            String appName = pm.getApplicationLabel(applicationInfo).toString();
            String packageNames = applicationInfo.packageName;
            version = packageArchiveInfo.versionName;
            Log.i("testwang", "version:" + version);
        }
        return version;
    }


    /***
     * 获取应用升级的版本号和列表信息
     * @param mChangeServer   服务器地址
     * @param vehicleFactoryName      车厂名称
     * @param vehicleType            车型
     * @param upGradeLinkCallBack     回调
     */
    public void checkLinkAppOrListVersion(int mChangeServer, String vehicleFactoryName, String vehicleType, final UpGradeLinkCallBack upGradeLinkCallBack) {
        // Unlike checkNewVersion(), the server comes from the argument, and Constants.appId is
        // neither set nor sent. Any value other than 0 or 1 leaves the URL empty.
        String getVersionUrl = "";
        switch (mChangeServer) {
            case 0: // 外网
                getVersionUrl = "http://update.example:8100/ssplink/list_get";
                break;
            case 1: // 测试
                getVersionUrl = "http://10.10.94.46:8081/ssplink/list_get";
                break;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vehicleFactoryName", vehicleFactoryName);
        paramsMap.put("vehicleType", vehicleType);

        OkHttpUtils.getRequestAsync(getVersionUrl, null, paramsMap, new OkHttpCallBackInter() {
            @Override
            public void requestSuccess(HashMap mHashMap) {
                Log.e("testwang", "data hahaha requestSuccess");
                try {
                    String version = "";
                    String url = "";
                    String apk_check = "";
                    String size = "";
                    String packageName = "";
                    String updateornot = "";
                    String status = (String) mHashMap.get("status");
                    String msg = (String) mHashMap.get("msg");
                    // Reads packageInfo.car instead of phone and does no version comparison, so
                    // every status "200" with a well-formed result reports 0 with the bean.
                    // detailInfo is not copied.
                    ArrayList arrayList = (ArrayList) mHashMap.get("result");
                    if ("200".equals(status)) {
                        version = (String) ((HashMap) arrayList.get(0)).get("version");
                        HashMap packageInfoMap = (HashMap) ((HashMap) arrayList.get(0)).get("packageInfo");
                        HashMap carInfoMap = (HashMap) packageInfoMap.get("car");
                        url = (String) carInfoMap.get("url");
                        apk_check = (String) carInfoMap.get("apk_check");
                        size = (String) carInfoMap.get("size");
                        packageName = (String) carInfoMap.get("packageName");

                        UpGradeBean upGradeBean = new UpGradeBean();
                        upGradeBean.setVersion(version);
                        upGradeBean.setUrl(url);
                        upGradeBean.setSize(size);
                        upGradeBean.setApk_check(apk_check);
                        upGradeBean.setPackageName(packageName);
                        upGradeLinkCallBack.linkUpGradeBean(0, upGradeBean);
                    } else {
                        // A non-200 status and, through the catch, a malformed result both report
                        // 1 with a null bean.
                        upGradeLinkCallBack.linkUpGradeBean(1, null);
                    }

                    Log.e("testwang", "checkLinkAppOrListVersion status:" + status + ",msg:" + msg + ",version:" + version +
                            ",url:" + url + ",apk_check:" + apk_check + ",size:" + size + ",packageName:" + packageName + ",updateornot:" + updateornot);
                } catch (Exception e) {
                    Log.e("testwang", "checkLinkAppOrListVersion exception:" + e.toString());
                    upGradeLinkCallBack.linkUpGradeBean(1, null);
                }
            }

            @Override
            public void requestFail(int error) {
                Log.e("testwang", "data hahaha requestFail");
                // The request's error code goes to the callback unchanged.
                upGradeLinkCallBack.linkUpGradeBean(error, null);
            }
        });

    }

    /**
     * 检查本地可存储的路径（判断外置Sdcard是否存在）
     *
     * @param context
     * @return
     */
    public String CheckSaveLocalPath(Context context) {
        // Applies the same three-step choice as onlyDownLoadFile(): internal cache, then external
        // cache, then public Downloads. It returns the path without creating anything.
        String path;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {
            path = context.getCacheDir().getAbsolutePath();
        } else {
            try {
                path = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                path = "";
            }
            if (TextUtils.isEmpty(path)) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        return path;
    }
}
