/*
 * Callbacks for a search-result row: tapping the row or its go-here button.
 */
package com.neusoft.qdriveauto.mapnavi.searchkey.inter;

import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;

public interface SearchKeyResultClickListener {
    //点击地址
    public void onResultItemClick(MyPoiBean bean);
    //点击去这儿
    public void onResultGoClick(MyPoiBean bean);
}
