/*
 * Builds the app lists for the app page from the package manager and a local database of chosen
 * apps. getAppList scans installed packages, keeps the third-party ones, and marks as chosen those
 * whose package name is stored in the database. The chosen list then gets a friend entry in front
 * and an add button at the end. The other static methods add rows for chosen apps and delete them
 * by package name.
 */
package com.neusoft.qdriveauto.otherapp;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdrivezeusbase.utils.xutils.MyDBXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class OtherAppModel {

    /**
     * Map key for every listed third-party app, chosen or not.
     */
    public static final String KEY_ALL_APP = "KEY_ALL_APP";
    /**
     * Map key for the chosen apps, with the friend entry (type 2) at index 0 and the add button
     * (type 1) last.
     */
    public static final String KEY_SELECT_APP = "KEY_SELECT_APP";

    /**
     * 获取已安装的应用列表
     */
    public static HashMap<String, ArrayList<MyAppInformationBean>> getAppList() {
        HashMap<String, ArrayList<MyAppInformationBean>> myAppInfoMap = new HashMap<>();
        ArrayList<MyAppInformationBean> appList = new ArrayList<>();
        ArrayList<MyAppInformationBean> selectAppList = new ArrayList<>();

        PackageManager pm = MyApplication.getMyApplication().getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);

        // Read once before the loop; matched rows are removed as they are found, so each stored
        // row marks at most one app.
        List<MyAppInformationBean> packageList = getAppPackage();
        //遍历所有应用列表,区分出系统默认应用和第三方应用
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pInfo = packageInfoList.get(i);
            // Keeps only packages without FLAG_SYSTEM and skips this app's own package.
            if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !pInfo.packageName.equals("com.neusoft.qdriveauto")) {
                MyAppInformationBean appInformationBean = new MyAppInformationBean();
                appInformationBean.setAppName(pInfo.applicationInfo.loadLabel(MyApplication.getMyApplication().getPackageManager()).toString());
                appInformationBean.setPackageName(pInfo.packageName);
                appInformationBean.setVersionName(pInfo.versionName);
                appInformationBean.setVersionCode(pInfo.versionCode);
                appInformationBean.setAppIcon(pInfo.applicationInfo.loadIcon(MyApplication.getMyApplication().
                        getPackageManager()));
                // A null or empty result, as after a database error, leaves every app unchosen.
                if(packageList != null && packageList.size() > 0) {
                    if(isAppPackageSaved(appInformationBean, packageList)) {
                        appInformationBean.setSelected(true);
                        selectAppList.add(appInformationBean);
                    }
                }
                // A chosen bean is the same object in both lists. For example, with stored row B
                // and installed apps A, B, C, the lists end as [A, B, C] and [friend, B, add].
                appList.add(appInformationBean);
            }
        }

        // 列表末尾的添加按钮
        MyAppInformationBean addAppInfo = new MyAppInformationBean();
        addAppInfo.setAppType(1);
        selectAppList.add(addAppInfo);

        // 列表开头的好友入口
        MyAppInformationBean friendInfo = new MyAppInformationBean();
        friendInfo.setAppType(2);
        selectAppList.add(0, friendInfo);

        myAppInfoMap.put(KEY_ALL_APP, appList);
        myAppInfoMap.put(KEY_SELECT_APP, selectAppList);

        return myAppInfoMap;
    }

    public static void saveAppPackage(ArrayList<MyAppInformationBean> list) {
        MyDBXUtils.dbAdd(list);
    }

    public static void saveNewAppPackage(ArrayList<MyAppInformationBean> list) {
        MyDBXUtils.dbAdd(list);
    }

    public static boolean isAppPackageSaved(MyAppInformationBean myAppInformationBean, List<MyAppInformationBean> list) {
        for(MyAppInformationBean bean : list) {
            // Removing the match and returning at once means the loop never continues over the
            // changed list.
            if(bean.getPackageName().equals(myAppInformationBean.getPackageName())) {
                list.remove(bean);
                return true;
            }
        }
        return false;
    }

    public static List<MyAppInformationBean> getAppPackage() {
        List<MyAppInformationBean> list = null;
        try {
            list = MyDBXUtils.dbFind(MyDBXUtils.getDbManager().selector(MyAppInformationBean.class));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }
    /**
     * 增加应用
     */
    public static void saveAppPackage(MyAppInformationBean myAppInformationBean) {
        MyDBXUtils.dbAdd(myAppInformationBean);
    }

    /**
     * 删除应用
     */
    public static void deleteAppPackage(MyAppInformationBean myAppInformationBean) {

        WhereBuilder whereBuilder = WhereBuilder.b();
        // Every row with this package name is removed, so duplicates are deleted together.
        whereBuilder.and("packageName", "=", myAppInformationBean.getPackageName());
        MyDBXUtils.dbDelete(whereBuilder, MyAppInformationBean.class);
    }
}
