package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.po.GpsPo;

/**
 * A destination shared in the group (600 push, 601 reply): who shares it, its name and position.
 */
public class TripPushVo extends BaseBean {
    private String nickname;
    private String destination;
    private GpsPo gpsPo;
    private UserVo userVo;

    public String getNickname() {
        return nickname;
    }

    public String getDestination() {
        return destination;
    }

    public GpsPo getGpsPo() {
        return gpsPo;
    }

    public UserVo getUserVo() {
        return userVo;
    }
}
