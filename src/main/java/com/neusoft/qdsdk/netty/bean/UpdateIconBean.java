package com.neusoft.qdsdk.netty.bean;

import com.neusoft.qdsdk.netty.BaseBean;

/**
 * Reply of 503: the user's icon address after a profile change.
 */
public class UpdateIconBean extends BaseBean {
    private String userIcon;

    public String getUserIcon() {
        return userIcon;
    }
}
