/*
 * Carries version data for one user: a numeric version code next to two version strings, plus the
 * userId, alongside whatever fields it inherits from BaseBean. Each accessor only reads or assigns
 * its own field. Unset values stay 0 or null.
 */
package com.neusoft.qdsdk.netty.po;

import com.neusoft.qdsdk.netty.BaseBean;

public class VersionPo extends BaseBean{
    private int apkVersionCode;
    private String mobileVersion;
    private String apkVersion;
    private int userId;

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public void setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
