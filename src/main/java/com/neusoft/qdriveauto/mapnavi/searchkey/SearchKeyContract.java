/*
 * Defines the contract between the search-key presenter and its view. The presenter saves, lists,
 * clears and removes search history, runs keyword and tip searches, and reads a collected entry.
 * The view receives each result back through initHistoryList, initSearchKeyResult and
 * getCollectDataFinish.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey;

import android.content.Context;

import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.searchkey.bean.SearchHistoryBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.List;

/**
 * @FileName:com.neusoft.qdriveauto.mapnavi.searchkey.SearchKeyContract.java
 * @Description: 搜索关键字
 */
public interface SearchKeyContract {
    interface Presenter extends BasePresenter{
        void saveSearchKey(final String searchKey);
        void getSearchHistory();
        void clearSearchHistory();
        void getSearchKeyResult(Context context, String searchKey);
        void getSearchKeyTipsResult(Context context, String searchKey);
        void getCollectData(int position);
        void removeSearchHistoryItem(SearchHistoryBean bean);
    }

    interface View extends BaseView<Presenter>{
        void initHistoryList(List list);
        /**
         * The implementing presenter sends both keyword results and tip results here, and sends
         * null when there is nothing to show.
         */
        void initSearchKeyResult(List list);
        void getCollectDataFinish(CollectBean collectBean, int position);
    }
}
