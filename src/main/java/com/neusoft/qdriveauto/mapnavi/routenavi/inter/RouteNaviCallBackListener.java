package com.neusoft.qdriveauto.mapnavi.routenavi.inter;

/**
 * @description : 路径导航过程中的回调
 */

public class RouteNaviCallBackListener {
}
