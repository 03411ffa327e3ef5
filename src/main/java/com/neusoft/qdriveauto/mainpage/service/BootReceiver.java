/*
 * Turns package install and uninstall broadcasts into app entries and hands them to a single
 * registered callback. On an install it looks up the package through the application-wide
 * PackageManager and fills in name, package, version and icon. On a removal only the package name
 * is set. Nothing is delivered until setBootCallBackListener has been called, and each call
 * replaces the earlier listener.
 */
package com.neusoft.qdriveauto.mainpage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdrivezeusbase.utils.LogUtils;

/**
 * Description: App安装卸载接收类
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * 应用安装卸载回调
     */
    private BootCallBackListener mBootCallBackListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the added and removed actions are handled; any other action does nothing.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            //接收安装广播
            String packageName = intent.getData().getSchemeSpecificPart();
            // The package name comes from the intent data URI, so package:com.example.app gives
            // com.example.app. NameNotFoundException is raised if the package cannot be found at
            // lookup time; then no entry is sent, but the log line below still runs.
            try {
                //得到该应用的PackageInfo
                PackageInfo packageInfo = MyApplication.getMyApplication().getPackageManager().getPackageInfo(packageName, 0);

                //实例化bean
                MyAppInformationBean myAppInformationBean = new MyAppInformationBean();
                //赋值app应用程序名称
                myAppInformationBean.setAppName(packageInfo.applicationInfo.loadLabel(MyApplication.getMyApplication().getPackageManager()).toString());
                //赋值app应用程序包名
                myAppInformationBean.setPackageName(packageInfo.packageName);
                //赋值app应用程序版本名称
                myAppInformationBean.setVersionName(packageInfo.versionName);
                //赋值app应用程序版本号
                myAppInformationBean.setVersionCode(packageInfo.versionCode);
                //赋值app应用程序图标
                myAppInformationBean.setAppIcon(packageInfo.applicationInfo.loadIcon(MyApplication.getMyApplication().getPackageManager()));

                // The listener is optional; without one the built entry is dropped.
                if (null != mBootCallBackListener) {
                    mBootCallBackListener.addApp(myAppInformationBean);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            LogUtils.d("Intent.ACTION_PACKAGE_ADDED");
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            //接收卸载广播
            String packageName = intent.getData().getSchemeSpecificPart();

            // A removal broadcast gives only the package name, so deleteApp receives an entry
            // whose only set field is the package name.
            MyAppInformationBean myAppInformationBean = new MyAppInformationBean();
            myAppInformationBean.setPackageName(packageName);

            if (null != mBootCallBackListener) {
                mBootCallBackListener.deleteApp(myAppInformationBean);
            }

            LogUtils.d("Intent.ACTION_PACKAGE_REMOVED");
        }
    }

    /**
     * Replaces any earlier listener; passing null stops delivery, while broadcasts are still
     * logged.
     */
    public void setBootCallBackListener(BootCallBackListener bootCallBackListener) {
        this.mBootCallBackListener = bootCallBackListener;
    }

    /**
     * Description: 应用安装卸载广播的回调函数
     */
    public interface BootCallBackListener {

        /**
         * Called with a fully filled entry after a newly installed package was found.
         */
        void addApp(MyAppInformationBean myAppInformationBean);

        /**
         * Called with an entry that holds only the removed package name.
         */
        void deleteApp(MyAppInformationBean myAppInformationBean);
    }
}
