/*
 * Callback asking to open the offline city download list at the named province.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.inter;

public interface OfflineMapDataProvinceListener {
    
    /**
     * 跳转到离线地图城市下载列表中相应的省
     * @param offlineMapProvinceName 离线地图省名字
     */
    public void downloadProvince(String offlineMapProvinceName);

}
