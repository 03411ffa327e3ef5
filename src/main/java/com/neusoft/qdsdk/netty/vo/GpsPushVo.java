/*
 * Wraps a list of GpsPo points in a field named data, whose accessors expose it as list.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.netty.po.GpsPo;

import java.util.List;

public class GpsPushVo {
    private List<GpsPo> data;

    public List<GpsPo> getList() {
        return data;
    }

    public void setList(List<GpsPo> data) {
        this.data = data;
    }
}
