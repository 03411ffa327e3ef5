/*
 * Screen for choosing a place to store as home, work or a favorite, depending on mCollectType.
 * While the search field is empty it lists search history with shortcuts to the current location
 * and to map picking; as text is typed it asks the presenter for matches, and the callback swaps
 * the history for a result list. Submitting typed or voice input, or tapping a history keyword,
 * saves the keyword and opens MapResultView. Picking a place opens a detail page or saves it at
 * once through saveCollect, which shows a toast for the type and goes back a page.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mappoidetail.MapPoiDetailView;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapselect.MapSelectView;
import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;
import com.neusoft.qdriveauto.mapnavi.searchpoi.adapter.SearchPoiHistoryAdapter;
import com.neusoft.qdriveauto.mapnavi.searchpoi.adapter.SearchPoiResultAdapter;
import com.neusoft.qdriveauto.mapnavi.searchpoi.inter.SearchPoiHistoryClickListener;
import com.neusoft.qdriveauto.mapnavi.searchpoi.inter.SearchPoiResultClickListener;
import com.neusoft.qdriveauto.mapnavi.service.MyLocationService;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationDetailView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SearchPoiView extends BaseLayoutView implements SearchPoiContract.View,SearchPoiHistoryClickListener,SearchPoiResultClickListener {

    SearchPoiContract.Presenter mPresenter;

    @ViewInject(R.id.cev_title)
    private CustomTitleEditTextView cev_title;

    @ViewInject(R.id.rv_search_result)
    private RecyclerView rv_search_result;

    @ViewInject(R.id.rv_history)
    private RecyclerView rv_history;

    @ViewInject(R.id.tv_no_history)
    private TextView tv_no_history;

    @ViewInject(R.id.tv_map_select)
    private TextView tv_map_select;

    @ViewInject(R.id.tv_my_location)
    private TextView tv_my_location;

    private SearchPoiResultAdapter searchKeyResultAdapter;

    private SearchPoiHistoryAdapter historyAdapter;

    LinearLayoutManager layoutManager;

    /**
     * Collect type passed on to every page opened here and used to pick the hint and toast text;
     * it stays 0 with the constructors that do not take a type.
     */
    private int mCollectType;

    /**
     * Class handed to pushed pages; null unless the three-argument constructor was used.
     */
    private Class mBackClassName;

    @Event(value = R.id.tv_my_location)
    private void myLocationClick(View view){
        // Without a known location nothing is saved; otherwise the location becomes a CollectBean
        // of the current type.
        if(MyLocationService.getmLocationBean()==null){
            return;
        }
        CollectBean bean=new CollectBean(MyLocationService.getmLocationBean().getTitle(), MyLocationService.getmLocationBean().getAddress(), MyLocationService.getmLocationBean().getLongitude(), MyLocationService.getmLocationBean().getLatitude(), mCollectType);
        saveCollect(bean);
    }


    @Event(value={R.id.tv_map_select},type=View.OnClickListener.class)
    private void mapSelectClick(View view){
        // Pushes the map picker with the same type and back class.
        addViewToPage(0,new MapSelectView(getViewContext(),mCollectType,mBackClassName),true);
    }


    public SearchPoiView(Context context) {
        super(context);
        initView(context);
    }

    public SearchPoiView(Context context, int type ,Class className) {
        super(context);
        // Both fields are set before initView because initListener reads mCollectType to choose
        // the hint.
        mCollectType=type;
        mBackClassName=className;
        initView(context);
    }

    public SearchPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchPoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(SearchPoiContract.Presenter presenter) {
        mPresenter=presenter;
    }

    private void initView(Context context) {
        // The layout is inflated before injection so the @ViewInject ids can be found; creating
        // the presenter next calls setPresenter on this view, so mPresenter is set before any
        // listener fires.
        inflate(context, R.layout.layout_search_poi, this);
        //创建Presenter
        new SearchPoiPresenter(this);
        MyXUtils.initViewInject(this);
        // The location shortcut starts hidden when no location is known; initHistoryList later
        // makes it visible on every history load.
        if(MyLocationService.getmLocationBean()==null){
            tv_my_location.setVisibility(GONE);
        }
        initListener();
    }

    private void initListener() {
        //0:家 1:公司 2:收藏
        switch (mCollectType){
            // A type outside 0 to 2 matches no case and leaves the layout's own hint.
            case 0:
                cev_title.setEditTextHintStr(getViewContext().getResources().getString(R.string.text_search_poi_edit_hint_home));
                break;
            case 1:
                cev_title.setEditTextHintStr(getViewContext().getResources().getString(R.string.text_search_poi_edit_hint_work));
                break;
            case 2:
                cev_title.setEditTextHintStr(getViewContext().getResources().getString(R.string.text_search_poi_edit_hint_collect));
                break;
        }
        cev_title.setSearchClickListener(new CustomTitleEditTextView.SearchClickListener() {
            @Override
            public void searchClick(String text) {
                // The keyword is saved before the result page opens, so it shows in history when
                // this view resumes.
                mPresenter.saveSearchKey(text);
                addViewToPage(0,new MapResultView(getViewContext(),text,MapResultView.RESULT_TYPE.COLLECT,mCollectType,mBackClassName),true);
            }

            @Override
            public void searchKeyChange(String key) {
                // Clearing the text hides results and reloads history; any other text starts a new
                // search, whose answer arrives in initSearchPoiResult.
                if(StringUtils.isEmpty(key)){
                    rv_search_result.setVisibility(GONE);
                    getHistoryData();
                }else{
                    getSearchKeyResult(key);
                }
            }
            @Override
            public void searchVoice(String key) {
                mPresenter.saveSearchKey(key);
                addViewToPage(0,new MapResultView(getViewContext(),key,MapResultView.RESULT_TYPE.COLLECT,mCollectType,mBackClassName),true);
            }
        });
    }

    private void getHistoryData() {
        mPresenter.getSearchHistory();
    }

    private void getSearchKeyResult(String key) {
        mPresenter.getSearchKeyResult(getViewContext(),key);
    }

    @Override
    public void initHistoryList(List dataList)  {
        // Both shortcuts are shown on every history load, including one that follows visible
        // results.
        tv_my_location.setVisibility(VISIBLE);
        tv_map_select.setVisibility(VISIBLE);
        if (dataList == null || dataList.size() == 0) {
            rv_history.setVisibility(GONE);
            tv_no_history.setVisibility(VISIBLE);
        }else {
            rv_history.setVisibility(VISIBLE);
            tv_no_history.setVisibility(GONE);
            rv_history.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getViewContext());//创建布局管理
            rv_history.setLayoutManager(layoutManager);
            // A fresh adapter and layout manager are built on each load, so the list shows
            // whatever was last passed in.
            historyAdapter = new SearchPoiHistoryAdapter(getViewContext(),(ArrayList)dataList);
            historyAdapter.setItemListener(this);
            rv_history.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initSearchPoiResult(List poiList) {
        // A non-empty list hides history and both shortcuts; null or empty, as sent on failure or
        // no data, hides results and reloads history.
        if (poiList != null && poiList.size() > 0) {
            rv_search_result.setVisibility(VISIBLE);
            rv_history.setVisibility(GONE);
            tv_my_location.setVisibility(GONE);
            tv_map_select.setVisibility(GONE);
            tv_no_history.setVisibility(GONE);
            layoutManager = new LinearLayoutManager(getViewContext());//创建布局管理
            rv_search_result.setLayoutManager(layoutManager);
            searchKeyResultAdapter = new SearchPoiResultAdapter(getViewContext(), (ArrayList) poiList);
            searchKeyResultAdapter.setItemListener(this);
            rv_search_result.setAdapter(searchKeyResultAdapter);
            searchKeyResultAdapter.notifyDataSetChanged();
        }else{
            rv_search_result.setVisibility(GONE);
            getHistoryData();
        }
    }

    @Override
    public void onItemClick(int position, SearchHistoryBean bean) {
        // A keyword entry repeats the search, saving the keyword again and refreshing history
        // first; an entry with only a title opens that place's detail page.
        if(!StringUtils.isEmpty(bean.getSearchKey())){
            //重新搜索
            mPresenter.saveSearchKey(bean.getSearchKey());
            getHistoryData();
            addViewToPage(0,new MapResultView(getViewContext(),bean.getSearchKey(),MapResultView.RESULT_TYPE.COLLECT, mCollectType, mBackClassName),true);
        }else if(!StringUtils.isEmpty(bean.getTitle())) {
            //进入详情页
            MyPoiBean poiBean = new MyPoiBean();
            // Only the coordinates, address and title are copied into the detail bean.
            poiBean.setLatitude(bean.getLatitude());
            poiBean.setLongitude(bean.getLongitude());
            poiBean.setAddress(bean.getAddress());
            poiBean.setTitle(bean.getTitle());
            //进入详情
            addViewToPage(0,new MapPoiDetailView(getViewContext(),poiBean, CustomLocationDetailView.DETAIL_TYPE.COLLECT, mCollectType,mBackClassName),true);
        }
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // History is reloaded only while no result list is shown, so a visible result list is kept
        // on return.
        if(rv_search_result.getVisibility()==GONE){
            getHistoryData();
        }
        cev_title.viewResume();
    }

    @Override
    public void onResultItemClick(MyPoiBean bean) {
        // This detail page is opened without mBackClassName, unlike the one opened from history.
        addViewToPage(0,new MapPoiDetailView(getViewContext(),bean, CustomLocationDetailView.DETAIL_TYPE.COLLECT, mCollectType),true);
    }

    /**
     * 保存搜索的收藏
     */
    @Override
    public void onResultSaveClick(MyPoiBean poiBean) {
        // Saves a result at once as the current type, skipping the detail page.
        CollectBean bean=new CollectBean(poiBean.getTitle(), poiBean.getAddress(), poiBean.getLongitude(), poiBean.getLatitude(), mCollectType);
        saveCollect(bean);
    }

    private void saveCollect(CollectBean bean) {
        mPresenter.saveCollect(bean);
        // Type 0, 1 or 2 picks the toast; any other type shows none, and every call still goes
        // back a page.
        switch (bean.getType()){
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
        pageBack();
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        cev_title.viewDestroy();
    }

    @Override
    public void viewPause() {
        super.viewPause();
        cev_title.viewPause();
    }

}
