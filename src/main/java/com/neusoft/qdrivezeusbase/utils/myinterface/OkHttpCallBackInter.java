/*
 * Receives a request's result as a raw HashMap on success, or an int error code on failure.
 */
package com.neusoft.qdrivezeusbase.utils.myinterface;

import java.util.HashMap;

/**
 * 请求结果回调接口
 */
public interface OkHttpCallBackInter {

    void requestSuccess(HashMap resultMap);//请求成功

    void requestFail(int errorCode);//请求失败
}
