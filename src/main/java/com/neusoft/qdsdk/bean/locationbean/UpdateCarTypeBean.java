package com.neusoft.qdsdk.bean.locationbean;

/**
 * The car type to bind to the user (505).
 */
public class UpdateCarTypeBean {
}
