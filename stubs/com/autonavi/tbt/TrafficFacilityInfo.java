// Stand-in for AutoNavi's TrafficFacilityInfo: handed to navigation listeners; the stand-in engine reports none.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
