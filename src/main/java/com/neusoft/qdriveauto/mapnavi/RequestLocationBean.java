/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.neusoft.qdriveauto.mapnavi;

public class RequestLocationBean {
}
