package com.neusoft.qdsdk.bean.eventbusbean;

/**
 * 同步数据
 */

public class SyncEventBean  {
}
