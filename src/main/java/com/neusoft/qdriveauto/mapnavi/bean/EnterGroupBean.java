/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.neusoft.qdriveauto.mapnavi.bean;

public class EnterGroupBean {
}
