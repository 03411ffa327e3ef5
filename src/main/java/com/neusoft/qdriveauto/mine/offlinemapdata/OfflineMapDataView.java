/*
 * Shows the offline map data screen as one list with two tabs: a city list with a search box, and
 * a download list. Building the view inflates the layout, binds MyOfflineMapDataService and wires
 * the search box. The binder's offline map manager is then passed to the presenter for loading,
 * searching, downloading, pausing and removing. The presenter's finish callbacks all go through
 * refreshDataList, which tags the data with a list type: 2 for the full or searched city list, 1
 * for recommended cities and 0 for downloads. Every method that reads myOfflineMapDataBinder needs
 * the service connection to have arrived first. The manager's finish, download and remove
 * callbacks reload whichever list the adapter shows.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.mine.offlinemapdata.adapter.ItemHeaderDecoration;
import com.neusoft.qdriveauto.mine.offlinemapdata.adapter.OfflineMapDataAdapter;
import com.neusoft.qdriveauto.mine.offlinemapdata.bean.MyOfflineMapProvince;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataCityListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataManagerInitFinish;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataManagerStatusListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataProvinceListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.inter.OfflineMapDataSetStatusInterfaceListener;
import com.neusoft.qdriveauto.mine.offlinemapdata.service.MyOfflineMapDataService;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDeleteDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  离线地图 视图
 */
public class OfflineMapDataView extends BaseLayoutView implements OfflineMapDataContract.View, OfflineMapDataProvinceListener,OfflineMapDataCityListener,OfflineMapDataManagerInitFinish, OfflineMapDataManagerStatusListener, OfflineMapDataSetStatusInterfaceListener {

    /**
     * 顶部标签 城市列表
     */
    @ViewInject(R.id.tv_label_city_list)
    private TextView tv_label_city_list;

    /**
     * 顶部标签 下载列表
     */
    @ViewInject(R.id.tv_label_download)
    private TextView tv_label_download;

    /**
     * 顶部标签布局
     */
    @ViewInject(R.id.cl_layout_offline_map_data_label)
    private ConstraintLayout cl_layout_offline_map_data_label;

    /**
     * 城市搜索栏 布局
     */
    @ViewInject(R.id.cl_city_search)
    private ConstraintLayout cl_city_search;

    /**
     * 搜索框
     */
    @ViewInject(R.id.et_search_key)
    private EditText et_search_key;

    /**
     * 搜索框 - 删除键
     */
    @ViewInject(R.id.iv_del)
    private ImageView iv_del;

    /**
     * 数据列表
     */
    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;

    /**
     * 没有搜索到数据提示
     */
    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;

    /**
     * 顶部 返回 按钮
     */
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    /**
     * 分组头
     */
    ItemHeaderDecoration decoration = null;

    /**
     * presenter
     */
    private OfflineMapDataContract.Presenter presenter;

    /**
     * 存储 列表适配器
     */
    OfflineMapDataAdapter mOfflineMapDataAdapter;

    /**
     * 存储 离线地图下载 服务
     */
    private MyOfflineMapDataService.MyBinder myOfflineMapDataBinder;

    /**
     * 顶部标签类型
     */
    private long localType = R.id.tv_label_city_list;

    /**
     * 搜索词
     */
    private String strSearch = null;

    /**
     * 从主页传递到高德地图 目标经纬度数据 key
     */
    public static final String VALUE_MAIN_GOTO_LOCATION_POINT = "VALUE_MAIN_GOTO_LOCATION_POINT";

    /**
     * Every constructor calls initView after super, so however the view is built it inflates its
     * layout, creates the presenter and starts binding the service.
     */
    public OfflineMapDataView(Context _activity) {
        super(_activity);
        initView(_activity);
    }

    public OfflineMapDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfflineMapDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OfflineMapDataView(Context _activity, Bundle _bundle) {
        super(_activity, _bundle);
        initView(_activity);
    }

    /**
     * 返回键事件
     * @param iv_back
     */
    @Event(value = R.id.iv_back)
    private void ivbackOnClick(ImageView iv_back) {
        // Back button leaves the page through the base view's pageBack.
        pageBack();
    }

    /**
     * 顶部标签 点击事件
     *
     * @param view 按钮
     */
    @Event(value = {R.id.tv_label_city_list, R.id.tv_label_download})
    private void offlineMapDataTypeChange(View view) {

        // localType starts as the city list id, so tapping the tab already selected, including the
        // city tab before any switch, changes nothing and reloads nothing.
        if(localType == view.getId()) {
            return;
        }

        if(mOfflineMapDataAdapter != null) {
            // The adapter drops its open-list state before the other tab's data replaces the rows.
            mOfflineMapDataAdapter.releaseOpenList();
        }

        localType = view.getId();

        // The constraint set is filled from the label layout for the chosen tab, and applied to
        // the label bar after the switch.
        ConstraintSet set = new ConstraintSet();

        switch (view.getId()) {
            case R.id.tv_label_city_list:
                set.clone(getViewContext(), R.layout.layout_offline_map_data_label_city_list);
                tv_label_city_list.setTextColor(getViewContext().getResources().getColor(R.color.text_color_offline_map_data_label_select));
                tv_label_download.setTextColor(getViewContext().getResources().getColor(R.color.text_color_offline_map_data_label));
                LogUtils.i("tv_label_city_list");
                // The search bar shows only on the city tab, but strSearch is kept, so going back
                // to this tab reloads with the last search text still applied.
                cl_city_search.setVisibility(View.VISIBLE);
                // 初始化 城市列表 数据
                initOfflineData();
                // Both tabs reuse one RecyclerView, so the list jumps back to the top after the
                // data changes.
                rv_list.scrollToPosition(0);
                break;

            case R.id.tv_label_download:
                set.clone(getViewContext(), R.layout.layout_offline_map_data_label_download);
                tv_label_download.setTextColor(getViewContext().getResources().getColor(R.color.text_color_offline_map_data_label_select));
                tv_label_city_list.setTextColor(getViewContext().getResources().getColor(R.color.text_color_offline_map_data_label));
                LogUtils.i("tv_label_download");
                cl_city_search.setVisibility(View.GONE);
                // 初始化 下载列表 数据
                initDownloadList();
                rv_list.scrollToPosition(0);
                break;

            default:
                break;
        }

        // The delayed transition must start before applyTo so the label bar animates into the new
        // constraints.
        TransitionManager.beginDelayedTransition(cl_layout_offline_map_data_label);
        set.applyTo(cl_layout_offline_map_data_label);
    }

    @Override
    public void setPresenter(OfflineMapDataContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {

        // Inflating with this as root attaches the layout as children of this view.
        this.inflate(context, R.layout.layout_offline_map_data, this);

        // The new presenter is not kept here; the presenter field is filled only when setPresenter
        // is called.
        new OfflineMapDataPresenter(this);

        // 初始化 标签注入解析器
        MyXUtils.initViewInject(this);

        // 初始化 服务
        initService();

        // 搜索框赋值变化时触发
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button shows only while the box holds text.
                if (StringUtils.isEmpty(String.valueOf(et_search_key.getText()))) {
                    iv_del.setVisibility(View.GONE);
                } else {
                    iv_del.setVisibility(View.VISIBLE);
                }
            }

            // Each edit, including one made by code, reloads the city list: non-empty text runs a
            // search, and empty text loads the full list.
            @Override
            public void afterTextChanged(Editable s) {
                // 获取搜索关键字
                strSearch = String.valueOf(et_search_key.getText());
                // 初始化 城市列表 数据
                initOfflineData();
            }
        });

        // 删除键 设置按钮 监听
        iv_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, so clearing both hides the delete button
                // and reloads the full city list.
                et_search_key.setText("");
            }
        });
    }

    /**
     * 初始化 城市列表 数据
     */
    private void initOfflineData() {

        // A null or empty strSearch, as before any typing, loads all provinces; otherwise the
        // manager is searched for the keyword.
        if(!StringUtils.isEmpty(strSearch)) {
            presenter.searchCity(myOfflineMapDataBinder.getOfflineMapManager(), strSearch);
        } else {
            presenter.initOfflineMapData(myOfflineMapDataBinder.getOfflineMapManager());
        }
    }

    /**
     * 初始化 下载列表 数据
     */
    private void initDownloadList() {
        presenter.initDownloadList(myOfflineMapDataBinder.getOfflineMapManager());
    }

    @Override
    public void initOfflineMapDataFinish(ArrayList<MyOfflineMapProvince> provinceList) {

        // The empty tip is handled only here, so the recommended and download callbacks leave it
        // as it was.
        if(provinceList == null || provinceList.size() == 0) {
            tv_search_empty.setVisibility(View.VISIBLE);
        } else {
            tv_search_empty.setVisibility(View.GONE);
        }

        // Type 2 marks the full or searched city list.
        refreshDataList(provinceList, 2);
    }

    @Override
    public void initRecommendCityFinish(ArrayList<MyOfflineMapProvince> provinceList) {

        // Type 1 marks the recommended city list.
        refreshDataList(provinceList, 1);
    }

    @Override
    public void initDownloadListFinish(ArrayList<MyOfflineMapProvince> provinceList) {

        // Type 0 marks the download list.
        refreshDataList(provinceList, 0);
    }

    @Override
    public void searchCityLocationFinish(LatLng location) {

        // While route navigation runs, the user must confirm before the map opens; cancelling only
        // closes the dialog.
        if (RouteNaviService.isNavigationOn) {

            CustomDialog dialog = new CustomDialog(getContext());
            dialog.setTitle(getContext().getResources().getString(R.string.text_Offline_map_goto_map_is_navigating));
            dialog.setConfirmText(getContext().getResources().getString(R.string.text_Offline_map_goto_map_is_navigating_confirm));
            dialog.setCancelText(getContext().getResources().getString(R.string.text_Offline_map_goto_map_is_navigating_cancel));
            dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    dialog.dismissCustomDialog();

                    // The location goes into the bundle under VALUE_MAIN_GOTO_LOCATION_POINT; the
                    // main view switches to page 1, then MapNaviView is added or resumed at page 0
                    // with that bundle.
                    Bundle _argument = new Bundle();
                    _argument.putParcelable(VALUE_MAIN_GOTO_LOCATION_POINT, location);
                    // 切换到地图页面
                    ((MainPageView) getMainView()).changePage(1);
                    addOrResumeMainViewToPage(0, MapNaviView.class, _argument, false, true, true);
                }

                @Override
                public void onCancelClickListener() {
                    dialog.dismissCustomDialog();
                }
            });
            dialog.showCustomDialog();

        } else {

            // Without navigation running, the jump to the map happens at once with the same steps
            // as the confirm branch.
            Bundle _argument = new Bundle();
            _argument.putParcelable(VALUE_MAIN_GOTO_LOCATION_POINT, location);
            // 切换到地图页面
            ((MainPageView) getMainView()).changePage(1);
            addOrResumeMainViewToPage(0, MapNaviView.class, _argument, false, true, true);
        }
    }

    /**
     * 刷新列表数据
     *
     * @param provinceList 省份数据(含城市数据)
     * @param listType the list's type, which the adapter takes before the headers are built
     */
    private void refreshDataList(ArrayList<MyOfflineMapProvince> provinceList, int listType) {
        // The first call builds the adapter, its three listeners, the header decoration, the
        // layout manager and the animator setting; later calls reuse the adapter and swap only its
        // type, data and decoration.
        if(mOfflineMapDataAdapter == null) {

            mOfflineMapDataAdapter = new OfflineMapDataAdapter(getViewContext(), provinceList);
            mOfflineMapDataAdapter.setList_type(listType);
            mOfflineMapDataAdapter.setCityListener(this);
            mOfflineMapDataAdapter.setProvinceListener(this);
            mOfflineMapDataAdapter.setSetStatusInterfaceListener(this);
            rv_list.setAdapter(mOfflineMapDataAdapter);

            // The header decoration copies the list type when it is built, so the type is set
            // first and the headers match the new list.
            decoration = new ItemHeaderDecoration(getViewContext(), provinceList, mOfflineMapDataAdapter.getList_type());
            rv_list.addItemDecoration(decoration);

            // 创建布局管理器
            GridLayoutManager layoutManager = new GridLayoutManager(getViewContext(), 1);
            rv_list.setLayoutManager(layoutManager);

            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv_list.getItemAnimator();
            // Turning off change animations means notifyDataSetChanged and progress updates redraw
            // rows in place without the cross-fade.
            itemAnimator.setSupportsChangeAnimations(false);
        } else {
            // The type is set before the data and before the new decoration, which reads it from
            // the adapter.
            mOfflineMapDataAdapter.setList_type(listType);
            mOfflineMapDataAdapter.setDataList(provinceList);
            if(decoration != null) {
                // The old decoration is removed first, or the old headers would be drawn along
                // with the new ones.
                rv_list.removeItemDecoration(decoration);
            }
            decoration = new ItemHeaderDecoration(getViewContext(), provinceList, mOfflineMapDataAdapter.getList_type());
            rv_list.addItemDecoration(decoration);
        }
        // Both branches end with a full rebind, since the whole province list may have changed.
        mOfflineMapDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void downloadProvince(String provinceName) {
        // Adapter row actions are forwarded with the manager held by the bound service.
        presenter.downloadProvince(myOfflineMapDataBinder.getOfflineMapManager(), provinceName);
    }

    @Override
    public void downloadCity(String cityName) {
        presenter.downloadCity(myOfflineMapDataBinder.getOfflineMapManager(), cityName);
    }

    @Override
    public void pauseCity() {
        presenter.pause(myOfflineMapDataBinder.getOfflineMapManager());
    }

    @Override
    public void removeCity(final String name, boolean isDialog) {

        // Before any list has been shown there is no adapter, so a remove request is dropped.
        if(mOfflineMapDataAdapter == null) {
            return;
        }

        // With isDialog true, the user confirms a title built from the two resource strings around
        // the name, and cancel does nothing; with false the city is removed at once.
        if(isDialog) {
            final CustomDeleteDialog dialog = new CustomDeleteDialog(getViewContext());
            dialog.setTitle(getResources().getString(R.string.text_offline_map_data_remove_start) + name + getResources().getString(R.string.text_offline_map_data_remove_end));
            dialog.setDialogOnClickListener(new CustomDeleteDialog.DialogClickListener() {
                @Override
                public void onConfirmClickListener() {
                    presenter.removeCity(myOfflineMapDataBinder.getOfflineMapManager(), name);
                }

                @Override
                public void onCancelClickListener() {
                }
            });
            dialog.showCustomDialog();
        } else {
            presenter.removeCity(myOfflineMapDataBinder.getOfflineMapManager(), name);
        }
    }

    @Override
    public void gotoCityLocation(String keyword) {
        // The found location comes back through searchCityLocationFinish, which opens the map.
        presenter.searchCityLocation(keyword);
    }

    /**
     * 初始化 离线地图下载 服务
     */
    private void initService() {

        // BIND_AUTO_CREATE starts the service if it is not already running, for as long as this
        // binding lasts.
        Intent _intent = new Intent(getViewContext(), MyOfflineMapDataService.class);
        // 绑定/创建 服务
        getViewContext().bindService(_intent, offlineMapDataServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 调用接口的服务连接
     */
    private ServiceConnection offlineMapDataServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder is ignored; otherwise this view registers for the manager's
            // init-finish and status callbacks, which drive the first load and later reloads.
            if (service != null) {
                myOfflineMapDataBinder = (MyOfflineMapDataService.MyBinder) service;
                myOfflineMapDataBinder.setOfflineMapDataManagerInitFinish(OfflineMapDataView.this);
                myOfflineMapDataBinder.setOfflineMapDataManagerStatusListener(OfflineMapDataView.this);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void finish() {
        // Once the offline map manager reports that it has finished initializing, the first list
        // shown is the city list, the tab that localType and the layout mark.
        initOfflineData();
    }

    @Override
    public void download(int status, int completeCode, String downName) {

        // Status callbacks before the first list is shown are ignored.
        if(mOfflineMapDataAdapter == null) {
            return;
        }

        // The reload runs 300 ms later on the view's thread. For example, a progress report while
        // the adapter shows type 0 or 1 reloads the download list, and one while it shows type 2
        // reloads the city list with the current search text.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mOfflineMapDataAdapter.getList_type() == 0
                        || mOfflineMapDataAdapter.getList_type() == 1) {
                    initDownloadList();
                } else {
                    initOfflineData();
                }
            }
        }, 300);
    }

    @Override
    public void checkUpdate(boolean hasNew, String name) {

        // Update results cause no list change.
        if(mOfflineMapDataAdapter == null) {
            return;
        }

    }

    @Override
    public void remove(boolean success, String name, String des) {
        // The same type check as in download picks the list to reload, here at once with no delay.
        if(mOfflineMapDataAdapter.getList_type() == 0
                || mOfflineMapDataAdapter.getList_type() == 1) {
            initDownloadList();
        } else {
            initOfflineData();
        }
    }

    @Override
    public void setStatusInterface(String cityCode, OfflineMapDataManagerStatusListener statusInterface) {
        // Per-city status listeners reach the service's map only once the binder is connected;
        // earlier calls are dropped.
        if(myOfflineMapDataBinder != null) {
            myOfflineMapDataBinder.addOfflineMapDataManagerStatusListenerToMap(cityCode, statusInterface);
        }
    }
}
