/*
 * A map screen for choosing a place to send: it lists points of interest near a map position, lets
 * the user search by keyword, and on send saves a screenshot of the map with the chosen spot
 * marked. Each constructor creates a MapFriendSelectPresenter with this view before initView runs,
 * and initView already calls mPresenter, so mPresenter must be set through setPresenter by then.
 * Searches go out through the presenter, and results come back through onDataResult,
 * initSearchKeyResult, showNetFailView and showNoDataView. Map touches and camera callbacks share
 * mMapTouchFlag and scaleValue, so only a drag at an unchanged zoom starts a new nearby search.
 */
package com.neusoft.qdriveauto.mapnavi.mapfriendselect;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.bean.OpenGpsBean;
import com.neusoft.qdriveauto.mapnavi.mapfriendselect.adapter.MapFriendResultAdapter;
import com.neusoft.qdriveauto.mapnavi.mapfriendselect.adapter.MapFriendSearchKeyResultAdapter;
import com.neusoft.qdriveauto.mapnavi.mapfriendselect.inter.JumpInterpolator;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchResultClickListener;
import com.neusoft.qdriveauto.mapnavi.searchkey.inter.SearchKeyResultClickListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdrivezeusbase.utils.GpsUtil;
import com.neusoft.qdrivezeusbase.utils.InputMethodUtils;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.xrefreshview.XRefreshView;
import com.neusoft.qdsdk.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MapFriendSelectView extends BaseLayoutView implements MapFriendSelectContract.View, SearchResultClickListener
,SearchKeyResultClickListener{

    /**
     * Bundle key read in viewResume to replace the default mFriendId that is passed to
     * ChatUtils.saveMapScreenShot.
     */
    public static final String MAP_FRIEND_SELECT_FRIEND_ID = "MAP_FRIEND_SELECT_FRIEND_ID";

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_del)
    private ImageView iv_del;
    @ViewInject(R.id.iv_selector_icon)
    private ImageView iv_selector_icon;
    @ViewInject(R.id.iv_board)
    private ImageView iv_board;
    @ViewInject(R.id.tv_send)
    private TextView tv_send;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.map_view_result)
    private TextureMapView mMapView;
    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;
    @ViewInject(R.id.rv_search_result)
    private RecyclerView rv_search_result;
    @ViewInject(R.id.refresh_view)
    private XRefreshView refresh_view;
    @ViewInject(R.id.et_search_key)
    private EditText et_search_key;
    @ViewInject(R.id.fl_search)
    private FrameLayout fl_search;


    /**
     * The list the adapter shows. onDataResult replaces this reference, so it must also hand the
     * new list to the adapter through setData.
     */
    ArrayList<MyPoiBean> resultList = new ArrayList<>();
    MapFriendResultAdapter resultAdapter;
    LinearLayoutManager layoutManager;
    private MapFriendSelectContract.Presenter mPresenter;
    AMap mAMap;
    private View netFailView;
    private View noDataView;
    private CustomLoadingDialog loadingDialog;

    /**
     * Set by any map touch and cleared at the end of every camera-finish callback, so a camera
     * move made by code does not start a search.
     */
    private volatile boolean mMapTouchFlag = false;
    /**
     * -1 means no zoom has been recorded yet. It then holds the last zoom seen, which lets a zoom
     * change be told apart from a pan.
     */
    private float scaleValue = -1.0f;

    /**
     * A keyword tip the user picked. The next onDataResult puts it at the top of the nearby list,
     * then clears it.
     */
    private MyPoiBean tipsResultBean = null;

    private int mFriendId = 1001;

    @Event(R.id.iv_back)
    private void backOnclick(View v) {
        pageBack();
    }

    @Event(R.id.iv_del)
    private void delOnclick(View v) {
        et_search_key.setText("");
    }

    @Event(R.id.tv_send)
    private void sendOnclick(View v) {
        // The dialog stays up until the screenshot callback dismisses it.
        loadingDialog.showCustomDialog();
        // Keeps the camera move below from being treated as a user drag that would start a nearby
        // search.
        mMapTouchFlag = false;
        // Assumes a row is selected in a non-empty list. The send button is enabled only after
        // onDataResult has filled the list, and it is disabled again whenever a nearby search
        // starts.
        final MyPoiBean tempBean = resultList.get(resultAdapter.getSelectedPosition());
        LatLng latLng = new LatLng(tempBean.getLatitude(), tempBean.getLongitude());

        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0));
        mAMap.moveCamera(mCameraUpdate);
        // Hides the own-location dot, and then the centre pin, so the screenshot shows only the
        // marker placed at the chosen spot.
        mAMap.setMyLocationEnabled(false);

        iv_selector_icon.setVisibility(View.INVISIBLE);

        MarkerOptions realMarkerInfo = new MarkerOptions();
        realMarkerInfo.position(new LatLng(tempBean.getLatitude(), tempBean.getLongitude()));
        realMarkerInfo.draggable(true);
        realMarkerInfo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.pic_point)));
        mAMap.addMarker(realMarkerInfo);
        mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

                //保存地图截图
                ChatUtils.saveMapScreenShot(bitmap, mFriendId, String.valueOf(tempBean.getLatitude()), String.valueOf(tempBean.getLongitude())
                        , tempBean.getTitle(), tempBean.getAddress());
                loadingDialog.dismissCustomDialog();

                pageBack();
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });

    }

    @Event(R.id.tv_cancel)
    private void cancelOnclick(View v) {
        searchFinish();
    }


    @Event(R.id.btn_search)
    private void btnSearchOnclick(View v){
        fl_search.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        tv_send.setVisibility(View.INVISIBLE);

        tv_cancel.setVisibility(View.VISIBLE);
        et_search_key.setVisibility(View.VISIBLE);
        iv_board.setVisibility(View.VISIBLE);

        et_search_key.requestFocus();
        InputMethodUtils.showKeyBoard(et_search_key);
    }

    public MapFriendSelectView(Context context) {
        super(context);
        new MapFriendSelectPresenter(this);
        initView(context);
    }

    public MapFriendSelectView(Context context, Bundle bundle) {
        super(context, bundle);
        new MapFriendSelectPresenter(this);
        initView(context);
    }

    public MapFriendSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new MapFriendSelectPresenter(this);
        initView(context);
    }

    public MapFriendSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new MapFriendSelectPresenter(this);
        initView(context);
    }

    @Override
    public void setPresenter(MapFriendSelectContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    private void initView(Context context) {
        // Inflation must come before the view injection, and both must come before any use of the
        // injected fields.
        inflate(context, R.layout.layout_map_friend_select, this);
        MyXUtils.initViewInject(this);
        initMapView();

        rv_list.setHasFixedSize(true);
        resultAdapter = new MapFriendResultAdapter(getViewContext(), resultList);
        resultAdapter.setItemListener(this);
        layoutManager = new LinearLayoutManager(getViewContext());
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(resultAdapter);

        // Pull-to-refresh and load-more are both turned off below. The refresh view is used only
        // for its centre view, which swaps between the loading, network-error and no-data layouts.
        refresh_view.setPinnedTime(500);
        refresh_view.setMoveForHorizontal(true);
        refresh_view.setAutoLoadMore(false);
        refresh_view.enableReleaseToLoadMore(true);
        refresh_view.enableRecyclerViewPullUp(true);
        refresh_view.enablePullUpWhenLoadCompleted(true);
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view_black, null));
        refresh_view.enableCenterView(true);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);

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

        // With no network, the error view with its retry button is shown, and no search is made.
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showNetFailView();
        } else {
            initNearBySearch(MyLocationService.getmLocationBean());
        }

        et_search_key.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear button only while the box has text.
                if (StringUtils.isEmpty(String.valueOf(et_search_key.getText()))) {
                    iv_del.setVisibility(View.GONE);
                } else {
                    iv_del.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit asks the presenter for new tips. Emptying the box, including the
                // setText("") in searchFinish, hides the tip list instead.
                String keyVal = String.valueOf(et_search_key.getText());
                if(StringUtils.isEmpty(keyVal)){
                    rv_search_result.setVisibility(View.GONE);
                } else {
                    getSearchTipsResult(keyVal);
                }
            }
        });

        loadingDialog = new CustomLoadingDialog(getViewContext());

        //系统GPS开关是否打开
        if (!GpsUtil.isOPen(mContext)) {
            customDialog = new CustomDialog(mContext);
            customDialog.setTitle("需要打开系统定位开关");
            customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    //打开GPS
                    EventBus.getDefault().post(new OpenGpsBean());
                }

                @Override
                public void onCancelClickListener() {

                }
            });
            customDialog.showCustomDialog();
        }
    }

    private void initMapView() {
        Bundle savedInstanceState = new Bundle();
        // The map is created with a new, empty Bundle, so no saved map state is restored.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Re-centres the map anchor each time using the measured size, which covers the
                // call further down that ran before layout.
                int x = mMapView.getWidth() / 2;
                int y = mMapView.getHeight() / 2;
                mAMap.setPointToCenter(x, y);
                // For example, say scaleValue is 18 and the user drags without zooming while
                // mMapTouchFlag is true. The pin bounces, the centre is searched, and zoomTo(16)
                // runs. That animation finishes at zoom 16, which is not 18, so the next call only
                // records 16 and does not search again.
                if (-1f == scaleValue) {
                    scaleValue = cameraPosition.zoom;
                } else if (cameraPosition.zoom != scaleValue) {
                    scaleValue = cameraPosition.zoom;
                } else if (mMapTouchFlag) {
                    beginTransAnimation();
                    // The presenter turns the centre pixel into coordinates for the search.
                    MyLatLongBean myLatLongBean = mPresenter.screenToLocation(x, y, mAMap);
                    initNearBySearch(myLatLongBean);
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(16);
                    mAMap.animateCamera(mCameraUpdate);
                }
                mMapTouchFlag = false;
            }
        });

        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                LogUtils.d("setOnMapTouchListener");
                // Marks the next camera-finish callback as coming from the user.
                mMapTouchFlag = true;
            }
        });

        // Before layout, getWidth and getHeight return 0, so this first anchor is only a starting
        // value.
        int x = mMapView.getWidth() / 2;
        int y = mMapView.getHeight() / 2;
        mAMap.setPointToCenter(x, y);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon1));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.color_map_icon_radius));
        myLocationStyle.showMyLocation(true);

        mAMap.setMyLocationStyle(myLocationStyle);
        // Also turned off in sendOnclick before the screenshot.
        mAMap.setMyLocationEnabled(true);

        // Without a known location the camera stays where the SDK puts it by default.
        if (MyLocationService.getmLocationBean() != null) {
            LatLng latLng = new LatLng(MyLocationService.getmLocationBean().getLatitude(), MyLocationService.getmLocationBean().getLongitude());
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0));
            mAMap.animateCamera(mCameraUpdate);
        }
    }


    @Override
    public void onItemClick(int position) {
        // Marks the clicked row as the one that send will use, redraws the list, and moves the
        // camera to it.
        resultAdapter.setSelectedPosition(position);
        resultAdapter.notifyDataSetChanged();
        MapResultModel.moveCamera(mAMap, resultList.get(position).getLatitude(), resultList.get(position).getLongitude());
    }

    @Override
    public void onResultItemClick(MyPoiBean myPoiBean) {
        // The tip is kept so onDataResult can list it first even if the nearby search around it
        // does not return it.
        tipsResultBean = myPoiBean;
        MapResultModel.moveCamera(mAMap, tipsResultBean.getLatitude(), tipsResultBean.getLongitude());
        // Closing search clears the keyword box, and that hides the tip list through the text
        // watcher.
        searchFinish();
        initNearBySearch(new MyLatLongBean(tipsResultBean.getLatitude(), tipsResultBean.getLongitude()));
    }

    @Override
    public void onResultGoClick(MyPoiBean myPoiBean) {

    }

    private void initNearBySearch(MyLatLongBean myLatLongBean) {
        // Send stays disabled until a non-empty result arrives, and the loading layout is shown in
        // the meantime.
        tv_send.setEnabled(false);
        refresh_view.setCenterView(inflate(getViewContext(), R.layout.custom_loading_view_black, null));
        refresh_view.enableCenterView(true);
        // The search needs a known own location even when it is centred elsewhere. Without one,
        // the network-error view is shown.
        if (MyLocationService.getmLocationBean() != null) {
            mPresenter.getNearByData(mAMap, myLatLongBean, getViewContext(), 0);
        } else {
            showNetFailView();
        }
    }

    private void initNetEmptyView() {
        netFailView = inflate(getViewContext(), R.layout.custom_loading_net_error_view_black, null);
        // Retry searches around the current map centre, not around the own location.
        netFailView.findViewById(R.id.tv_empty_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int x = mMapView.getWidth() / 2;
                int y = mMapView.getHeight() / 2;
                MyLatLongBean myLatLongBean = mPresenter.screenToLocation(x, y, mAMap);
                initNearBySearch(myLatLongBean);
            }
        });
    }

    private void initNoDataView() {
        noDataView = inflate(getViewContext(), R.layout.custom_loading_no_data_view_black, null);
    }

    @Override
    public void showNetFailView() {
        refresh_view.setCenterView(netFailView);
        refresh_view.enableCenterView(true);
        tv_send.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoDataView() {
        refresh_view.setCenterView(noDataView);
        refresh_view.enableCenterView(true);
        tv_send.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDataResult(ArrayList<MyPoiBean> list) {
        // Hides the status view and shows send, even before the result is checked for being empty.
        refresh_view.enableCenterView(false);
        tv_send.setVisibility(View.VISIBLE);
        if (list == null) {
            list = new ArrayList<>();
        }
        // For example, if the tip's id is A and the first result's id is B, A is put in at index
        // 0. If the first result is already A, the list is kept as it is. Either way the tip is
        // used only once.
        if (tipsResultBean != null) {
            if (list.size() == 0 || (!list.get(0).getId().equals(tipsResultBean.getId()))) {
                list.add(0, tipsResultBean);
            }
            tipsResultBean = null;
        }

        // An empty result clears the list and returns before send is enabled.
        if (list.size() == 0) {
            resultList.clear();
            resultAdapter.notifyDataSetChanged();
            return;
        }
        // Takes the caller's list as the new list, resets the scroll position, and selects row 0
        // so send has a default choice.
        resultList = list;

        rv_list.scrollToPosition(0);
        resultAdapter.setSelectedPosition(0);
        resultAdapter.setData(resultList);
        resultAdapter.notifyDataSetChanged();
        tv_send.setEnabled(true);
    }


    CustomDialog customDialog;

    @Override
    public void viewResume() {
        super.viewResume();
        // The map lifecycle calls mirror the view's resume, pause and destroy calls.
        mMapView.onResume();
        // mFriendId keeps its default of 1001 unless the page parameters hold
        // MAP_FRIEND_SELECT_FRIEND_ID.
        Bundle bundle = getParam();
        if(bundle != null && bundle.containsKey(MAP_FRIEND_SELECT_FRIEND_ID)){
            mFriendId = bundle.getInt(MAP_FRIEND_SELECT_FRIEND_ID, -1);
        }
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


    @Override
    public void initSearchKeyResult(List list) {
        // Tips are shown only while the search box is still open and has text, so results that
        // arrive after cancel or clearing are hidden. A new adapter is built for each result set.
        if(list != null && list.size() > 0 && et_search_key.getVisibility() == View.VISIBLE
                && !StringUtils.isEmpty(String.valueOf(et_search_key.getText()))){
            rv_search_result.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(getViewContext());
            rv_search_result.setLayoutManager(layoutManager);
            MapFriendSearchKeyResultAdapter resultAdapter = new MapFriendSearchKeyResultAdapter(getViewContext(), (ArrayList) list);
            resultAdapter.setItemListener(this);
            rv_search_result.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
        } else {
            rv_search_result.setVisibility(View.GONE);
        }
    }

    private void getSearchTipsResult(String keyWord) {
        // The presenter answers through initSearchKeyResult.
        mPresenter.getSearchKeyTipsResult(getViewContext(), keyWord);
    }

    private void searchFinish(){
        // Restores the normal toolbar, which undoes btnSearchOnclick, and then clears the keyword.
        InputMethodUtils.hideKeyBoard(et_search_key);

        fl_search.setVisibility(View.VISIBLE);
        iv_del.setVisibility(View.GONE);
        tv_send.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        et_search_key.clearFocus();
        et_search_key.setVisibility(View.GONE);
        et_search_key.setText("");
        rv_search_result.setVisibility(View.GONE);
        iv_board.setVisibility(View.GONE);
    }

    /**
     * 开始移动动画
     */
    private void beginTransAnimation() {
        // Moves the centre pin from 70 pixels up back to its place over 600 ms, with
        // JumpInterpolator setting the bounce.
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_selector_icon, "translationY", -70, 0);
        anim.setInterpolator(new JumpInterpolator());
        anim.setDuration(600);
        anim.start();
    }

}
