package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Reply of 604: the stored trip destinations.
 */
public class SearchAddressListVo extends BaseBean {
}
