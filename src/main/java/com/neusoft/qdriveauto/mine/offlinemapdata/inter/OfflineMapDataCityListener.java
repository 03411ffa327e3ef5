/*
 * Callbacks for city actions: three take a city name to download, remove or locate a city on the
 * map, and one pauses without a name.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.inter;

public interface OfflineMapDataCityListener {
    
    /**
     * 下载离线地图城市
     * @param offlineMapCityName 离线地图城市名字
     */
    public void downloadCity(String offlineMapCityName);
    
    /**
     * 跳转到地图中得城市位置
     * @param offlineMapCityName 离线地图城市名字
     */
    public void gotoCityLocation(String offlineMapCityName);
    
    public void removeCity(String offlineMapCityName, boolean isToast);
    
    public void pauseCity();

}
