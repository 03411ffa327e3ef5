/*
 * Generic holder with one package-private json field of type T.
 */
package com.neusoft.qdsdk.netty.client;

public class ResultT<T> {
    T json;
}
