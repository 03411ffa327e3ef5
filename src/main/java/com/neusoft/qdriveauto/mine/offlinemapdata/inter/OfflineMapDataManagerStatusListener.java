package com.neusoft.qdriveauto.mine.offlinemapdata.inter;

/**
 * Mirrors the SDK download listener so the service can pass events on. Download status 4 goes only
 * to the service's single global listener.
 */
public interface OfflineMapDataManagerStatusListener {

    /**
     * 检查更新的回调。
     * @param isUpdate 是否有更新
     * @param result 检查结果
     */
    public void checkUpdate(boolean isUpdate, String result);
    
    /**
     * 下载状态的回调。
     * @param status  更新状态。
     * @param completeCode 更新完成度。
     * @param downName 下载的城市或省。
     */
    public void download(int status, int completeCode, String downName);
    
    /**
     * 删除状态的回调。
     * @param success 是否删除成功，若失败则为false。
     * @param nowDisPlayName 现在显示的名字。
     * @param completeCode 完成度。
     */
    public void remove(boolean success, String nowDisPlayName, String completeCode);

}
