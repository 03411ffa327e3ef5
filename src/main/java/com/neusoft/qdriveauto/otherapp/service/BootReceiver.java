/*
 * Turns package-added and package-removed broadcasts into MyAppInformationBean objects and passes
 * them to an optional BootCallBackListener. On an add, it looks up the installed package through
 * the application's PackageManager to fill in the label, version and icon. On a removal, the
 * package can no longer be queried, so only its name is sent. If no listener is set, both events
 * are only logged.
 */
package com.neusoft.qdriveauto.otherapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdrivezeusbase.utils.LogUtils;

/**
 * 监听应用安装与卸载广播
 */
public class BootReceiver extends BroadcastReceiver {
    /**
     * Optional: while it is null, events are received and logged but not passed on.
     */
    private BootCallBackListener mBootCallBackListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // Package broadcasts carry a URI of the form package:name, so the scheme-specific part
            // is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            try {
                // Throws NameNotFoundException if the package is gone by the time the broadcast is
                // handled; in that case no bean is sent, but the log line below still runs.
                PackageInfo packageInfo = MyApplication.getMyApplication().getPackageManager().getPackageInfo(packageName, 0);
                MyAppInformationBean appInformationBean = new MyAppInformationBean();
                appInformationBean.setAppName(packageInfo.applicationInfo.loadLabel(MyApplication.getMyApplication().getPackageManager()).toString());
                appInformationBean.setPackageName(packageInfo.packageName);
                appInformationBean.setVersionName(packageInfo.versionName);
                appInformationBean.setVersionCode(packageInfo.versionCode);
                appInformationBean.setAppIcon(packageInfo.applicationInfo.loadIcon(MyApplication.getMyApplication().getPackageManager()));
                if (mBootCallBackListener != null) {
                    mBootCallBackListener.addApp(appInformationBean);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            LogUtils.d("Intent.ACTION_PACKAGE_ADDED");
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // After removal, only the package name is set on the bean; the name, version and icon
            // stay unset.
            MyAppInformationBean appInformationBean = new MyAppInformationBean();
            appInformationBean.setPackageName(packageName);
            if (mBootCallBackListener != null) {
                mBootCallBackListener.deleteApp(appInformationBean);
            }
            LogUtils.d("Intent.ACTION_PACKAGE_REMOVED");
        }
    }

    /**
     * 设置回调，监听应用安装与卸载
     */
    public void setBootCallBackListener(BootCallBackListener callBackListener) {
        this.mBootCallBackListener = callBackListener;
    }

    /**
     * addApp receives a fully filled bean, while deleteApp receives one that carries only the
     * package name.
     */
    public interface BootCallBackListener {
        void addApp(MyAppInformationBean appInformationBean);

        void deleteApp(MyAppInformationBean appInformationBean);
    }
}
