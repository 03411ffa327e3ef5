/*
 * Adapts OkHttpUtils to the SDK's ChatHttpInterface: requestHttp starts an async GET with id as
 * its first argument and nulls for the rest, then reports success or failure.
 */
package com.neusoft.qdriveauto.friend;

import com.neusoft.qdrivezeusbase.utils.myinterface.OkHttpCallBackInter;
import com.neusoft.qdrivezeusbase.utils.okhttp.OkHttpUtils;
import com.neusoft.qdsdk.rxjava.BaseChatHttp;
import com.neusoft.qdsdk.rxjava.ChatHttpInterface;

import java.util.HashMap;

public class ChatHttp extends BaseChatHttp {

    @Override
    public void requestHttp (ChatHttpInterface chatHttpInterface,String id) {
        OkHttpUtils.getRequestAsync(id, null, null, new OkHttpCallBackInter() {
            @Override
            public void requestSuccess(HashMap map) {
                // The response map and, below, the error code are dropped, so listeners learn only
                // which outcome occurred.
                chatHttpInterface.onSuccess();

            }

            @Override
            public void requestFail(int errorCode) {
                chatHttpInterface.onFailed();

            }
        });
    }
}
