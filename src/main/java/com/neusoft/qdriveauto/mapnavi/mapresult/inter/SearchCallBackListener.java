/*
 * Carries the result of a nearby POI search: a list on success, a failure, or no results.
 */
package com.neusoft.qdriveauto.mapnavi.mapresult.inter;

import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;

import java.util.ArrayList;

public interface SearchCallBackListener {
    void success(ArrayList<MyPoiBean> myPoiBeanList);

    void fail();

    void noData();
}
