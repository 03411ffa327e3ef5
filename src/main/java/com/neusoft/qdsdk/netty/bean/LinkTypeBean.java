package com.neusoft.qdsdk.netty.bean;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Reply of 115.
 */
public class LinkTypeBean extends BaseBean {
}
