package com.neusoft.qdsdk.netty.client;

/**
 * Handler of one push code: the push's json is read into clazz and handed to onResult.
 */
public class PushCallback<T> extends BaseAbstractCallback<T> {
    private Class<T> clazz;

    public PushCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onResult(NettyBean nettyBean, T t) {
    }

    @Override
    public Class<T> getClazz() {
        return clazz;
    }
}
