/*
 * Callback contract reporting a request's raw string result or an integer error code.
 */
package com.neusoft.qdrivezeusbase.utils.myinterface;

/**
 * 传递请求的json数据回呼接口
 */

public interface OkHttpCallBeanBackInter {
    void requestSuccess(String result);//请求成功

    void requestFail(int errorCode);//请求失败
}
