/*
 * Maps one app to the app_information table through xUtils. The id, name, package, version name
 * and version code are columns. The icon, the selected flag and appType have no @Column, so they
 * live only in memory and are not stored.
 */
package com.neusoft.qdriveauto.otherapp.bean;

import android.graphics.drawable.Drawable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 应用信息; 选中的应用以包名保存在数据库中
 */
@Table(name = "app_information")
public class MyAppInformationBean {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "appName")
    private String appName;

    @Column(name = "packageName")
    private String packageName;

    @Column(name = "versionName")
    private String versionName;

    @Column(name = "versionCode")
    private int versionCode;

    /**
     * A Drawable is not a column, so a bean read back from the database has a null icon until one
     * is set again.
     */
    private Drawable appIcon;

    /**
     * This is UI selection state; it is false on every bean read from the database because it is
     * not a column.
     */
    private boolean selected;

    /**
     * 0 应用 1 添加 2 车友
     */
    private int appType;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
