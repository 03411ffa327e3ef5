// Stand-in for AMap's NaviInfo: the guidance of the moment: the next turn and what is left.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int iconType;
    private final int curStepRetainDistance;
    private final String nextRoadName;
    private final int pathRetainDistance;
    private final int pathRetainTime;

    /** Stand-in internal: made by the navigation engine. */
    public NaviInfo(int iconType, int curStepRetainDistance, String nextRoadName, int pathRetainDistance, int pathRetainTime) {
        this.iconType = iconType;
        this.curStepRetainDistance = curStepRetainDistance;
        this.nextRoadName = nextRoadName;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    public int getIconType() {
        return iconType;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }
}
