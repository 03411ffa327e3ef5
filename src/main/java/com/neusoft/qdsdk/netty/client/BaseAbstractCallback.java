/*
 * Base for response callbacks: onRead converts the bean's loosely typed json payload into the
 * class returned by getClazz, then passes the bean and the result to onResult.
 */
package com.neusoft.qdsdk.netty.client;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.neusoft.qdsdk.log.NetLog;

public abstract class BaseAbstractCallback<T> implements CommonCallback {

    @Override
    public void onRead(NettyBean nettyBean) {
        T t = fromJson(nettyBean.getJson(), getClazz());
        onResult(nettyBean, t);
    }

    public abstract void onResult(NettyBean nettyBean, T t);

    /**
     * Converts by a round trip. The payload, usually the maps, lists or primitives Gson made for
     * an Object field, is written back to JSON and parsed as clazz. Any failure is logged and
     * gives null, so onResult must accept a null result.
     */
    public T fromJson(Object object, Class<T> clazz) {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(object);
            T t = gson.fromJson(json, clazz);
            return t;
        } catch (Exception e) {
            if (e instanceof JsonSyntaxException) {
                Throwable cause = e.getCause();
                if (cause instanceof MalformedJsonException) {
                    String json = gson.toJson(object);
                    try {
                        T t = gson.fromJson(json, clazz);
                        return t;
                    } catch (JsonSyntaxException e3) {
                        e3.printStackTrace();
                        NetLog.e_link("BaseAbstractCallback====JsonSyntaxException==2");
                    }
                } else {
                    e.printStackTrace();
                    NetLog.e_link("BaseAbstractCallback====JsonSyntaxException==3");
                }
            } else {
                e.printStackTrace();
                NetLog.e_link("BaseAbstractCallback====JsonSyntaxException==1");
            }
            return null;
        }
    }

    public abstract Class<T> getClazz();
}
