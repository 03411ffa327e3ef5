/*
 * Builds the row lists the offline map screen shows from the data an OfflineMapManager holds, and
 * forwards download, pause, stop, restart and remove requests to that manager. Each list is a flat
 * sequence of MyOfflineMapProvince rows. Header rows get a type and a name from a string resource,
 * and data rows follow them with the city lists the view renders. Provinces holding exactly one
 * city are merged into one synthetic province with their sizes summed. The located city is read
 * from MyLocationService's static location bean, which the code checks for null. City coordinates
 * are resolved asynchronously with GeocodeSearch and handed back through a listener.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.mine.offlinemapdata.bean.MyOfflineMapProvince;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataCityLocationSearchListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description:MVP-OfflineMapData 业务类
 */
public class OfflineMapDataModel {
    //一线城市与本地常驻城市
    public static final String VALUE_PRO_OUTLINE="000";
    /**
     * This is a marker, not a city code: in the popular list it stands for the device's located
     * city, which findPopular resolves at run time.
     */
    private static final String VALUE_PRO_LOCATION="LOCATION";
    private static final String VALUE_PRO_BEIJING="010";//北京cityCode
    private static final String VALUE_PRO_SHANGHAI="021";//上海cityCode
    private static final String VALUE_PRO_GUANGZHOU="020";//广州cityCode
    private static final String VALUE_PRO_SHENZHEN="0755";//深圳cityCode
    /**
     * The array order is the display order of the popular rows, so the located city comes right
     * after the VALUE_PRO_OUTLINE entry.
     */
    private static final String[] VALUE_ARRAY_PRO_POPULAR={VALUE_PRO_OUTLINE, VALUE_PRO_LOCATION, VALUE_PRO_BEIJING, VALUE_PRO_SHANGHAI,  VALUE_PRO_GUANGZHOU, VALUE_PRO_SHENZHEN};

    /**
     * 配置所有离线地图列表,表头+热门城市+省份名称+直辖市/特别行政区+省会城市+地级市
     * @param context
     * @param amapManager
     * @return
     */
    public static ArrayList<MyOfflineMapProvince> initOfflineMapData(Context context, OfflineMapManager amapManager){
        // Provinces keep the manager's order, which carries through to the normal province rows
        // appended at the end.
        ArrayList<OfflineMapProvince> provinceList=amapManager.getOfflineMapProvinceList();
        ArrayList<MyOfflineMapProvince> myProvinceList=new ArrayList<>();
        ArrayList<MyOfflineMapProvince> myCityList=new ArrayList<>();
        ArrayList<OfflineMapCity> tempCityList=new ArrayList<>();
        //热门城市-表头
        MyOfflineMapProvince myOfflineMapProvinceHead=new MyOfflineMapProvince();
        myOfflineMapProvinceHead.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_head_popular));
        // Header rows of this list use type 1, while the headers built by initRecommendCity and
        // initDownloadList use 0.
        myOfflineMapProvinceHead.setType(1);
        myProvinceList.add(myOfflineMapProvinceHead);
        //热门城市-数据列表
        myProvinceList.addAll(myProvinceList.size(),findPopular(amapManager));//添加热门城市数据列表，静态热门+动态热门城市：定位所在城市

        //所有省份-表头
        MyOfflineMapProvince myOfflineMapProvinceTitle=new MyOfflineMapProvince();
        myOfflineMapProvinceTitle.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_head_all));
        myOfflineMapProvinceTitle.setType(1);
        myProvinceList.add(myOfflineMapProvinceTitle);

        //遍历所有城市，以获取包含一个城市的城市（只有一个城市的省份或者特别区域）
        long mProvinceSpecialSize=0;//直辖市与特别行政区大小之和
        // Splits the provinces into two groups. Any province with a city count other than one,
        // including zero, keeps its own row in myCityList. Each one-city province adds its size to
        // mProvinceSpecialSize and its city to tempCityList.
        for (int i = 0; i < provinceList.size(); i++) {
            MyOfflineMapProvince provinceTemp=new MyOfflineMapProvince(provinceList.get(i));
            if (provinceTemp.getCityList().size()!=1){
                myCityList.add(provinceTemp);
                continue;
            }
            String provinceCode=provinceTemp.getProvinceCode();
            //添加城市信息,筛选出直辖市，特别行政区
            mProvinceSpecialSize+=provinceTemp.getSize();
            // The test uses contains, not equals, so any province code with VALUE_PRO_OUTLINE as a
            // substring matches. Each match is inserted at index 0, so several matches end up in
            // reverse order ahead of the others, which keep manager order.
            if (provinceCode.contains(VALUE_PRO_OUTLINE)){
                //一线城市，放入表头第一个
                tempCityList.addAll(0,provinceTemp.getCityList());
            }else{
                tempCityList.addAll(provinceTemp.getCityList());
            }
        }
        //直辖市与特别行政区作为单独一个省份
        MyOfflineMapProvince mProvince= new MyOfflineMapProvince();
        mProvince.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_province_special));
        mProvince.setSize(mProvinceSpecialSize);
        mProvince.setCityList(tempCityList);
        myProvinceList.add(mProvince);

        //所有省份-普通列表
        myProvinceList.addAll(myCityList);


        // The resulting order is: popular header, popular rows, all-provinces header, merged
        // province, then the provinces with other than one city.
        return myProvinceList;
    }

    /**
     * 热门城市
     * @param amapManager
     * @return
     */
    private static ArrayList<MyOfflineMapProvince> findPopular(OfflineMapManager amapManager) {
        // Each entry of VALUE_ARRAY_PRO_POPULAR yields at most one row holding a single city.
        // Codes the manager does not resolve produce no row.
        ArrayList<MyOfflineMapProvince> cities = new ArrayList<>();
        OfflineMapCity city;
        for (String cityCode : VALUE_ARRAY_PRO_POPULAR) {//先取城市列表数据源，然后根据城市列表获取城市对象
            // Reset on every pass so that a city found for the previous code cannot be added again
            // for this one.
            city = null;
            if (!cityCode.equals(VALUE_PRO_LOCATION)) {//非动态城市
                city = amapManager.getItemByCityCode(cityCode);

            } else {
                //动态城市（当前定位城市），且不能是静态城市（北上广深）
                if (MyLocationService.getmLocationBean() != null) {//定位OK
                    String currentCityCode = MyLocationService.getmLocationBean().getCityCode();
                    // The empty branch leaves city null, so a located city matching one of the
                    // four fixed codes adds no second row.
                    if (currentCityCode.equals(VALUE_PRO_BEIJING) || currentCityCode.equals(VALUE_PRO_SHANGHAI) || currentCityCode.equals(VALUE_PRO_GUANGZHOU) || currentCityCode.equals(VALUE_PRO_SHENZHEN)) {

                    } else {
                        city = amapManager.getItemByCityCode(MyLocationService.getmLocationBean().getCityCode());
                    }
                }
            }
            if (city != null) {
                ArrayList<OfflineMapCity> cityArray = new ArrayList<>();
                cityArray.add(city);
                MyOfflineMapProvince myProvince = new MyOfflineMapProvince();
                myProvince.setCityList(cityArray);
                cities.add(myProvince);
            }
        }
        return cities;
    }

    /**
     * 离线地图"推荐下载"列表，同"热门城市"
     * @param context 上下文类
     * @param amapManager 离线地图类
     * @return
     */
    public static ArrayList<MyOfflineMapProvince> initRecommendCity(Context context, OfflineMapManager amapManager) {
        // Builds exactly two rows: a header of type 0 and one data row holding the recommended
        // cities.
        ArrayList<MyOfflineMapProvince> provinceList = new ArrayList<>();
        ArrayList<OfflineMapCity> cityList=new ArrayList<>();
        //推荐城市相关数据模型
        cityList.add(amapManager.getItemByCityCode(VALUE_PRO_OUTLINE));
        if (MyLocationService.getmLocationBean()!=null){
            final OfflineMapCity city=amapManager.getItemByCityCode(MyLocationService.getmLocationBean().getCityCode());
            if (city!=null){
                cityList.add(city);
            }
        }
        //建立表头
        MyOfflineMapProvince myOfflineMapProvinceHead=new MyOfflineMapProvince();
        myOfflineMapProvinceHead.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_head_recommend));
        myOfflineMapProvinceHead.setType(0);
        provinceList.add(myOfflineMapProvinceHead);
        //建立数据列表
        MyOfflineMapProvince myOfflineMapProvinceData=new MyOfflineMapProvince();
        myOfflineMapProvinceData.setCityList(cityList);
        provinceList.add(myOfflineMapProvinceData);
        return provinceList;
    }

    /**
     * 配置正在下载及已下载城市列表
     * @param context
     * @param amapManager
     * @return
     */
    public static ArrayList<MyOfflineMapProvince> initDownloadList(Context context, OfflineMapManager amapManager) {
        //定义返回下载城市列表
        ArrayList<MyOfflineMapProvince> myProvinceList=new ArrayList<>();
        //——正在下载城市
        ArrayList<OfflineMapCity> offlineMapDownloadingCityList=amapManager.getDownloadingCityList();
        // When the manager returns null or an empty list, neither the downloading header nor its
        // data row is added.
        if (offlineMapDownloadingCityList!=null&&offlineMapDownloadingCityList.size()>0){
            //#表头
            MyOfflineMapProvince myOfflineMapProvinceHead=new MyOfflineMapProvince();
            myOfflineMapProvinceHead.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_head_downloading));
            myOfflineMapProvinceHead.setType(0);
            myProvinceList.add(myOfflineMapProvinceHead);
            //#表数据
            //排序---将第一个状态为0的城市放置在第一
            for (OfflineMapCity cityItem:offlineMapDownloadingCityList){
                if (cityItem.getState()==0){
                    offlineMapDownloadingCityList.remove(cityItem);
                    offlineMapDownloadingCityList.add(0,cityItem);
                    break;
                }
            }
            MyOfflineMapProvince myProvince=new MyOfflineMapProvince();
            myProvince.setCityList(offlineMapDownloadingCityList);
            myProvinceList.add(myProvince);
        }
        //——已下载城市
        ArrayList<OfflineMapProvince> offlineMapList=amapManager.getOfflineMapProvinceList();
        // The downloaded city list alone decides whether the downloaded section exists. The
        // downloaded province list only feeds the merged special province.
        ArrayList<OfflineMapCity> offlineMapDownloadedCityList=amapManager.getDownloadOfflineMapCityList();
        ArrayList<OfflineMapProvince> offlineMapDownloadedProvinceList=amapManager.getDownloadOfflineMapProvinceList();
        //过滤省+城市方式处理已下载列表
        if (offlineMapDownloadedCityList!=null&&offlineMapDownloadedCityList.size()>0){
            //#表头
            MyOfflineMapProvince myOfflineMapProvinceHead=new MyOfflineMapProvince();
            myOfflineMapProvinceHead.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_head_downloaded));
            myOfflineMapProvinceHead.setType(0);
            myProvinceList.add(myOfflineMapProvinceHead);
            //#表数据
            //直辖市与特别行政区
            ArrayList<OfflineMapCity> tempCityList=new ArrayList<>();//表数据数据源
            long mProvinceSpecialSize=0;
            // Same one-city merge as initOfflineMapData, but limited to downloaded provinces.
            // Provinces with more cities are skipped here and handled city by city below.
            for (OfflineMapProvince provinceTemp :offlineMapDownloadedProvinceList){
                MyOfflineMapProvince myProvinceTemp=new MyOfflineMapProvince(provinceTemp);
                if (myProvinceTemp.getCityList().size()!=1){
                    continue;
                }
                String provinceCode=myProvinceTemp.getProvinceCode();
                //添加城市信息,筛选出直辖市，特别行政区
                mProvinceSpecialSize+=myProvinceTemp.getSize();
                if (provinceCode.contains(VALUE_PRO_OUTLINE)){
                    //一线城市，放入表头第一个
                    tempCityList.addAll(0,myProvinceTemp.getCityList());
                }else{
                    tempCityList.addAll(myProvinceTemp.getCityList());
                }
            }
            //直辖市与特别行政区作为单独一个省份
            if (tempCityList.size()>0){
                MyOfflineMapProvince mProvinceSpecialTemp = new MyOfflineMapProvince();
                mProvinceSpecialTemp.setProvinceName(context.getResources().getString(R.string.text_offline_map_data_province_special));
                mProvinceSpecialTemp.setSize(mProvinceSpecialSize);
                mProvinceSpecialTemp.setCityList(tempCityList);
                //添加到省份列表
                myProvinceList.add(mProvinceSpecialTemp);
            }
            //已下载城市列表
            for (OfflineMapCity city :offlineMapDownloadedCityList){
                //过滤集合中已添加的城市
                boolean isAdd=false;
                for ( MyOfflineMapProvince provinceTemp:myProvinceList){
                    if (provinceTemp.getCityList().contains(city)){
                        isAdd=true;
                        break;
                    }
                }
                //非重复城市处理
                if (!isAdd){
                    //查找城市所属省份，添加该省已下载完成（状态为4）的城市
                    for (OfflineMapProvince provinceTemp:offlineMapList){
                        if (provinceTemp.getCityList().contains(city)){
                            ArrayList<OfflineMapCity> cityList=new ArrayList<>();
                            for (OfflineMapCity cityTemp :provinceTemp.getCityList()){
                                if (cityTemp.getState()==4){
                                    cityList.add(cityTemp);
                                }
                            }
                            // The filtered list replaces the city list on the new row, so the row
                            // shows only that province's cities in state 4.
                            MyOfflineMapProvince provinceItem=new MyOfflineMapProvince(provinceTemp);
                            provinceItem.setCityList(cityList);
                            myProvinceList.add(provinceItem);
                            break;
                        }
                    }
                }
            }
        }
        // The list is empty when nothing is downloading or downloaded, and the presenter then
        // shows the recommended list instead.
        return myProvinceList;
    }

    /**
     * 下载指定省
     * @param amapManager
     * @param provinceName
     */
    public static void downloadProvince(OfflineMapManager amapManager, String provinceName) {
        // AMapException is printed and swallowed, so the caller gets no signal that the download
        // request failed.
        try {
            amapManager.downloadByProvinceName(provinceName);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载指定城市
     * @param amapManager
     * @param cityName
     */
    public static void downloadCity(OfflineMapManager amapManager, String cityName) {
        try {
            // The cityName argument goes to downloadByCityCode, so callers pass a city code.
            // Failures are printed and swallowed, as in downloadProvince.
            amapManager.downloadByCityCode(cityName);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停下载
     * @param amapManager
     */
    public static void pause(OfflineMapManager amapManager) {
        // pause, stop and restart act on the manager as a whole and take no city argument.
        amapManager.pause();
    }

    /**
     * 停止下载
     * @param amapManager
     */
    public static void stop(OfflineMapManager amapManager) {
        amapManager.stop();
    }

    /**
     * 重新下载
     * @param amapManager
     */
    public static void restart(OfflineMapManager amapManager) {
        amapManager.restart();
    }

    /**
     * 删除指定城市
     * @param amapManager
     * @param cityName
     */
    public static void removeCity(OfflineMapManager amapManager, String cityName) {
        // The given name is passed straight to remove, and nothing is caught here.
        amapManager.remove(cityName);
    }

    /**
     * 模糊查询
     * - 查找所有城市列表中，城市名称、拼音或简拼中包含指定字符串的城市
     * @param offlineMapManager
     * @param location
     * @return
     */
    public static ArrayList<MyOfflineMapProvince> initOfflineMapDataSearch(OfflineMapManager offlineMapManager, String location) {
        //实现搜索功能
        ArrayList<OfflineMapCity> offlineMapCityList = offlineMapManager.getOfflineMapCityList();
        //1、创建中间集合，存放所有符合搜索结果的城市结点
        ArrayList<OfflineMapCity> allSearchCity = new ArrayList<>();
        // The result holds at most one row, containing every city whose name, pinyin or short
        // pinyin contains location. The match is a case-sensitive String.contains, so an empty
        // location matches every city.
        ArrayList<MyOfflineMapProvince> myProvinceList = new ArrayList<>();
        //2、用offlineMapCityList获取模糊查询的城市
        for (OfflineMapCity city : offlineMapCityList) {
            //向集合中添加城市全名、拼音或简拼包含指定字符串的城市对象
            if (city.getCity().contains(location) || city.getPinyin().contains(location) || city.getJianpin().contains(location)) {
                allSearchCity.add(city);
            }
        }
        // Returns null rather than an empty list when nothing matches, and the presenter passes
        // that null straight to the view.
        if (allSearchCity.size() == 0) {
            //3、判断，如果集合中的大小为0
            return null;
        } else {
            MyOfflineMapProvince myProvince = new MyOfflineMapProvince();
            myProvince.setCityList(allSearchCity);
            myProvinceList.add(myProvince);
        }
        return myProvinceList;
    }

    /**
     * 城市经纬查询
     *
     * @param context  上下文类
     * @param city     城市名称，如北京、上海、广州、深圳等
     */
    public static void getLatLon(Context context, String city, final OfflineMapDataCityLocationSearchListener listener) {
        // A new GeocodeSearch is created on every call, so each lookup has its own listener and no
        // state is shared between requests.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {//设置监听一定要在请求前面
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            /**
             * 地理编码查询回调
             */
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // 1000 为查询成功
                if (rCode == 1000) {
                    // The listener gets a location only for result code 1000 with an address; any
                    // other case gives null.
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        // Only the first address is used when the geocoder returns several.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        double latitude=address.getLatLonPoint().getLatitude();
                        double longitude=address.getLatLonPoint().getLongitude();
                        LatLng cityLatLng=new LatLng(latitude,longitude);
                        listener.cityLocationSearchFinish(cityLatLng);

                    } else {//无结果

                        listener.cityLocationSearchFinish(null);
                    }
                } else {
                    listener.cityLocationSearchFinish(null);
                }
            }
        });
        // The city name is trimmed before the query, and no second city is given to narrow the
        // search.
        GeocodeQuery geocodeQuery = new GeocodeQuery(city.trim(), null);
        // Returns at once; the listener is called later, from onGeocodeSearched.
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }
}
