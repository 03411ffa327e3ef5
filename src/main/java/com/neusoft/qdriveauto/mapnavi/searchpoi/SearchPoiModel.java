/*
 * Declares an empty class; it holds no state or behavior.
 */
package com.neusoft.qdriveauto.mapnavi.searchpoi;

public class SearchPoiModel {


}
