/*
 * Response callback for sendMsg that keeps the target class and whether ClientHandler arms a
 * timeout; by default onResult does nothing and onTimeOut only prints.
 */
package com.neusoft.qdsdk.netty.client;

public abstract class RequestCallback<T> extends BaseAbstractCallback<T> {
    private NettyBean nettyBean;

    /**
     * Read by ClientHandler; when false no timeout is scheduled and the callback stays in the map
     * until a reply with its id arrives.
     */
    boolean hasTimer = true;
    private Class<T> clazz;


    public RequestCallback(Class<T> clazz) {
        this.clazz = clazz;
    }


    public RequestCallback(Class<T> clazz, boolean hasTimer) {
        this.hasTimer = hasTimer;
        this.clazz = clazz;
    }

    public void setNettyBean(NettyBean nettyBean) {
        this.nettyBean = nettyBean;
    }

    @Override
    public void onResult(NettyBean nettyBean, T t) {
    }

    public void onTimeOut() {
        System.out.println("onTimeOut");
    }

    @Override
    public Class<T> getClazz() {
        return clazz;
    }
}
