package com.neusoft.qdriveauto.mapnavi.mapfriendselect;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface MapFriendSelectContract {
    interface Presenter extends BasePresenter {

        /**
         * 获取附近点信息
         * @param aMap 地图控制器
         * @param centerLatLng 中心点经纬度
         * @param context 上下文
         * @param isNavi 是否为导航
         */
        void getNearByData(AMap aMap, MyLatLongBean centerLatLng, Context context, int isNavi);

        /**
         * 屏幕坐标转地理坐标
         * @param screenX x坐标
         * @param screenY y坐标
         * @return 经纬度
         */
        MyLatLongBean screenToLocation(int screenX, int screenY, AMap aMap);

        /**
         * 获取关键字提示信息
         * @param context 上下文
         * @param searchKey 关键字
         */
        void getSearchKeyTipsResult(Context context, String searchKey);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 返回成功信息
         * @param list 列表
         */
        void onDataResult(ArrayList<MyPoiBean> list);

        /**
         * 显示无数据提示
         */
        void showNoDataView();

        /**
         * 显示网络链接错误提示
         */
        void showNetFailView();


        /**
         * Receives null when tip search fails or finds nothing, so implementations must handle
         * null.
         */
        void initSearchKeyResult(List dataList);

    }
}
