/*
 * Holds one upgrade offer as plain strings: the package name, its version, its download URL, its
 * size, a description and a check value for the downloaded file.
 */
package com.neusoft.qdriveauto.upgrade.bean;

/**
 * 升级信息: 版本、下载地址、大小、MD5 (apk_check)
 */
public class UpGradeBean {

    /**
     * Check value for the downloaded package, which the class note gives as its MD5.
     */
    private String apk_check;
    private String packageName;
    /**
     * Kept as text, so any numeric use needs parsing by the reader.
     */
    private String size;
    private String url;
    private String version;
    private String detailInfo;

    public String getApk_check() {
        return apk_check;
    }

    public void setApk_check(String apk_check) {
        this.apk_check = apk_check;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }
}
