/*
 * Wraps a list of FriendApplyVo entries on a BaseBean; the setter stores the given list reference
 * unchecked and the getter returns that same reference.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.BaseBean;

import java.util.List;

public class FriendApplyListVo extends BaseBean {

    private List<FriendApplyVo> data;

    public List<FriendApplyVo> getData() {
        return data;
    }

    public void setData(List<FriendApplyVo> data) {
        this.data = data;
    }
}
