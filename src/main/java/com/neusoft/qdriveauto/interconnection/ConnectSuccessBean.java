/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.neusoft.qdriveauto.interconnection;

public class ConnectSuccessBean {
}
