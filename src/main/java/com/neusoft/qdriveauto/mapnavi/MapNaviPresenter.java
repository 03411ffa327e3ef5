/*
 * Presenter for the map screen. It forwards each request to MapNaviModel or RouteResultModel and
 * passes weather results back to the view as plain strings. Methods that need a Context or a view
 * callback use the view given to the constructor.
 */
package com.neusoft.qdriveauto.mapnavi;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.inter.SearchWeatherListener;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultModel;

/**
 * Description: Presenter控制层函数接口-----发生交互跳到model层
 */
public class MapNaviPresenter implements MapNaviContract.Presenter {
    private MapNaviView mMapNaviView;

    public MapNaviPresenter(final MapNaviView mMapNaviView) {
        // setPresenter is called only for a non-null view, which completes the two-way link
        // between view and presenter.
        if (null != mMapNaviView) {
            this.mMapNaviView = mMapNaviView;
            this.mMapNaviView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    /**
     * 地图界面设置
     *
     * @param aMap 参数
     */
    @Override
    public void registerMapGestureListener(AMap aMap) {
        // 去掉缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 添加定位图标
     * @param aMap 参数 , locationBean 位置参数
     * @return 参数
     */
    @Override
    public Marker addMarkToMap(AMap aMap, MyLatLongBean locationBean, int resId) {
        // The view supplies the Context needed to decode the marker icon resource.
        return MapNaviModel.addMarkToMap(aMap, locationBean, mMapNaviView.getContext(), resId);
    }

    /**
     * 保存历史
     *
     * @param historyPioItem 历史POI点
     */
    @Override
    public void saveHistory(MyPoiBean historyPioItem) {
        // Storing the history is left to RouteResultModel.
        RouteResultModel.savePoiHistory(historyPioItem);
    }

    /**
     * 屏幕某点坐标转换为经纬度
     *
     * @param aMap    获取经纬度
     * @param screenX x轴坐标
     * @param screenY y轴坐标
     */
    @Override
    public MyLatLongBean screenLocToLatLong(AMap aMap, float screenX, float screenY) {
        return MapNaviModel.screenLocToLatLong(aMap, screenX, screenY);
    }

    /**
     * 根据城市查询天气
     *
     * @param currentCity 当前城市
     */
    @Override
    public void searchWeatherByCity(String currentCity) {
        // noResult and error both map to (null, null), so the view gets the same values for an
        // empty reply and a failed request.
        MapNaviModel.searchWeatherByCity(mMapNaviView.getContext(), currentCity, new SearchWeatherListener() {
            @Override
            public void success(String weather, String temperature) {
                mMapNaviView.onWeatherSearchResult(weather, temperature);
            }

            @Override
            public void noResult() {
                mMapNaviView.onWeatherSearchResult(null, null);
            }

            @Override
            public void error() {
                mMapNaviView.onWeatherSearchResult(null, null);
            }
        });
    }

    /**
     * 地图移动视角到当前位置
     * @param aMap     参数
     * @param latLng 坐标
     * @param zoom 地图的缩放结果
     */
    @Override
    public void moveCameraToLocation(AMap aMap, LatLng latLng, float zoom) {
        // The LatLng is split into latitude and longitude, and the model rebuilds it with zero
        // tilt and bearing.
        MapNaviModel.moveCamera(aMap, latLng.latitude, latLng.longitude, zoom);
    }
}
