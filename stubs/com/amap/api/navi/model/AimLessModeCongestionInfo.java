// Stand-in for AMap's AimLessModeCongestionInfo: handed to navigation listeners; the stand-in engine reports none.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
