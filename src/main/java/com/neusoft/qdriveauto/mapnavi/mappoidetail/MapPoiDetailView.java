/*
 * Full-screen layout that shows one place on a map, with a title, a detail panel, zoom and locate
 * buttons, and a scale label. The constructors store the place, the detail type, the collect type,
 * the page to go back to and the navi flag, then call initView. initView inflates the layout,
 * creates the presenter (which attaches itself here), injects views, and then sets the title, the
 * map and the detail data, adding a marker. The owner must forward viewResume, viewPause and
 * viewDestroy so the TextureMapView follows the page lifecycle.
 */
package com.neusoft.qdriveauto.mapnavi.mappoidetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationBtnView;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationDetailView;
import com.neusoft.qdriveauto.mapnavi.view.CustomZoomBtnView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MapPoiDetailView extends BaseLayoutView implements MapPoiDetailContract.View {
    /**
     * Set by the MapPoiDetailPresenter constructor during initView, before initData uses it.
     */
    MapPoiDetailContract.Presenter mPresenter;
    @Override
    public void setPresenter(MapPoiDetailContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @ViewInject(R.id.map_view)
    private TextureMapView mMapView;

    @ViewInject(R.id.ldv_loc_detail)
    private CustomLocationDetailView ldv_loc_detail;
    @ViewInject(R.id.zbv_zoom_ctrl)
    private CustomZoomBtnView zbv_zoom_ctrl;
    @ViewInject(R.id.tv_scale_value)
    private TextView tv_scale_value;
    @ViewInject(R.id.lbv_location)
    private CustomLocationBtnView lbv_location;

    /**
     * 界面定位按钮
     * @param v
     */
    @Event(value = R.id.lbv_location)
    private void locationClick(View v){
        // Centres the map back on the shown place, using the mAMap set up in initMapView.
        mPresenter.moveToMark(mAMap, mPoiBean.getLatitude(), mPoiBean.getLongitude());
    }


    private MyPoiBean mPoiBean;
    private CustomLocationDetailView.DETAIL_TYPE mType;
    private AMap mAMap;

    /* 收藏类型，默认为2 */
    private int mCollectType = 2;
    private Class mBackPageName = null;
    private boolean isNaviPage = true;

    public MapPoiDetailView(Context context) {
        super(context);
        initView(context);
    }

    public MapPoiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapPoiDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MapPoiDetailView(Context context, MyPoiBean mPoiBean, CustomLocationDetailView.DETAIL_TYPE type) {
        super(context);
        this.mPoiBean = mPoiBean;
        this.mType = type;
        initView(context);
    }

    public MapPoiDetailView(Context context, MyPoiBean mPoiBean, CustomLocationDetailView.DETAIL_TYPE type, int mCollectType) {
        super(context);
        this.mPoiBean = mPoiBean;
        this.mType = type;
        this.mCollectType = mCollectType;
        initView(context);
    }

    public MapPoiDetailView(Context context, MyPoiBean mPoiBean, CustomLocationDetailView.DETAIL_TYPE type, int mCollectType, Class backPageName) {
        super(context);
        this.mPoiBean = mPoiBean;
        this.mType = type;
        this.mCollectType = mCollectType;
        this.mBackPageName = backPageName;
        initView(context);
    }

    /**
     * This constructor keeps the default collect type 2 and no back page, and sets only the navi
     * flag.
     */
    public MapPoiDetailView(Context context, MyPoiBean mPoiBean, CustomLocationDetailView.DETAIL_TYPE type, boolean isNavig) {
        super(context);
        this.isNaviPage = isNavig;
        this.mPoiBean = mPoiBean;
        this.mType = type;
        initView(context);
    }

    /**
     * The order matters. Views must be inflated before injection. The presenter must exist before
     * initData calls it. initMapView must run before initData, because adding the marker needs
     * mAMap.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_map_poi_detail, this);
        new MapPoiDetailPresenter(this);
        MyXUtils.initViewInject(this);
        initTitle();
        initMapView();
        initData();
    }

    private void initTitle() {
        ctv_title.setTitle(mPoiBean.getTitle());
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        // An empty Bundle starts the map with no saved state. onCreate must run before getMap for
        // the map to be usable.
        Bundle savedInstanceState = new Bundle();
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The map's own zoom buttons are turned off because zbv_zoom_ctrl provides zoom.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        lbv_location.setAMap(mAMap, false);
        zbv_zoom_ctrl.setAMap(mAMap);
        // The scale label is made visible and filled each time the zoom control reports a new
        // scale text.
        zbv_zoom_ctrl.setScaleValueChangeListener(new CustomZoomBtnView.ScaleValueChangeListener() {
            @Override
            public void valueChange(String value) {
                tv_scale_value.setVisibility(VISIBLE);
                tv_scale_value.setText(value);
            }
        });
    }

    private void initData() {
        // Passes the collect type, the back page and the navi flag on to the detail panel, which
        // takes care of them from here.
        ldv_loc_detail.setPoiBean(this.mPoiBean, this.mType, mCollectType);
        ldv_loc_detail.setBackPageName(mBackPageName);
        ldv_loc_detail.setIsNaviPage(isNaviPage);
        //在地图上添加标记
        mPresenter.addMarkToMap(getViewContext(),mAMap, this.mPoiBean);
    }
    @Override
    public void viewResume() {
        super.viewResume();
        // The map view has to get the same resume, pause and destroy calls as this page, or it
        // keeps running or leaks resources.
        mMapView.onResume();
    }

    @Override
    public void viewPause() {
        super.viewPause();
        mMapView.onPause();
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        mMapView.onDestroy();
    }
}
