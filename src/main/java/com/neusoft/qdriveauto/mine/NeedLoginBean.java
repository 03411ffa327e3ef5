/*
 * An empty event type; MineView's needLogin receives it and opens the profile or login page.
 */
package com.neusoft.qdriveauto.mine;

public class NeedLoginBean {
}
