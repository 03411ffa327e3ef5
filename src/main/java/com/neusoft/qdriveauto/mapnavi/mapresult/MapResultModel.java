/*
 * Wraps the AMap search services in static methods that report through a SearchCallBackListener as
 * success, noData or fail, and draws result lists as numbered map markers. Each search builds a
 * query, registers an anonymous listener and starts an async request, so results arrive later
 * through that callback. Results are converted to MyPoiBean by poiToMyPoiBean or
 * districtItemToMyPoiBean. Keyword search is a chain: getTextSearchKeyData tries a district search
 * first and falls back to getTextSearchKeyTipsData, which can fall back again to the
 * location-bounded getSearchKeyData. Several paths read the shared current location from
 * MyLocationService, and some return without any callback when it is absent.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.MapNaviModel;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdrivezeusbase.utils.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MapResultModel {

    /**
     * Radius in meters for every bounded POI search here, so searches cover 50 km around the
     * center point.
     */
    private static final int roundDistance = 50000;

    /**
     * 获取周边检索结果
     *
     * @param context 上下文对象
     * @param classify 检索关键字
     * @param myLatLongBean 地点结果
     * @param currentPage 页码
     * @param listener 接口回调对象
     */
    public static void getNearByData(Context context , String classify , MyLatLongBean myLatLongBean, int currentPage,final SearchCallBackListener listener){
        // Category and city are left empty, so only the keyword and the circular bound set below
        // narrow the search.
        final PoiSearch.Query queryTemp = new PoiSearch.Query(classify,"","");
        queryTemp.setPageSize(10);// 设置每页最多返回多少条poiItem
        queryTemp.setPageNum(currentPage);// 设置查询页码

        // With no center point nothing is searched and the listener is never called.
        if(myLatLongBean !=null ){
            PoiSearch search = new PoiSearch(context, queryTemp);
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int code) {
                    // Any code other than 1000 is reported as fail(), and a null result or null
                    // query becomes noData().
                    if (code == 1000) {
                        if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                            // A result for a different query object is dropped without calling the
                            // listener, so only the answer to this request reaches it.
                            if (poiResult.getQuery().equals(queryTemp)) {// 是否是同一条
                                ArrayList<PoiItem> poiItems = poiResult.getPois();
                                ArrayList<MyPoiBean> list = new ArrayList<>();
                                // Every returned PoiItem is converted in order; a null or empty
                                // page is reported as noData() rather than as success with an
                                // empty list.
                                if(poiItems !=null && poiItems.size()>0){
                                    for(int i =0;i<poiItems.size();i++){
                                        PoiItem item =  poiItems.get(i);
                                        list.add(poiToMyPoiBean(item));
                                    }
                                    listener.success(list);
                                }else{
                                    listener.noData();
                                }
                            }
                        }else{
                            listener.noData();
                        }
                    }else{
                        listener.fail();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });

            // The bound must be set before searchPOIAsyn starts the request; the true flag asks
            // for results sorted by distance from the center.
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(myLatLongBean.getLatitude(),myLatLongBean.getLongitude()), roundDistance,true));
            search.searchPOIAsyn();
        }
    }

    /**
     * Same flow as getNearByData, including the silent return on a null center and the 10-item
     * pages, with the search text named key instead of classify.
     */
    public static void getNearByDataWithString(Context context , String key , MyLatLongBean myLatLongBean, int currentPage,final SearchCallBackListener listener){
        final PoiSearch.Query queryTemp = new PoiSearch.Query(key,"","");
        queryTemp.setPageSize(10);// 设置每页最多返回多少条poiItem
        queryTemp.setPageNum(currentPage);// 设置查询页码

        if(myLatLongBean !=null ){
            PoiSearch search = new PoiSearch(context, queryTemp);
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int code) {
                    if (code == 1000) {
                        if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                            if (poiResult.getQuery().equals(queryTemp)) {// 是否是同一条
                                ArrayList<PoiItem> poiItems = poiResult.getPois();
                                ArrayList<MyPoiBean> list = new ArrayList<>();
                                if(poiItems !=null && poiItems.size()>0){
                                    for(int i =0;i<poiItems.size();i++){
                                        PoiItem item =  poiItems.get(i);
                                        list.add(poiToMyPoiBean(item));
                                    }
                                    listener.success(list);
                                }else{
                                    listener.noData();
                                }
                            }
                        }else{
                            listener.noData();
                        }
                    }else{
                        listener.fail();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });

            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(myLatLongBean.getLatitude(),myLatLongBean.getLongitude()), roundDistance,true));
            search.searchPOIAsyn();
        }
    }


    /**
     * 根据搜索关键字获取行政区域检索结果
     * @param context 上下文对象
     * @param key 关键字
     * @param currentPage 页码
     * @param listener 接口回调对象
     */
    public static void getTextSearchKeyData(final Context context, final String key, final int currentPage, final SearchCallBackListener listener){
        DistrictSearch search = new DistrictSearch(context);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(key);//传入关键字
        query.setShowBoundary(true);//是否返回边界值
        search.setQuery(query);
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                Log.e("textwang","onDistrictSearched errorCode:"+districtResult.getAMapException().getErrorCode() +",errorMessage:"+districtResult.getAMapException().getErrorMessage()+",errorType:"+districtResult.getAMapException().getErrorType() );
                // Only error code 1000 goes on to read districts; any other code ends in fail().
                if(1000 == districtResult.getAMapException().getErrorCode()) {
                    Log.e("textwang","errorCode == 1000 district:"+districtResult.getDistrict().size());
                    for(int i=0;i<districtResult.getDistrict().size();i++){
                        Log.e("textwang","center:"+districtResult.getDistrict().get(i).getCenter()+",name:"+districtResult.getDistrict().get(i).getName()+",AdCode:"+districtResult.getDistrict().get(i).getAdcode()+",level:"+districtResult.getDistrict().get(i).getLevel()+",cityCode:"+districtResult.getDistrict().get(i).getCitycode()+",subDistrict:"+districtResult.getDistrict().get(i).getSubDistrict());
                    }
                    try {
                        // District results are used only when the list is non-empty and the first
                        // item's level is not "street". For example, an empty list, or a list
                        // whose first item is at "street" level, drops to the input-tips search
                        // instead.
                        if(districtResult.getDistrict().size() > 0 && !"street".equals(districtResult.getDistrict().get(0).getLevel())) {
                            ArrayList<MyPoiBean> districts = new ArrayList<MyPoiBean>();
                            for(int i=0;i<districtResult.getDistrict().size();i++) {
                                // All districts are returned, not only the first, each with its
                                // adcode as id and its center as position.
                                districts.add(districtItemToMyPoiBean(districtResult.getDistrict().get(i)));
                            }
                            listener.success(districts);
                        }else{
                            getTextSearchKeyTipsData(context,key,currentPage,listener);
                        }
                    }catch(Exception e){
                        // An exception from the conversion or from starting the tips search lands
                        // here. getTextSearchKeyTipsData reads the city from the current location,
                        // so with no location it throws at once, and this branch reports fail()
                        // instead of retrying it.
                        if(MyLocationService.getmLocationBean() == null){
                            listener.fail();
                        }else{
                            getTextSearchKeyTipsData(context,key,currentPage, listener);
                        }
                    }
                }else{
                    listener.fail();
                }
            }

        });
        search.searchDistrictAsyn();//开始搜索
    }

    /**
     * 根据当前位置以及搜索关键字获取检索结果
     * @param context 上下文对象
     * @param key 关键字
     * @param currentPage 页码
     * @param listener 接口回调对象
     */
    public static void getSearchKeyData(Context context , String key , int currentPage,final SearchCallBackListener listener){
        // Without a current location the search is not started and the listener is never called.
        if(MyLocationService.getmLocationBean() ==null){
            return ;
        }
        // Two-argument query with the keyword and an empty category, and no city set.
        final PoiSearch.Query queryTemp = new PoiSearch.Query(key,"");

        queryTemp.setPageSize(10);// 设置每页最多返回多少条poiItem
        queryTemp.setPageNum(currentPage);// 设置查询页码
        PoiSearch search = new PoiSearch(context, queryTemp);

        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                // Result handling matches getNearByData. Code 1000 with a matching query and items
                // gives success, an empty page or null result gives noData, another code gives
                // fail, and a result for another query is dropped.
                if (code == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        if (poiResult.getQuery().equals(queryTemp)) {// 是否是同一条
                            ArrayList<PoiItem> poiItems = poiResult.getPois();
                            ArrayList<MyPoiBean> list = new ArrayList<>();
                            if(poiItems !=null && poiItems.size()>0){
                                for(int i =0;i<poiItems.size();i++){
                                    PoiItem item =  poiItems.get(i);
                                    list.add(poiToMyPoiBean(item));
                                }
                                listener.success(list);
                            }else{
                                listener.noData();
                            }
                        }
                    }else{
                        listener.noData();
                    }
                }else{
                    listener.fail();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        if(MyLocationService.getmLocationBean() !=null){
            // Results are limited to 50 km around the current location, and the false flag leaves
            // distance sorting off, unlike the nearby searches.
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(MyLocationService.getmLocationBean().getLatitude(),MyLocationService.getmLocationBean().getLongitude()), roundDistance,false));
        }
        search.searchPOIAsyn();

    }

    /**
     * POIID Bean转换
     *
     * @param item POIItem对象
     * @return MyPoiBean对象
     */
    public static MyPoiBean poiToMyPoiBean(PoiItem item){
       // Uses the POI id as id, the snippet as address and the distance reported by the service; a
       // null getLatLonPoint would throw here.
       MyPoiBean bean = new MyPoiBean();
       bean.setId(item.getPoiId());
       bean.setAddress(item.getSnippet());
       bean.setTitle(item.getTitle());
       bean.setLatitude(item.getLatLonPoint().getLatitude());
       bean.setLongitude(item.getLatLonPoint().getLongitude());
       bean.setDistance(item.getDistance());
       return bean;
    }

    /**
     * 行政区域结果Bean 转换
     *  @param item DistrictItem 对象
     * @return MyPoiBean 对象
     */
    public static MyPoiBean districtItemToMyPoiBean(DistrictItem item){
        // District beans have an empty address and a distance of 0, with the adcode as id and the
        // district center as position; a null center would throw here.
        MyPoiBean bean = new MyPoiBean();
        bean.setId(item.getAdcode());
        bean.setAddress("");
        bean.setTitle(item.getName());
        bean.setLatitude(item.getCenter().getLatitude());
        bean.setLongitude(item.getCenter().getLongitude());
        bean.setDistance(0);
        return bean;
    }

    /**
     *
     * @param aMap 地图对象
     * @param context 上下文对象
     * @param list 待添加标记的数据集合
     * @param currentIndex 当前选中索引
     * @return 已添加的标记对象集合
     */
    public static ArrayList<Marker> addMarksToMap(AMap aMap,Context context, ArrayList<MyPoiBean> list, int currentIndex){
        // Always moves the camera to the selected marker by passing isMove as true.
        return addMarksToMap(aMap,context,list,currentIndex,true);
    }
    /**
     *
     * @param aMap 地图对象
     * @param context 上下文对象
     * @param list  待添加标记的数据集合
     * @param currentIndex  当前选中索引
     * @param isMove 是否需要移动地图摄像头
     * @return 已添加的标记对象集合
     */
    public static ArrayList<Marker> addMarksToMap(AMap aMap,Context context, ArrayList<MyPoiBean> list,int currentIndex,boolean isMove){
        // Clears the map first, so each call replaces the markers of any earlier call instead of
        // adding to them.
        aMap.clear(true);
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        MarkerOptions markerOptionTemp = null;
        for(int i=0;i<list.size();i++){
            MarkerOptions tempOption = new MarkerOptions();
            MyPoiBean bean = list.get(i);
            tempOption.position(new LatLng(bean.getLatitude(),bean.getLongitude()));
            tempOption.draggable(true);
            // The selected item gets the red icon and the others get the blue one; each icon
            // carries the 1-based position, so index 0 is labelled "1".
            if(i==currentIndex){
                tempOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawTextToBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.navi_icon_location_red), String.valueOf(i+1))));
                // The camera moves only for the selected item and only when isMove is true. A
                // currentIndex outside the list, such as -1, leaves every marker blue and the
                // camera still.
                if(isMove){
                    moveCamera(aMap,bean.getLatitude(),bean.getLongitude());
                }
                markerOptionTemp = tempOption;
            }else{
                tempOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawTextToBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.navi_icon_location_blue), String.valueOf(i+1))));
                markerOptions.add(tempOption);
            }
        }
        // Because the selected option is appended last, the options are not in list order: with
        // three items and currentIndex 1 the order is items 0, 2, 1.
        if(markerOptionTemp != null){
            markerOptions.add(markerOptionTemp);//防止显示在最底层被后面的添加的选中的遮住，所以最后一个添加
        }
        return aMap.addMarkers(markerOptions,false);
    }

    /**
     * 删除所有的标记
     * @param aMap
     */
    public static void clearMarkers(AMap aMap){
        aMap.clear(true);
    }

    /**
     * 移动摄像头
     * @param aMap
     * @param mLatitude
     * @param mLongitude
     */
    public static void moveCamera(AMap aMap,double mLatitude ,double mLongitude){
        // Delegates to MapNaviModel, so the camera behavior is defined there.
        MapNaviModel.moveCamera(aMap,mLatitude,mLongitude);
    }


    /**
     * 获取输入提示的检索结果
     * @param context 上下文对象
     * @param key 关键字
     * @param currentPage 页码
     * @param listener 接口回调对象
     */
    public static void getTextSearchKeyTipsData(Context context, final String key , final int currentPage,final SearchCallBackListener listener){
        // The key is trimmed for the tips query, but the untrimmed key is passed on if this falls
        // back to getSearchKeyData. The city is read here with no null check, so a missing
        // location throws before any request starts, and getTextSearchKeyData catches that.
        String newText = key.trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, MyLocationService.getmLocationBean().getCity());
        Log.e("textwang","getTextSearchKeyTipsData MyLocationService.getmLocationBean().getCity():"+MyLocationService.getmLocationBean().getCity());
        inputquery.setCityLimit(false);//禁止搜索范围城市
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int code) {
                // A null list ends with no callback at all, and the code argument is never
                // checked.
                if(list !=null){
                    ArrayList<MyPoiBean> tips = new ArrayList<>();
                    boolean flag = false;
                    for(Tip tempTip:list) {
                        Log.e("textwang","getPoiID:"+tempTip.getPoiID()+",getPoint:"+tempTip.getPoint()+",getAdcode:"+tempTip.getAdcode()+",getAddress:"+tempTip.getAddress()+",getDistrict:"+tempTip.getDistrict()+",getName:"+tempTip.getName()+",getTypeCode:"+tempTip.getTypeCode());
                        // Tips without a point are skipped, except the first one whose district is
                        // empty, which switches the whole request to the location-bounded keyword
                        // search.
                        if(tempTip.getPoint() ==null){
                            if("".equals(tempTip.getDistrict()) && !flag){
                                Log.e("textwang","tempTip.getDistrict() == null");
                                flag =true;
                                Log.e("textwang","当前走到 这里 flag ："+flag);
                                // The flag limits this fallback to a single call even if several
                                // such tips appear.
                                getSearchKeyData(context,key,currentPage,listener);
                            } else {
                                Log.e("textwang","tempTip.getDistrict() :"+tempTip.getDistrict());
                            }
                        }else {
                            // Only tips with a point become results, using the POI id, name and
                            // address; no distance is set here.
                            MyPoiBean myPoiBean = new MyPoiBean(tempTip.getPoint().getLatitude(), tempTip.getPoint().getLongitude());
                            myPoiBean.setTitle(tempTip.getName());
                            myPoiBean.setAddress(tempTip.getAddress());
                            myPoiBean.setId(tempTip.getPoiID());
                            tips.add(myPoiBean);
                        }
                    }
                    // Worked case: tips [no point with empty district, B with a point] start
                    // getSearchKeyData and discard B. Tips [no point with a non-empty district, B]
                    // report success with B alone.
                    if(!flag) {//已转为关键字检索时不再回调
                        if (tips.size() == 0) {
                            listener.noData();
                        } else {
                            listener.success(tips);
                        }
                    }
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 获取搜索关键字检索结果数据
     * @param context 上下文对象
     * @param key 搜索关键字
     * @param listener 接口回调对象
     */
    public static void getSearchKeyTipsData(Context context, String key ,final SearchCallBackListener listener){
        // Works like getTextSearchKeyTipsData without the fallback: tips lacking a point are
        // skipped and an empty result is noData(). A current location is still needed for the
        // city, and a null list gives no callback.
        String newText = key.trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, MyLocationService.getmLocationBean().getCity());
        Log.e("textwang","MyLocationService.getmLocationBean().getCity():"+MyLocationService.getmLocationBean().getCity());
        inputquery.setCityLimit(false);//禁止搜索范围城市
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int code) {
                if(list !=null){
                    ArrayList<MyPoiBean> tips = new ArrayList<>();
                    for(Tip tempTip:list){
                        Log.e("textwang","getPoiID:"+tempTip.getPoiID()+",getPoint:"+tempTip.getPoint()+",getAdcode:"+tempTip.getAdcode()+",getAddress:"+tempTip.getAddress()+",getDistrict:"+tempTip.getDistrict()+",getName:"+tempTip.getName()+",getTypeCode:"+tempTip.getTypeCode());
                        if(tempTip.getPoint() ==null)continue;
                        MyPoiBean myPoiBean = new MyPoiBean(tempTip.getPoint().getLatitude(),tempTip.getPoint().getLongitude());
                        myPoiBean.setTitle(tempTip.getName());
                        myPoiBean.setAddress(tempTip.getAddress());
                        myPoiBean.setId(tempTip.getPoiID());
                        tips.add(myPoiBean);
                    }
                    if(tips.size() ==0){
                        listener.noData();
                    }else{
                        listener.success(tips);
                    }
                }

            }
        });
        inputTips.requestInputtipsAsyn();
    }


}
