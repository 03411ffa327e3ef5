/*
 * Single-method callback that receives one result of type T; GroupAsyncTask uses it.
 */
package com.neusoft.qdsdk.myasynctask;

public interface TaskCallBack<T> {
    void onFinish(T t);
}
