// Stand-in for AMap's AMapCalcRouteResult: the ids of the routes a calculation gave, or its error.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int[] routeid;
    private final int errorCode;

    /** Stand-in internal: made by the navigation engine. */
    public AMapCalcRouteResult(int[] routeid, int errorCode) {
        this.routeid = routeid;
        this.errorCode = errorCode;
    }

    public int[] getRouteid() {
        return routeid;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
