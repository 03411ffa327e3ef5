// Stand-in for update_app (com.vector.update_app): what to download, where to, and through which HttpManager.
package com.vector.update_app;

public class UpdateAppBean {

    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    /**
     * These getters are package-private here, while update_app's getters are public.
     */
    String getApkFileUrl() {
        return apkFileUrl;
    }

    String getTargetPath() {
        return targetPath;
    }

    HttpManager getHttpManager() {
        return httpManager;
    }
}
