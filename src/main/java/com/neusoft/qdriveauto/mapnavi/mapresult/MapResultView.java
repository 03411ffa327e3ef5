/*
 * Shows a page of place search results in a list beside a map, either for a nearby search, a
 * keyword search, or for picking a place to save as home, work or favourite. Each constructor
 * stores the key, title and type, builds the presenter, then runs initView, which injects the
 * views, sets up the map and the refresh container, and requests page 1 unless the device is
 * offline. The presenter answers through onDataResult, showNoDataView or showNetFailView. pageNum
 * is shared by loadMoreList, refreshList and those callbacks. Picking a row re-marks the map, and
 * the circle button either opens route planning or saves the picked place and leaves.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.adapter.MapResultAdapter;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchResultClickListener;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationBtnView;
import com.neusoft.qdriveauto.mapnavi.view.CustomZoomBtnView;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdrivezeusbase.view.xrefreshview.XRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索结果列表页面
 */
public class MapResultView extends BaseLayoutView implements MapResultContract.View, SearchResultClickListener {

    /**
     * Chooses which presenter query runs and what the circle button does: NEAR_BY and SEARCH_KEY
     * open route planning for the selected row, while COLLECT saves it.
     */
    public enum RESULT_TYPE {
        NEAR_BY,
        SEARCH_KEY,
        COLLECT
    }

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;

    @ViewInject(R.id.refresh_view)
    private XRefreshView refresh_view;

    @ViewInject(R.id.tv_btn_circle)
    private TextView tv_btn_circle;

    /**
     * Replaced by whatever non-empty list onDataResult receives, so it holds only the page now
     * shown; the adapter is handed the new list through setData.
     */
    ArrayList<MyPoiBean> resultList = new ArrayList<>();
    MapResultAdapter resultAdapter;

    @ViewInject(R.id.map_view_result)
    private TextureMapView mMapView;

    @ViewInject(R.id.lbv_location)
    private CustomLocationBtnView lbv_location;

    @ViewInject(R.id.zbv_zoom_ctrl)
    private CustomZoomBtnView zbv_zoom_ctrl;

    @ViewInject(R.id.tv_scale_value)
    private TextView tv_scale_value;

    AMap mAMap;

    //页数
    private int pageNum = 1;

    private String mSearchKey;
    private String mTitle;
    private RESULT_TYPE mType = RESULT_TYPE.NEAR_BY;
    /**
     * Used twice: for the button label chosen in initView and as the type of the saved
     * CollectBean, which saveCollect switches on again for the toast.
     */
    private int mCollectType = 2;//0家 1公司 2收藏
    private boolean mVoiceFlag = false;//语音标志
    private boolean exitFlag = false;//退出标志

    /**
     * Only the five-argument constructor sets this; pageBack after a save receives null from every
     * other constructor.
     */
    private Class mBackClassName;

    private MapResultContract.Presenter mPresenter;

    @Event(value = {R.id.tv_btn_circle})
    private void btnClick(TextView view) {
        switch (mType) {
            case NEAR_BY:
            case SEARCH_KEY:
                RouteResultView routeResultView;
                // The selected result is passed to a new RouteResultView, which is pushed with
                // addViewToPage.
                routeResultView = new RouteResultView(getViewContext(), null, resultList.get(resultAdapter.getSelectedPosition()), null);
                addViewToPage(0, routeResultView, true);
                break;
            case COLLECT:
                MyPoiBean poiBean = resultList.get(resultAdapter.getSelectedPosition());
                // Copies the picked place's title, address, longitude and latitude together with
                // mCollectType.
                CollectBean collectBean = new CollectBean(poiBean.getTitle(), poiBean.getAddress(), poiBean.getLongitude(), poiBean.getLatitude(), mCollectType);
                saveCollect(collectBean);
                break;
        }
    }


    /**
     * Leaves the key and title null with type NEAR_BY, so the first query is a nearby search with
     * a null title.
     */
    public MapResultView(Context context) {
        super(context);
        // The presenter is built before initView because initView may query through mPresenter,
        // which is assigned only by setPresenter.
        MapResultPresenter mapPresenter = new MapResultPresenter(this);
        initView(context);
    }

    /**
     * The title shown equals the search key.
     */
    public MapResultView(Context context, String mSearchKey, RESULT_TYPE mType) {
        super(context);
        MapResultPresenter mapPresenter = new MapResultPresenter(this);
        this.mSearchKey = mSearchKey;
        this.mTitle = mSearchKey;
        this.mType = mType;
        initView(context);
    }

    /**
     * The only way to enter the COLLECT flow with a target type and a page to return to after
     * saving.
     */
    public MapResultView(Context context, String mSearchKey, RESULT_TYPE mType, int mCollectType, Class mBackClassName) {
        super(context);
        MapResultPresenter mapPresenter = new MapResultPresenter(this);
        this.mSearchKey = mSearchKey;
        this.mTitle = mSearchKey;
        this.mType = mType;
        this.mCollectType = mCollectType;
        this.mBackClassName = mBackClassName;
        initView(context);
    }

    /**
     * The separate title matters for NEAR_BY, whose queries send mTitle, while the keyword queries
     * send mSearchKey.
     */
    public MapResultView(Context context, String mSearchKey, String mTitle, RESULT_TYPE mType) {
        super(context);
        MapResultPresenter mapPresenter = new MapResultPresenter(this);
        this.mSearchKey = mSearchKey;
        this.mTitle = mTitle;
        this.mType = mType;
        initView(context);
    }

    public MapResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapResultPresenter mapPresenter = new MapResultPresenter(this);

        initView(context);
    }

    public MapResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MapResultPresenter mapPresenter = new MapResultPresenter(this);

        initView(context);
    }


    @Override
    public void onItemClick(int position) {
        // Marks the clicked row, redraws the list, and re-adds the map markers with that index as
        // the selected one.
        resultAdapter.setSelectedPosition(position);
        resultAdapter.notifyDataSetChanged();
        mPresenter.addMarksToMap(mAMap, getViewContext(), resultList, position);
    }

    @Override
    public void setPresenter(MapResultContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The order matters: view injection must precede every field use, and the map must exist
     * before the first query receives mAMap.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_map_result, this);
        MyXUtils.initViewInject(this);

        initMapView();

        ctv_title.setTitle(mTitle);

        rv_list.setHasFixedSize(true);
        resultAdapter = new MapResultAdapter(getViewContext(), resultList);
        resultAdapter.setItemListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getViewContext());
        rv_list.setLayoutManager(llm);
        rv_list.setAdapter(resultAdapter);

        //下拉刷新回弹时间间隔
        refresh_view.setPinnedTime(500);
        //防止下拉刷新和左右滑动冲突
        refresh_view.setMoveForHorizontal(true);
        // 是否自动加载更多
        refresh_view.setAutoLoadMore(false);
        refresh_view.enableReleaseToLoadMore(true);
        //是否允许RecyclerView使用上拉加载更多的功能
        refresh_view.enableRecyclerViewPullUp(true);
        //是否允许在加载完毕后继续上拉
        refresh_view.enablePullUpWhenLoadCompleted(true);
        // 设置加载中view
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view, null));
        refresh_view.enableCenterView(true);
        // Pull-refresh and pull-load stay off until results arrive; onDataResult and
        // showNoDataView switch them on per page.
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

        // Both gestures clear mVoiceFlag. A pull-down steps one page back, and a pull-up steps one
        // page forward.
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                mVoiceFlag = false;
                refreshList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mVoiceFlag = false;
                loadMoreList();
            }


        });

        initNetEmptyView();
        initNoDataView();

        // Offline start shows the failure view, whose retry button runs the same query later.
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showNetFailView();
        } else {
            switch (mType) {
                case NEAR_BY:
                    initNearBySearch();
                    break;
                case SEARCH_KEY:
                    initSearchKeyList();
                    break;
                case COLLECT:
                    // Values outside 0 to 2 keep the label from the layout. The COLLECT flow then
                    // runs the same keyword search.
                    switch (mCollectType) {
                        case 0:
                            tv_btn_circle.setText(R.string.text_search_poi_save_setting_home);
                            break;
                        case 1:
                            tv_btn_circle.setText(R.string.text_search_poi_save_setting_work);
                            break;
                        case 2:
                            tv_btn_circle.setText(R.string.text_search_poi_save_setting_collect);
                            break;
                    }

                    initSearchKeyList();
                    break;
            }
        }
    }

    private void initMapView() {
        // The map view is created from a fresh empty Bundle, so no prior map state is restored.
        Bundle savedInstanceState = new Bundle();
        mMapView.onCreate(savedInstanceState);

        mAMap = mMapView.getMap();
        //隐藏自带缩放控件，使用自定义控件
        mAMap.getUiSettings().setZoomControlsEnabled(false);

        //配置我的位置显示模式
        lbv_location.setAMap(mAMap, true);

        // Each scale change from the zoom control reveals the scale label and writes the new value
        // into it.
        zbv_zoom_ctrl.setAMap(mAMap);
        zbv_zoom_ctrl.setScaleValueChangeListener(new CustomZoomBtnView.ScaleValueChangeListener() {
            @Override
            public void valueChange(String scaleValue) {
                tv_scale_value.setVisibility(VISIBLE);
                tv_scale_value.setText(scaleValue);
            }
        });

        // Moves the map's center point to 65% of the screen width and 40% of its height; on a
        // 1920×720 screen this is (1248, 288).
        mAMap.setPointToCenter((int) (MyApplication.getMyApplication().getMyScreenWidth() * 0.65f), (int) (MyApplication.getMyApplication().getMyScreenHeight() * 0.40f));
    }

    private void initNearBySearch() {
        // The center view is reset to the loading layout first, since the net-failure view may
        // have replaced it. The query reuses the current pageNum and does not reset it to 1.
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view, null));
        refresh_view.enableCenterView(true);

        mPresenter.getNearByData(mAMap, getViewContext(), mTitle, pageNum);
    }

    private void initSearchKeyList() {
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view, null));
        refresh_view.enableCenterView(true);

        mPresenter.getSearchKeyData(mAMap, getViewContext(), mSearchKey, pageNum);
    }

    private View netFailView, noDataView;

    private void initNetEmptyView() {
        netFailView = inflate(getViewContext(), R.layout.custom_loading_net_error_view, null);
        TextView tv_empty_button = netFailView.findViewById(R.id.tv_empty_button);
        tv_empty_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than NEAR_BY, COLLECT included, retries with the keyword search.
                if (mType == RESULT_TYPE.NEAR_BY) {
                    initNearBySearch();
                } else {
                    initSearchKeyList();
                }
            }
        });
    }

    private void initNoDataView() {
        // Kept so showNoDataView can swap it in as the center view on an empty first page.
        noDataView = inflate(getViewContext(), R.layout.custom_loading_no_data_view, null);
    }

    @Override
    public void showNetFailView() {
        refresh_view.setCenterView(netFailView);
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        tv_btn_circle.setVisibility(INVISIBLE);
    }

    @Override
    public void showNoDataView() {
        refresh_view.enableCenterView(true);
        // pageNum has already been advanced by loadMoreList, so past page 1 it is stepped back to
        // the page whose rows stay shown.
        if (1 == pageNum) {
            refresh_view.setPullRefreshEnable(false);
            refresh_view.setCenterView(noDataView);
            refresh_view.enableCenterView(true);
            refresh_view.setPullLoadEnable(false);
            refresh_view.stopRefresh();
            refresh_view.stopLoadMore();
            tv_btn_circle.setVisibility(INVISIBLE);
        } else {
            pageNum--;
            // After stepping back, pull-down stays possible only above page 1. Example: a failed
            // load of page 4 returns to 3, so refresh is on; a failed load of page 2 returns to 1,
            // so refresh is off.
            refresh_view.setPullRefreshEnable(pageNum > 1);
            refresh_view.setPullLoadEnable(false);
            refresh_view.stopRefresh();
            refresh_view.stopLoadMore();
            refresh_view.enableCenterView(false);
            refresh_view.stopRefresh();
            // stopLoadMore(true) ends the pull-up and lets the rows from the kept page stay
            // visible.
            refresh_view.stopLoadMore(true);
            tv_btn_circle.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onDataResult(ArrayList<MyPoiBean> list) {
        // A non-empty result replaces the list wholesale, so paging swaps whole pages instead of
        // appending them; pull-down, which means previous page, is enabled only past page 1.
        refresh_view.enableCenterView(false);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore(true);
        tv_btn_circle.setVisibility(VISIBLE);
        if (1 == pageNum) {
            refresh_view.setPullRefreshEnable(false);
            Log.e("MapResult", "1 == pageNum");
        } else {
            refresh_view.setPullRefreshEnable(true);
            Log.e("MapResult", "1 != pageNum");
        }

        if (list != null && list.size() != 0) {
            resultList = list;

            // A page under 10 rows counts as the last page. Example: 7 rows disables pull-up,
            // while 10 rows allows asking for the next page.
            if (resultList.size() < 10) {
                refresh_view.setPullLoadEnable(false);
            } else {
                refresh_view.setPullLoadEnable(true);
            }
            Log.e("MapResult", "resultList = list;");
            rv_list.scrollToPosition(0);
            // Scrolls to the top and selects row 0, and the markers are drawn with index 0
            // selected.
            resultAdapter.setSelectedPosition(0);
            resultAdapter.setData(resultList);
            resultAdapter.notifyDataSetChanged();
            mPresenter.addMarksToMap(mAMap, getViewContext(), resultList, 0);
        } else {
            // Unlike showNoDataView, this path leaves pageNum where loadMoreList put it and marks
            // loading complete.
            resultList.clear();
            resultAdapter.notifyDataSetChanged();
            tv_btn_circle.setVisibility(INVISIBLE);
            refresh_view.setPullLoadEnable(false);
            refresh_view.setLoadComplete(true);
            Log.e("MapResult", "list == null || list.size() == 0");
        }


    }

    private void saveCollect(CollectBean collectBean) {
        // The toast and the return to mBackClassName follow the presenter's save call; a type
        // outside 0 to 2 returns without a toast.
        mPresenter.saveCollect(collectBean);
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

    private void loadMoreList() {
        Log.e("MapResult", "loadMoreList==before" + mTitle + "===" + pageNum);
        // pageNum is raised before the request; if that page comes back empty through
        // showNoDataView, it is lowered again.
        pageNum++;
        Log.e("MapResult", "loadMoreList==after" + mTitle + "===" + pageNum);
        switch (mType) {
            case NEAR_BY:
                mPresenter.getNearByData(mAMap, getViewContext(), mTitle, pageNum);
                break;
            case SEARCH_KEY:
                mPresenter.getSearchKeyData(mAMap, getViewContext(), mSearchKey, pageNum);
                break;
            case COLLECT:
                // COLLECT pages through the keyword search, as SEARCH_KEY does.
                mPresenter.getSearchKeyData(mAMap, getViewContext(), mSearchKey, pageNum);
                break;
        }
    }

    private void refreshList() {
        // Steps back one page and re-queries, so page 3 requests page 2. At page 1 nothing is
        // requested and the call only logs.
        if (pageNum >= 2) {
            pageNum--;
            switch (mType) {
                case NEAR_BY:
                    mPresenter.getNearByData(mAMap, getViewContext(), mTitle, pageNum);
                    break;
                case SEARCH_KEY:
                    mPresenter.getSearchKeyData(mAMap, getViewContext(), mSearchKey, pageNum);
                    break;
                case COLLECT:
                    mPresenter.getSearchKeyData(mAMap, getViewContext(), mSearchKey, pageNum);
                    break;
            }
        } else {
            Log.e("MapResult", "refreshList==else");
        }

    }

    @Override
    public void viewResume() {
        super.viewResume();
        // The map view gets the same resume, pause and destroy events as this page, after the base
        // class has handled each one.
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
        // Set after the map view is destroyed.
        exitFlag = true;
    }
}
