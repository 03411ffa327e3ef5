package com.neusoft.qdsdk.rxjava;

/**
 * 留言请求
 */
public interface ChatHttpInterface {

    /**
     * 请求成功
     */
    void onSuccess();

    /**
     * 请求失败
     */
    void onFailed();
}
