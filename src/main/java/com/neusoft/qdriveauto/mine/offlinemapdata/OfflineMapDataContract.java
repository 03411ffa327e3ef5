/*
 * Declares the MVP pair for the offline map data screen. Presenter requests carry the
 * OfflineMapManager they act on. Results come back to the view either as lists of
 * MyOfflineMapProvince rows or as a single city coordinate.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.neusoft.qdriveauto.mine.offlinemapdata.bean.MyOfflineMapProvince;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;

/**
 * Description:MVP-OfflineMapData 契约类
 */
public interface OfflineMapDataContract {
    interface View extends BaseView<Presenter>{

        void initOfflineMapDataFinish(ArrayList<MyOfflineMapProvince> list);

        void initRecommendCityFinish(ArrayList<MyOfflineMapProvince> list);

        void initDownloadListFinish(ArrayList<MyOfflineMapProvince> list);

        /**
         * Receives the geocoded coordinate of a city, or null when the lookup gave no address.
         */
        void searchCityLocationFinish(LatLng cityLatLng);


    }
    interface Presenter extends BasePresenter{
        void initOfflineMapData(OfflineMapManager amapManager);

        void initRecommendCity(OfflineMapManager amapManager);

        void initDownloadList(OfflineMapManager amapManager);

        void downloadProvince(OfflineMapManager amapManager, String provinceName);

        /**
         * The string argument is handed on to the manager as a city code.
         */
        void downloadCity(OfflineMapManager amapManager, String cityCode);

        void pause(OfflineMapManager amapManager);

        void stop(OfflineMapManager amapManager);

        void restart(OfflineMapManager amapManager);

        void removeCity(OfflineMapManager amapManager, String cityName);

        /**
         * Fuzzy search over all cities by name, pinyin or short pinyin; the result arrives through
         * initOfflineMapDataFinish.
         */
        void searchCity(OfflineMapManager offlineMapManager, String location);

        void searchCityLocation(String city);



    }
}
