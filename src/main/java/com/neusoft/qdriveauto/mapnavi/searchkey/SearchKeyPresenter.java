/*
 * Connects the search-key view to SearchKeyModel for history and to MapResultModel and
 * CollectModel for searches and collected entries. History calls go straight to SearchKeyModel,
 * and getSearchHistory passes the result to the view in the same call. The two search methods hand
 * a callback to MapResultModel, which pushes each outcome to the view through initSearchKeyResult.
 * The constructor registers itself on the view with setPresenter, so the view holds its presenter
 * as soon as one is built.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey;

import android.content.Context;

import com.neusoft.qdriveauto.mapnavi.collect.CollectModel;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultModel;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.mapresult.inter.SearchCallBackListener;
import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName:com.neusoft.qdriveauto.mapnavi.searchkey.SearchKeyPresenter.java
 * @Description: search key presenter
 */
public class SearchKeyPresenter implements SearchKeyContract.Presenter{

    private SearchKeyView mSearchKeyView;

    /**
     * With a null view, mSearchKeyView stays unset, so any later call needs a non-null view to
     * have been passed here.
     */
    public SearchKeyPresenter(SearchKeyView base){
        if (base != null) {
            this.mSearchKeyView = base;
            mSearchKeyView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void saveSearchKey(String searchKey) {
        SearchKeyModel.saveSearchKey(searchKey);
    }

    @Override
    public void getSearchHistory() {
        // Passes on whatever the model returns, which is null if the query threw.
        mSearchKeyView.initHistoryList(SearchKeyModel.getSearchHistory());
    }

    @Override
    public void clearSearchHistory() {
        // Only clears storage; the view is not told, so the caller refreshes the list if needed.
        SearchKeyModel.clearHistory();
    }

    @Override
    public void getSearchKeyResult(Context context, String searchKey) {
        // fail and noData both send null, so the view gets one empty state for errors and for no
        // results.
        MapResultModel.getSearchKeyData(context, searchKey, 1, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> data) {
                mSearchKeyView.initSearchKeyResult(data);
            }

            @Override
            public void fail() {
                mSearchKeyView.initSearchKeyResult(null);
            }

            @Override
            public void noData() {
                mSearchKeyView.initSearchKeyResult(null);
            }
        });
    }

    @Override
    public void getSearchKeyTipsResult(Context context, String searchKey) {
        // Tip results go to the same view method as full results, with the same null on fail or
        // noData.
        MapResultModel.getSearchKeyTipsData(context, searchKey, new SearchCallBackListener() {
            @Override
            public void success(ArrayList<MyPoiBean> data) {
                mSearchKeyView.initSearchKeyResult(data);
            }

            @Override
            public void fail() {
                mSearchKeyView.initSearchKeyResult(null);
            }

            @Override
            public void noData() {
                mSearchKeyView.initSearchKeyResult(null);
            }
        });
    }

    @Override
    public void getCollectData(int collectType) {
        // Only the first collected entry of the given type is used. The type is echoed back as the
        // second argument, and a null or empty list is reported as null.
        List list = CollectModel.getCollectList(collectType);
        if (list != null && list.size() > 0){
            mSearchKeyView.getCollectDataFinish((CollectBean)list.get(0), collectType);
        }else{
            mSearchKeyView.getCollectDataFinish(null, collectType);
        }
    }

    @Override
    public void removeSearchHistoryItem(SearchHistoryBean bean) {
        // Deletes by the bean's id only; the view's list is not refreshed here.
        SearchKeyModel.removeHistoryItem(bean);
    }
}
