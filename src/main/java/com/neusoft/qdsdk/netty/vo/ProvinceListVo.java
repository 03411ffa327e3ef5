/*
 * Wraps one list of ProvinceBean entries. The accessors are named getProvinceBeanList and
 * setProvinceBeanList, though the field is provinceVoList, and the list stays null until set.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.bean.locationbean.ProvinceBean;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.List;

public class ProvinceListVo extends BaseBean {
    private List<ProvinceBean> provinceVoList;

    public List<ProvinceBean> getProvinceBeanList() {
        return provinceVoList;
    }

    public void setProvinceBeanList(List<ProvinceBean> provinceVoList) {
        this.provinceVoList = provinceVoList;
    }
}
