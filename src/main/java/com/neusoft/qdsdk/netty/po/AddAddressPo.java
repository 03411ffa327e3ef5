package com.neusoft.qdsdk.netty.po;

/**
 * A trip destination to store (602).
 */
public class AddAddressPo {
}
