/*
 * Pairs the place-search presenter and view. The presenter saves keywords, loads history, runs
 * keyword searches and saves collected places; the view gets lists back through initHistoryList
 * and initSearchPoiResult, where null or empty means nothing to show.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi;

import android.content.Context;

import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.List;

public interface SearchPoiContract {

    interface Presenter extends BasePresenter {
        //保存搜索关键字
        public void saveSearchKey(String searchKey);

        public void getSearchHistory();

        public void getSearchKeyResult(Context context, String searchKey);

        public void saveCollect(CollectBean bean);
    }

    interface View extends BaseView<Presenter> {
        //初始化搜索结果历史记录数据
        public void initHistoryList(List dataList);
        //初始化搜索结果
        public void initSearchPoiResult(List dataList);
    }
}
