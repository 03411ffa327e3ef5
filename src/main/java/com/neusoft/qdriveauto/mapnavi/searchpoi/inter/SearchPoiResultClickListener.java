/*
 * Callbacks for tapping a POI search result row or its save control.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi.inter;

import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;

public interface SearchPoiResultClickListener {
    void onResultItemClick(MyPoiBean itemData);
    void onResultSaveClick(MyPoiBean itemData);
}
