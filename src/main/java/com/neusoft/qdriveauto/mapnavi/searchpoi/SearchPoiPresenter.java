/*
 * Connects SearchPoiView to the keyword, search and collect models. Saving keywords and loading
 * history call SearchKeyModel directly and pass the list straight to the view. Searches go through
 * MapResultModel and answer through a callback, and each outcome ends in initSearchPoiResult.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi;

import android.content.Context;

import com.neusoft.qdriveauto.mapnavi.collect.CollectModel;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.searchkey.SearchKeyModel;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiPresenter implements SearchPoiContract.Presenter{

    private SearchPoiView mSearchKeyView;

    /**
     * A null view leaves the field unset; otherwise the presenter registers itself with the view,
     * which is how the view gets mPresenter.
     */
    public SearchPoiPresenter(SearchPoiView mSearchKeyView) {
        if(mSearchKeyView!=null) {
            this.mSearchKeyView = mSearchKeyView;
            this.mSearchKeyView.setPresenter(this);
        }
    }

    @Override
    public void saveSearchKey(String searchKey) {
        SearchKeyModel.saveSearchKey(searchKey);
    }

    @Override
    public void getSearchHistory() {
        List hisList=SearchKeyModel.getSearchHistory();
        mSearchKeyView.initHistoryList(hisList);
    }

    @Override
    public void getSearchKeyResult(Context context, String searchKey) {
        // Failure and no data both send null, which the view treats as no results and answers by
        // showing history again.
        MapResultModel.getSearchKeyData(context, searchKey, 1, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> poiList) {
                //更新搜索结果页面
                mSearchKeyView.initSearchPoiResult(poiList);
            }

            @Override
            public void fail() {
                //隐藏搜索结果页面
                mSearchKeyView.initSearchPoiResult(null);
            }

            @Override
            public void noData() {
                //隐藏搜索结果页面
                mSearchKeyView.initSearchPoiResult(null);
            }
        });
    }

    @Override
    public void saveCollect(CollectBean bean) {
        // Collect storage needs a Context, taken from the view.
        CollectModel.saveCollect(mSearchKeyView.getContext(),bean);
    }

    @Override
    public void start() {

    }
}
