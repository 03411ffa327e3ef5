/*
 * Callback that receives the coordinates found when a city's map position search finishes.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.inter;

import com.amap.api.maps.model.LatLng;

public interface OfflineMapDataCityLocationSearchListener {
    
    /**
     * 当地图位置搜索完成时
     * @param latLng
     */
    public void cityLocationSearchFinish(LatLng latLng);

}
