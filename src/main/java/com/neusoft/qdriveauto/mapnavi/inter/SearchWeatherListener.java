/*
 * Weather search callback: temperature and description on success, otherwise no-result or error.
 */
package com.neusoft.qdriveauto.mapnavi.inter;

/**
 * 天气搜索结果回调
 */

public interface SearchWeatherListener {
    void success(String temp, String weatherDesc);

    void noResult();

    void error();
}
