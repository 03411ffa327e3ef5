/*
 * A map screen where the user pans to pick a point, sees nearby POIs in a side list, and saves the
 * selected one as home, work or a favorite. The constructor creates the presenter, which registers
 * itself, and then builds the layout, map and list. It then searches near the background location,
 * or shows the network-failure view if there is no connection. After a map touch, the end of a
 * camera change converts the visible center into coordinates and searches there. Results fill both
 * the list and the map markers. Saving stores a CollectBean, shows a toast for its type and goes
 * back to mBackClassName.
 */
package com.neusoft.qdriveauto.mapnavi.mapselect;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.adapter.MapResultAdapter;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchResultClickListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationBtnView;
import com.neusoft.qdriveauto.mapnavi.view.CustomZoomBtnView;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdrivezeusbase.view.xrefreshview.XRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图选点 页面。 选点查看周边信息，保存收藏操作界面
 * 页面未添加进 BackStack 中，返回上级界面，需要根据 {@link #mBackClassName} 标记，删除BackStack中的界面
 */

public class MapSelectView extends BaseLayoutView implements MapSelectContract.View, SearchResultClickListener {
    /**
     * Set by MapSelectPresenter's constructor through setPresenter, before initView runs.
     */
    private MapSelectContract.Presenter mPresenter;
    @ViewInject(R.id.guideline_v)
    private Guideline guideline_v;
    @ViewInject(R.id.tv_scale_value)
    private TextView tv_scale_value;
    @ViewInject(R.id.tv_btn_circle)
    private TextView tv_btn_circle;
    @ViewInject(R.id.iv_selector_icon)
    private ImageView iv_selector_icon;
    @ViewInject(R.id.map_view_result)
    private TextureMapView mMapView;
    @ViewInject(R.id.zbv_zoom_ctrl)
    private CustomZoomBtnView zbv_zoom_ctrl;
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.lbv_location)
    private CustomLocationBtnView lbv_location;
    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;

    @ViewInject(R.id.refresh_view)
    private XRefreshView refresh_view;

    MapResultAdapter resultAdapter;
    LinearLayoutManager layoutManager;
    AMap mAMap;
    /**
     * Given to the adapter at build time. onDataResult replaces this reference and passes the new
     * list through setData, so the view and the adapter keep reading the same list.
     */
    ArrayList<MyPoiBean> resultList = new ArrayList<>();
    private View noDataView;
    private View netFailView;
    /**
     * Per the constructor doc: 0 home, 1 work, 2 favorite. Constructors that take no type keep 2.
     */
    private int mCollectType = 2;//收藏类型
    /**
     * Stays null for constructors that do not take it. It is passed to pageBack after a save.
     */
    private Class mBackClassName;

    /**
     * Saves the row the adapter marks as selected. The button is hidden when results are empty or
     * a search fails, so it can only be pressed while the list has items.
     */
    @Event({R.id.tv_btn_circle})
    private void btnClick(TextView view) {
        //保存到某个位置。
        MyPoiBean poiBean = resultList.get(resultAdapter.getSelectedPosition());
        CollectBean collectBean = new CollectBean(poiBean.getTitle(), poiBean.getAddress(), poiBean.getLongitude(), poiBean.getLatitude(), mCollectType);
        saveCollect(collectBean);
    }

    public MapSelectView(Context context) {
        super(context);
        // Must come before initView, because initView may start a search through mPresenter.
        new MapSelectPresenter(this);
        initView(context);
    }


    /**
     * 设置收藏类型
     *
     * @param context
     * @param collectType 0，家；1，公司地址；2，收藏地点。
     */
    public MapSelectView(Context context, int collectType, Class backClassName) {
        super(context);
        new MapSelectPresenter(this);
        mCollectType = collectType;
        mBackClassName = backClassName;
        initView(context);
    }

    public MapSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new MapSelectPresenter(this);
        initView(context);
    }

    public MapSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new MapSelectPresenter(this);
        initView(context);
    }

    /**
     * 列表 Item 点击事件。
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Updates the highlight, then redraws the markers with isListClick true so the model knows
        // the change came from the list.
        resultAdapter.setSelectedPosition(position);//选择位置
        resultAdapter.notifyDataSetChanged();
        mPresenter.addMarksToMap(mAMap, getViewContext(), resultList, position, true);//回显marker
    }

    @Override
    public void setPresenter(MapSelectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_map_select, this);
        // Fills the @ViewInject fields. It must run before initMapView, which uses mMapView and
        // the custom controls.
        MyXUtils.initViewInject(this);

        initMapView();
        ctv_title.setTitle(getResources().getString(R.string.text_map_select_title));
        rv_list.setHasFixedSize(true);
        resultAdapter = new MapResultAdapter(getViewContext(), resultList);
        resultAdapter.setItemListener(this);
        layoutManager = new LinearLayoutManager(getViewContext());
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(resultAdapter);
        refresh_view.setPinnedTime(500);
        refresh_view.setMoveForHorizontal(true);
        refresh_view.setAutoLoadMore(false);
        //设置上拉加载更多或释放加载更多
        refresh_view.enableReleaseToLoadMore(true);
        refresh_view.enableRecyclerViewPullUp(true);
        refresh_view.enablePullUpWhenLoadCompleted(true);
        //设置中间布局，若RecyclerView中没有数据，且不可下拉刷新，可将此布局显示
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view, null));
        refresh_view.enableCenterView(true);

        // Pull-to-refresh and load-more are both off. The refresh view is used only to swap its
        // center placeholder between loading, failure and no-data views.
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);

        // Both callbacks only call super.
        refresh_view.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        initNetEmptyView();
        initNoDataView();

        // With no network, no search is made. Otherwise the search centers on the location the
        // background service has stored.
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showNetFailView();
        } else {
            //有后台定位数据，使用后台定位数据
            initNearBySearch(MyLocationService.getmLocationBean());
        }
    }

    private void initMapView() {
        // An empty Bundle is passed because this view has no saved map state.
        Bundle savedInstanceState = new Bundle();
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The built-in zoom buttons are turned off because CustomZoomBtnView provides zooming.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        lbv_location.setAMap(mAMap, true);
        zbv_zoom_ctrl.setAMap(mAMap);
        zbv_zoom_ctrl.setScaleValueChangeListener(new CustomZoomBtnView.ScaleValueChangeListener() {
            @Override
            public void valueChange(String scale) {
                tv_scale_value.setVisibility(View.VISIBLE);
                tv_scale_value.setText(scale);
            }
        });

        zbv_zoom_ctrl.setCameraChangeListener(new CustomZoomBtnView.CameraChangeListener() {
            @Override
            public void cameraChange() {

            }

            @Override
            public void cameraChangeFinish() {
                LogUtils.d("cameraChangeFinish");
                // Center of the map area to the right of the guideline. For example, width 1000
                // and guideline x 400 give x = 700. The camera center is then pinned to that
                // point.
                int x = (int) (mMapView.getWidth() + guideline_v.getX()) / 2;
                int y = mMapView.getHeight() / 2;
                mAMap.setPointToCenter(x, y);
                // Only camera changes that follow a touch start a new search and zoom to level 16.
                // The flag is cleared either way, so the later zoom animation does not search
                // again.
                if (mMapTouchFlag) {
                    MyLatLongBean latLngBean = mPresenter.screenToLocation(x, y, mAMap);
                    initNearBySearch(latLngBean);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16);
                    mAMap.animateCamera(cameraUpdate);
                }
                mMapTouchFlag = false;
            }
        });
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                LogUtils.d("setOnMapTouchListener");
                mMapTouchFlag = true;
            }
        });
        // Initial center at 65% of screen width and 40% of height. For example, 1920x720 gives
        // (1248, 288). cameraChangeFinish later moves it to the guideline-based center.
        mAMap.setPointToCenter((int) (MyApplication.getMyApplication().getMyScreenWidth() * 0.65f), (int) (MyApplication.getMyApplication().getMyScreenHeight() * 0.4f));
    }

    private void initNearBySearch(MyLatLongBean locationBean) {
        // The loading view is shown before every search. onDataResult, showNetFailView or
        // showNoDataView later replace it.
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view, null));
        refresh_view.enableCenterView(true);
        // This checks the service's stored location, not the bean passed in. The presenter's fail
        // and noData callbacks recenter on that stored location.
        if (MyLocationService.getmLocationBean() != null) {
            //根据当前视野范围周边信息
            mPresenter.getNearByData(mAMap, locationBean, getViewContext(), 0);
        } else {
            showNetFailView();
        }
    }


    /**
     * Set by the map touch listener and used up in cameraChangeFinish.
     */
    private boolean mMapTouchFlag = false;


    /**
     * 网络连接失败View
     */
    private void initNetEmptyView() {
        netFailView = inflate(getViewContext(), R.layout.custom_loading_net_error_view, null);
        // Retry searches around the current map center, using the same x and y formula as
        // cameraChangeFinish.
        netFailView.findViewById(R.id.tv_empty_button).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int x = (int) (mMapView.getWidth() + guideline_v.getX()) / 2;
                        int y = mMapView.getHeight() / 2;
                        MyLatLongBean latLngBean = mPresenter.screenToLocation(x, y, mAMap);
                        initNearBySearch(latLngBean);
                    }
                });
    }

    /**
     * 查询周边无结果View
     */
    private void initNoDataView() {
        noDataView = inflate(getViewContext(), R.layout.custom_loading_no_data_view, null);
    }

    /**
     * 显示网络连接失败View
     */
    @Override
    public void showNetFailView() {
        // Also hides the save button, so nothing can be saved from a stale or empty list.
        refresh_view.setCenterView(netFailView);
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        tv_btn_circle.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示查询周边无结果View
     */
    @Override
    public void showNoDataView() {
        refresh_view.setCenterView(noDataView);
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        tv_btn_circle.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDataResult(ArrayList<MyPoiBean> myPoiBeanList) {
        // Hides the placeholder so the list becomes visible.
        refresh_view.enableCenterView(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore(true);
        tv_btn_circle.setVisibility(View.VISIBLE);
        // For null or empty input, the current list is cleared in place. The adapter holds that
        // same object, so it empties too, and no no-data view is shown.
        if (myPoiBeanList == null || myPoiBeanList.size() == 0) {
            resultList.clear();
            resultAdapter.notifyDataSetChanged();
            tv_btn_circle.setVisibility(View.INVISIBLE);
            return;
        }
        // Resets selection to the first row and scrolls to the top, so the highlight, the scroll
        // position and the markers all start at index 0.
        resultList = myPoiBeanList;
        rv_list.scrollToPosition(0);
        resultAdapter.setSelectedPosition(0);
        resultAdapter.setData(resultList);
        resultAdapter.notifyDataSetChanged();
        // isListClick false marks a freshly loaded result set rather than a row tap.
        mPresenter.addMarksToMap(mAMap, getViewContext(), resultList, 0, false);//添加到地图上
    }

    /**
     * 保存收藏信息。
     *
     * @param collectBean
     */
    private void saveCollect(CollectBean collectBean) {
        mPresenter.saveCollect(collectBean);
        // A type outside 0 to 2 shows no toast, but is still saved and the page still goes back.
        switch (collectBean.getType()) {
            case 0:
                showToastShort(getResources().getString(R.string.text_search_poi_save_success_home));
                break;
            case 1:
                showToastShort(getResources().getString(R.string.text_search_poi_save_success_work));
                break;
            case 2:
                showToastShort(getResources().getString(R.string.text_search_poi_save_success_collect));
                break;
        }
        pageBack(mBackClassName);
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // Forwards the lifecycle to TextureMapView, which needs these calls to run and release the
        // map.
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
