/*
 * Holds thirteen public String key constants and nothing else; each value is spelled exactly like
 * its own constant name, and no two values are equal, so comparing by value gives the same result
 * as comparing by constant.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

public class IflytekConstants {
    public static final String KEY_NAVIGATION_MAP_GO_HOME = "KEY_NAVIGATION_MAP_GO_HOME";
    public static final String KEY_NAVIGATION_PLANNING_COMPANY = "KEY_NAVIGATION_PLANNING_COMPANY";
    public static final String KEY_NAVIGATION_MAP_COMPANY = "KEY_NAVIGATION_MAP_COMPANY";
    public static final String KEY_NEARBY_SEARCH_STATION = "KEY_NEARBY_SEARCH_STATION";
    public static final String KEY_TELEPHONE_NUMBER = "KEY_TELEPHONE_NUMBER";
    public static final String KEY_TELEPHONE_NAME = "KEY_TELEPHONE_NAME";
    public static final String KEY_MAP_NAVIGATION_MAIN_POI = "KEY_MAP_NAVIGATION_MAIN_POI";
    public static final String KEY_SEARCH_STATION_POI = "KEY_SEARCH_STATION_POI";
    public static final String KEY_NAVIGATION_MAP_END_STATION = "KEY_NAVIGATION_MAP_END_STATION";
    public static final String KEY_NAVIGATION_PLANNING_END_STATION = "KEY_NAVIGATION_PLANNING_END_STATION";
    public static final String KEY_NAVIGATION_WORK_SETTING = "KEY_NAVIGATION_WORK_SETTING";
    public static final String KEY_NAVIGATION_HOME_SETTING = "KEY_NAVIGATION_HOME_SETTING";
    /**
     * Differs from KEY_NAVIGATION_MAP_GO_HOME only by the missing MAP segment; the two are
     * distinct keys, so picking the wrong one compares unequal rather than failing.
     */
    public static final String KEY_NAVIGATION_GO_HOME = "KEY_NAVIGATION_GO_HOME";
}
