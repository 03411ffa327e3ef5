/*
 * A base request type whose requestHttp takes a ChatHttpInterface listener and a chat id.
 */
package com.neusoft.qdsdk.rxjava;

/**
 * 留言请求
 */
public class BaseChatHttp {

    public void requestHttp(ChatHttpInterface listener, String chatId){
    }
}
