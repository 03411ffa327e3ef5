/*
 * Holds one route for the route list. Its total length and time are formatted by the adapter on
 * every row, and its label and light count appear only on the selected row. The navigation path
 * object is kept alongside these display values.
 */
package com.neusoft.qdriveauto.mapnavi.routeresult.bean;

import com.amap.api.navi.model.AMapNaviPath;

/**
 * @FileName:com.neusoft.qdriveauto.mapnavi.routeresult.bean.MyRouteResultPathBean.java
 * @Description: route result bean
 */
public class MyRouteResultPathBean {

    private int allLength;
    private int allTime;
    /**
     * Defaults to 0, so a route whose count is never set shows 0 when selected.
     */
    private int lightSize = 0;
    private String label;
    private AMapNaviPath naviPath;

    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLightSize() {
        return lightSize;
    }

    public void setLightSize(int lightSize) {
        this.lightSize = lightSize;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public void setNaviPath(AMapNaviPath naviPath) {
        this.naviPath = naviPath;
    }
}
