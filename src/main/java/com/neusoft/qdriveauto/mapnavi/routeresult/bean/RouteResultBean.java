/*
 * Carries whether route planning succeeded, as an immutable event sent over EventBus.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult.bean;

/**
 * 路线规划结束的消息(EventBus)
 */
public class RouteResultBean {

    private boolean success;

    public RouteResultBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
