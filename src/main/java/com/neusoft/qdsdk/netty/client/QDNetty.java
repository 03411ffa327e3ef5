/*
 * Abstract base with a shared static state value, a login check and an instance accessor.
 */
package com.neusoft.qdsdk.netty.client;

public abstract class QDNetty {

    public static int NETTY_STATE;

    public abstract boolean isLoginSuccess();//根据nettystate或者业务判断是否登录成功，

    public abstract QDNetty getInstance();

}
