/*
 * Holds one snapshot of turn-by-turn guidance, copied out of the map SDK's NaviInfo so that views
 * can render it without the SDK type. RouteNaviService fills iconType, distance, nextRoadName,
 * commonDistance and commonTime from each navigation update. That path never sets naviInfo, so
 * naviInfo stays null there.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi.bean;

import com.amap.api.navi.model.NaviInfo;

/**
 * @description : 自己封装的引导信息类
 */
public class MyGuideInfoBean {
    /**
     * 导航arrow图标资源,采用高德提供的
     */
    private int iconType;
    /**
     * 当前位置到下个动作剩余距离 单位：米
     */
    private int distance;
    /**
     * Name of the road after the next manoeuvre, copied from NaviInfo.getNextRoadName(); it is
     * null until set.
     */
    private String nextRoadName;

    /**
     * 当前位置到目的地剩余时间
     */
    private int commonTime;
    /**
     * 当前位置到目的地的剩余距离：单位 米
     */
    private int commonDistance;
    /**
     * @see com.amap.api.navi.model.NaviInfo
     */
    private NaviInfo naviInfo;

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getCommonDistance() {
        return commonDistance;
    }

    public void setCommonDistance(int commonDistance) {
        this.commonDistance = commonDistance;
    }

    public int getCommonTime() {
        return commonTime;
    }

    public void setCommonTime(int commonTime) {
        this.commonTime = commonTime;
    }

    public NaviInfo getNaviInfo() {
        return naviInfo;
    }

    public void setNaviInfo(NaviInfo naviInfo) {
        this.naviInfo = naviInfo;
    }

}
