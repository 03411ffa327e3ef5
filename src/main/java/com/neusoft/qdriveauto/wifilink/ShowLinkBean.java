/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.neusoft.qdriveauto.wifilink;

public class ShowLinkBean {
}
