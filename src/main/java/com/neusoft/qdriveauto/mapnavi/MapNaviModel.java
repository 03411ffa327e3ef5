/*
 * Static helpers over the AMap map and search SDK for the map screen. They copy location results
 * into MyLocationBean, project screen points to coordinates, add markers with a grow-in animation,
 * and animate the camera. Reverse geocoding and live weather lookups are asynchronous: each call
 * builds a fresh search object, registers an anonymous listener and starts the query. Results
 * arrive only through the supplied callback, after the method has returned.
 */
package com.neusoft.qdriveauto.mapnavi;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.road.Crossroad;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.bean.MyLocationBean;
import com.neusoft.qdriveauto.mapnavi.collect.inter.RegocodeSearchedListener;
import com.neusoft.qdriveauto.mapnavi.inter.SearchWeatherListener;
import com.neusoft.qdrivezeusbase.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description: 地图的数据类
 */
public class MapNaviModel {

    /**
     * 定位对象转化
     *
     * @param aMapLocation 高德定位对象
     * @return 自定义对象
     */
    public static MyLocationBean createLocBean(AMapLocation aMapLocation) {
        int mLocationType = aMapLocation.getLocationType();
        double mLatitude = aMapLocation.getLatitude();
        double mLongitude = aMapLocation.getLongitude();
        float mAccuracy = aMapLocation.getAccuracy();
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers. It turns the location's epoch milliseconds into local text in the yyyy-MM-dd
        // HH:mm:ss pattern.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(aMapLocation.getTime());
        String mTime = df.format(date);
        String mAddress = aMapLocation.getAddress();
        String mPoiName = aMapLocation.getPoiName();
        // When the location has no POI name, the AOI name is used instead; the result can still be
        // empty.
        if (StringUtils.isEmpty(mPoiName)) {
            mPoiName = aMapLocation.getAoiName();
        }
        String mCountry = aMapLocation.getCountry();
        String mProvince = aMapLocation.getProvince();
        String mCity = aMapLocation.getCity();
        String mDistrict = aMapLocation.getDistrict();
        String mStreet = aMapLocation.getStreet();
        String mStreetNum = aMapLocation.getStreetNum();
        String mCityCode = aMapLocation.getCityCode();
        String mAdCode = aMapLocation.getAdCode();
        // The argument order must match the MyLocationBean constructor, where latitude and
        // longitude come after the address codes, not first.
        return new MyLocationBean(mLocationType, mAccuracy, mTime, mCountry, mProvince, mCity,
                mDistrict, mStreet, mStreetNum, mCityCode, mAdCode, mLatitude, mLongitude, mPoiName, mAddress);
    }

    /**
     * 根据坐标系进行逆地理编码
     *
     * @param context     上下文
     * @param latLongBean 经纬度
     * @param callBack    地址信息回调
     */
    public static void reGeocodeSearched(Context context, MyLatLongBean latLongBean, RegocodeSearchedListener callBack) {
        // A new GeocodeSearch is made per call, so each lookup has its own listener and callback.
        final GeocodeSearch mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // Only reverse geocoding is requested here, so the forward-geocode callback is left
            // empty.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                String aoiName, poiName, crossroadName, roadName, addressName;
                // Failure, a null result or a missing address each report two empty strings, so
                // callers must treat an empty name as no result.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                        || regeocodeResult.getRegeocodeAddress() == null) {
                    callBack.callBack("", "");
                    return;
                }
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                List<AoiItem> aoiList = regeocodeAddress.getAois();
                // The name is chosen by priority: the first AOI, then the first POI title, then
                // the first crossroad's first road, then the first road, and finally the formatted
                // address. A step is skipped when its list or its name is empty. For example, with
                // no AOIs and a first POI titled X, the callback gets (X, formatted address).
                if (aoiList.size() > 0) {
                    aoiName = aoiList.get(0).getAoiName();
                    if (!StringUtils.isEmpty(aoiName)) {
                        callBack.callBack(aoiName, regeocodeAddress.getFormatAddress());
                        return;
                    }
                }

                List<PoiItem> poiList = regeocodeAddress.getPois();
                if (poiList.size() > 0) {
                    poiName = poiList.get(0).getTitle();
                    if (!StringUtils.isEmpty(poiName)) {
                        callBack.callBack(poiName, regeocodeAddress.getFormatAddress());
                        return;
                    }
                }

                List<Crossroad> crossroadList = regeocodeAddress.getCrossroads();
                if (crossroadList.size() > 0) {
                    crossroadName = crossroadList.get(0).getFirstRoadName();
                    if (!StringUtils.isEmpty(crossroadName)) {
                        callBack.callBack(crossroadName, regeocodeAddress.getFormatAddress());
                        return;
                    }
                }

                List<RegeocodeRoad> roadList = regeocodeAddress.getRoads();
                if (roadList.size() > 0) {
                    roadName = roadList.get(0).getName();
                    if (!StringUtils.isEmpty(roadName)) {
                        callBack.callBack(roadName, regeocodeAddress.getFormatAddress());
                        return;
                    }
                }

                // As a last resort, the formatted address serves as both the name and the address.
                addressName = regeocodeAddress.getFormatAddress();
                callBack.callBack(addressName, regeocodeAddress.getFormatAddress());
            }

        });

        LatLonPoint latlonPoint = new LatLonPoint(latLongBean.getLatitude(), latLongBean.getLongitude());
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 500f, GeocodeSearch.AMAP);
        // The result comes back on the listener above, not from this call, so this method returns
        // before callBack runs.
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 屏幕某点坐标转换为经纬度
     * @param aMap 参数
     * @param screenX x轴坐标
     * @param screenY y轴坐标
     * @return 返回经纬度坐标系
     */
    public static MyLatLongBean screenLocToLatLong(AMap aMap, float screenX, float screenY) {
        // Screen coordinates are cut to whole pixels, so (120.9, 45.2) becomes (120, 45), and are
        // then projected against the current camera.
        Projection p = aMap.getProjection();
        Point point = new Point((int) screenX, (int) screenY);
        LatLng latLng = p.fromScreenLocation(point);
        // A null projection result is passed on as null, so callers must check for it.
        if (null != latLng) {
            return new MyLatLongBean(latLng.latitude, latLng.longitude);
        } else {
            return null;
        }
    }

    /**
     * 添加定位图标
     *
     * @param context 上下文
     * @return 参数
     */
    public static Marker addMarkToMap(AMap aMap, MyLatLongBean locationBean, Context context, int resId) {
        MarkerOptions markOption = new MarkerOptions();
        markOption.position(new LatLng(
                locationBean.getLatitude(),
                locationBean.getLongitude()));
        // Markers are draggable, so the user can move them after they are placed.
        markOption.draggable(true);
        // The resource is decoded into a new bitmap on each call.
        markOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                        resId)));
        Marker markerMyLocation = aMap.addMarker(markOption);
        // Scales both axes from 0 to 1 over 500 ms, so the marker grows from a point to full size.
        Animation markAnimation = new ScaleAnimation(0, 1, 0, 1);
        markAnimation.setDuration(500);
        markerMyLocation.setAnimation(markAnimation);
        markerMyLocation.startAnimation();
        return markerMyLocation;
    }

    /**
     * 地图移动视角到当前位置
     *
     * @param aMap     参数
     * @param latitude 纬度
     * @param longitude 经度
     */
    public static void moveCamera(AMap aMap, double latitude, double longitude) {
        // Uses a fixed zoom of 18; the overload below takes any zoom.
        moveCamera(aMap, latitude, longitude, 18f);
    }

    /**
     * 地图移动视角到当前位置
     *
     * @param aMap     参数
     * @param latitude 纬度
     * @param longitude 经度
     * @param zoom 地图的缩放结果
     */
    public static void moveCamera(AMap aMap, double latitude, double longitude, float zoom) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Tilt and bearing are reset to 0, so the animated camera ends flat and north-up whatever
        // the previous view was.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                zoom, 0, 0)));
    }

    /**
     * 根据城市名称来查询天气
     */
    public static void searchWeatherByCity(Context context, final String currentCity, final SearchWeatherListener listener) {
        //检索参数为城市和天气类型，实时天气为WeatherSearchQuery.WEATHER_TYPE_LIVE
        WeatherSearchQuery mquery = new WeatherSearchQuery(currentCity, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        // A fresh WeatherSearch is made per call; only the live-weather callback does work,
        // because the query asks for live data.
        WeatherSearch weatherSearch = new WeatherSearch(context);
        weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            /**
             * 当前天气信息
             */
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
                // There are three outcomes: success with weather text and temperature, noResult
                // when the reply has no live data, and error for any non-success code. Each is
                // skipped when listener is null.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                        LocalWeatherLive liveResult = localWeatherLiveResult.getLiveResult();
                        if (null != listener)
                            listener.success(liveResult.getWeather(), liveResult.getTemperature());
                    } else {
                        if (null != listener)
                            listener.noResult();
                    }
                } else {
                    if (null != listener)
                        listener.error();
                }
            }

            /**
             * 天气预报信息
             */
            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
            }
        });
        weatherSearch.setQuery(mquery);
        // The listener fires later, after this method has returned.
        weatherSearch.searchWeatherAsyn(); //异步搜索
    }

}
