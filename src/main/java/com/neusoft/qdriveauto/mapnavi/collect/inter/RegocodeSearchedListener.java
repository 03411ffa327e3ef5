/*
 * Callback that hands back a found address together with its city name.
 */
package com.neusoft.qdriveauto.mapnavi.collect.inter;

/**
 * 搜索结果回调
 */

public interface RegocodeSearchedListener {
    void callBack(String address, String city);
}
