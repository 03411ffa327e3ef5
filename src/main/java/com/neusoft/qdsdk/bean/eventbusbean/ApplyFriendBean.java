package com.neusoft.qdsdk.bean.eventbusbean;

/**
 * 好友申请
 */

public class ApplyFriendBean {

}
