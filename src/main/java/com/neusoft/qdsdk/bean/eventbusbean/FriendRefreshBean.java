/*
 * Empty marker class; an instance carries no data of its own.
 */
package com.neusoft.qdsdk.bean.eventbusbean;

public class FriendRefreshBean {

}
