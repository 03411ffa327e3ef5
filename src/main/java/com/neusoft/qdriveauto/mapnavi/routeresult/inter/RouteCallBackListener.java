/*
 * Reports the outcome of a route request: success with the list of route beans, or fail, or
 * noData.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult.inter;

import com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean;

import java.util.ArrayList;

public interface RouteCallBackListener {
    void success(ArrayList<MyRouteResultPathBean> data);
    void fail();
    void noData();
}
