/*
 * Static helpers behind the main page presenter. One group handles the button bar: it finds which
 * button in an array was tapped and dims every button except the chosen one. The other group keeps
 * a database table of chosen app package names through MyDBXUtils and merges it with the packages
 * installed on the device. The page then gets both the full list of user-installed apps and the
 * subset the user picked.
 */
package com.neusoft.qdriveauto.mainpage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdrivezeusbase.utils.xutils.MyDBXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * @Title: MainPageModel.java
 * @Package com.neusoft.qdriveauto.mainpage
 */
public class MainPageModel {

    /**
     * Map keys used by getAppList. KEY_ALL_APP holds every user-installed app, and KEY_SELECT_APP
     * holds the picked ones followed by the add entry.
     */
    public static final String KEY_ALL_APP = "KEY_ALL_APP";
    public static final String KEY_SELECT_APP = "KEY_SELECT_APP";

    /**
     * 根据View获取选中身份位置
     *
     * @param selectBtnView
     * @param selectBtnViews
     * @return
     */
    public static int getViewPosition(final ImageView selectBtnView, ImageView[] selectBtnViews) {
        for (int i = 0; i < selectBtnViews.length; i++) {
            if (selectBtnView == selectBtnViews[i]) {
                return i;
            }
        }
        // A view that is not in the array, compared by reference, falls back to index 0, the same
        // as the first button.
        return 0;
    }


    /**
     * 页面切换
     *
     * @param pos
     * @param imageView
     */
    public static void pageChange(Context context, final ConstraintLayout constraintLayout, final ImageView[] imageView, final int pos) {
        //选中项不透明，其余半透明
        for (int i = 0; i < imageView.length; i++) {
            // With a pos outside 0..length-1 no button matches, and all of them are dimmed to 0.7.
            if (pos == i) {
                imageView[i].setAlpha(1.0f);
            } else {
                imageView[i].setAlpha(0.7f);
            }
        }

    }

    /**
     * 返回我的应用列表数据
     *
     * @return
     */
    public static HashMap<String, ArrayList<MyAppInformationBean>> getAppList() {
        HashMap<String, ArrayList<MyAppInformationBean>> map = new HashMap<String, ArrayList<MyAppInformationBean>>();

        ArrayList<MyAppInformationBean> allPagerInfoList = new ArrayList<>();
        ArrayList<MyAppInformationBean> selectPageInfoList = new ArrayList<>();
        PackageManager pm = MyApplication.getMyApplication().getPackageManager();
        //获取设备中安装的应用包的信息
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        // Read once before the loop; matched rows are removed from this list as the loop runs, so
        // it shrinks as apps are matched.
        List<MyAppInformationBean> tempAppPackage = getAppPackage();
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            //跳过系统应用及本应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || packageInfo.packageName.equals("com.neusoft.qdriveauto")) {
                continue;
            }
            //初始化MyAppInformationBean对象属性值
            MyAppInformationBean myAppInformationBean = new MyAppInformationBean();
            myAppInformationBean.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
            myAppInformationBean.setPackageName(packageInfo.packageName);
            myAppInformationBean.setVersionName(packageInfo.versionName);
            myAppInformationBean.setVersionCode(packageInfo.versionCode);
            myAppInformationBean.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));

            // The stored list is null when the read failed and empty once every stored row has
            // been matched; both cases skip the check.
            if (tempAppPackage != null && tempAppPackage.size() > 0) {
                boolean isSaved = isAppPackageSaved(myAppInformationBean, tempAppPackage);
                if (isSaved) {
                    myAppInformationBean.setSelected(true);
                    selectPageInfoList.add(myAppInformationBean);
                }
            }

            allPagerInfoList.add(myAppInformationBean);
        }

        // A bean with appType 1 and no package is appended last. AppListAdapter draws any non-zero
        // type as the add button, so the selected list is never empty.
        MyAppInformationBean addAppInfo = new MyAppInformationBean();
        addAppInfo.setAppType(1);
        selectPageInfoList.add(addAppInfo);

        map.put(KEY_ALL_APP, allPagerInfoList);
        map.put(KEY_SELECT_APP, selectPageInfoList);
        return map;
    }

    /**
     * 保存选择的应用口袋信息
     */
    public static void saveAppPackage(ArrayList<MyAppInformationBean> packageInfo) {
        MyDBXUtils.dbAdd(packageInfo);
    }

    /**
     * 检测应用包是否保存选择口袋库中
     *
     * @param appInfo
     * @param tempList
     * @return
     */
    public static boolean isAppPackageSaved(MyAppInformationBean appInfo, List<MyAppInformationBean> tempList) {
        // Matching is by package name only, so rows seeded with just a name still mark the
        // installed app as chosen.
        boolean result = false;
        for (MyAppInformationBean temp : tempList) {
            if (temp.getPackageName().equals(appInfo.getPackageName())) {
                // Removing the matched row stops the same stored row from matching twice. The
                // break right after keeps the for-each loop from touching the list again once it
                // has changed.
                tempList.remove(temp);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 获取应用包口袋列表信息
     */
    public static List<MyAppInformationBean> getAppPackage() {
        List<MyAppInformationBean> selectorList = null;
        try {
            // On a DbException the trace is printed and null is returned, which getAppList treats
            // as no stored selections.
            selectorList = MyDBXUtils.dbFind(MyDBXUtils.getDbManager().selector(MyAppInformationBean.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return selectorList;
    }

    public static void saveAppPackage(MyAppInformationBean appInfo) {
        MyDBXUtils.dbAdd(appInfo);
    }

    public static void deleteAppPackage(MyAppInformationBean appInfo) {
        WhereBuilder b = WhereBuilder.b();
        // Deletes every stored row with that package name, so duplicate rows for one app all go at
        // once.
        b.and("packageName", "=", appInfo.getPackageName());
        MyDBXUtils.dbDelete(b, MyAppInformationBean.class);
    }

}
