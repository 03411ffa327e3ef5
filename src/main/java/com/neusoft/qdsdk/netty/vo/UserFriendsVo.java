/*
 * Wraps one list of DBUserBean records named data; it stays null until setData is called and is
 * stored as given.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.List;

public class UserFriendsVo extends BaseBean {

    private List<DBUserBean> data;

    public List<DBUserBean> getData() {
        return data;
    }

    public void setData(List<DBUserBean> data) {
        this.data = data;
    }
}
