/*
 * Connects OfflineMapDataView to OfflineMapDataModel. Each request goes to the model's static
 * methods, together with the view's context where one is needed. Any list or coordinate produced
 * is handed straight back to the view. Only initDownloadList makes a choice: it falls back to the
 * recommended list when nothing is downloading or downloaded.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.neusoft.qdriveauto.mine.offlinemapdata.bean.MyOfflineMapProvince;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataCityLocationSearchListener;

import java.util.ArrayList;

/**
 * Description:MVP-OfflineMapData 实现类
 */
public class OfflineMapDataPresenter implements OfflineMapDataContract.Presenter {
    private OfflineMapDataView myOfflineMapDataView;

    /**
     * The presenter registers itself on the view only when the view is non-null. Every later
     * method dereferences myOfflineMapDataView, so a view is needed.
     */
    public OfflineMapDataPresenter(OfflineMapDataView myOfflineMapDataView) {
        if (myOfflineMapDataView != null) {
            this.myOfflineMapDataView = myOfflineMapDataView;
            //设置Presenter到View中
            this.myOfflineMapDataView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void initOfflineMapData(OfflineMapManager amapManager) {
        // The list is built synchronously, in full, before the view is notified.
        ArrayList<MyOfflineMapProvince> myProvinceList = OfflineMapDataModel.initOfflineMapData(myOfflineMapDataView.getContext(), amapManager);
        myOfflineMapDataView.initOfflineMapDataFinish(myProvinceList);
    }

    /**
     * 推荐下载列表初始化
     *
     * @param amapManager 离线地图类
     */
    @Override
    public void initRecommendCity(OfflineMapManager amapManager) {
        ArrayList<MyOfflineMapProvince> myProvinceList = OfflineMapDataModel.initRecommendCity(myOfflineMapDataView.getContext(), amapManager);
        myOfflineMapDataView.initRecommendCityFinish(myProvinceList);
    }

    /**
     * 下载列表初始化——正在下载&已下载,若无则显示推荐下载
     *
     * @param amapManager 离线地图类
     */
    @Override
    public void initDownloadList(OfflineMapManager amapManager) {
        ArrayList<MyOfflineMapProvince> myProvinceList = OfflineMapDataModel.initDownloadList(myOfflineMapDataView.getContext(), amapManager);
        // An empty list means no downloading or downloaded city, so the recommended list reaches
        // the view through initRecommendCityFinish instead.
        if (myProvinceList != null && myProvinceList.size() != 0) {
            myOfflineMapDataView.initDownloadListFinish(myProvinceList);

        } else {//无已下载城市和正在下载城市
            initRecommendCity(amapManager);
        }
    }

    @Override
    public void downloadProvince(OfflineMapManager amapManager, String provinceName) {
        OfflineMapDataModel.downloadProvince(amapManager, provinceName);
    }

    @Override
    public void downloadCity(OfflineMapManager amapManager, String cityName) {
        // cityName is forwarded as is, and the model uses it as a city code.
        OfflineMapDataModel.downloadCity(amapManager, cityName);
    }

    @Override
    public void pause(OfflineMapManager amapManager) {
        OfflineMapDataModel.pause(amapManager);
    }

    @Override
    public void stop(OfflineMapManager amapManager) {
        OfflineMapDataModel.stop(amapManager);
    }

    @Override
    public void restart(OfflineMapManager amapManager) {
        OfflineMapDataModel.restart(amapManager);
    }

    @Override
    public void removeCity(OfflineMapManager amapManager, String cityName) {
        OfflineMapDataModel.removeCity(amapManager, cityName);
    }

    @Override
    public void searchCity(OfflineMapManager amapManager, String location) {
        ArrayList<MyOfflineMapProvince> myProvinceList = OfflineMapDataModel.initOfflineMapDataSearch(amapManager, location);
        // Search results reuse the full-list callback, so the view shows them in place of the
        // whole list. When no city matches, the view receives null.
        myOfflineMapDataView.initOfflineMapDataFinish(myProvinceList);
    }

    /**
     * 搜索城市经纬度
     * @param city 用于搜索的城市名
     */
    @Override
    public void searchCityLocation(String city) {
        // The view gets the coordinate later, from the geocode callback, and it may be null.
        OfflineMapDataModel.getLatLon(myOfflineMapDataView.getContext(), city, new OfflineMapDataCityLocationSearchListener() {
            @Override
            public void cityLocationSearchFinish(LatLng cityLatLng) {
                myOfflineMapDataView.searchCityLocationFinish(cityLatLng);
            }
        });
    }
}
