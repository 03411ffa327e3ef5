/*
 * Carries whether navigation started successfully, as an immutable event sent over EventBus.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult.bean;

/**
 * 导航开始的消息(EventBus)
 */
public class StartNaviBean {

    private boolean success;

    public StartNaviBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
