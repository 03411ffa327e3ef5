/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.neusoft.qdsdk.bean.eventbusbean;

public class BaseEventBean {
}
