// Stand-in for AMap's AMapLaneInfo: handed to navigation listeners; the stand-in engine reports none.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
