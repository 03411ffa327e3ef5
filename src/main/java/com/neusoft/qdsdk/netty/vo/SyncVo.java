/*
 * Groups three lists for one data sync: groups, users and friend applications, each set and read
 * on its own. None has a default, so each getter returns null until its setter runs. Lists are
 * stored as passed, not copied, and FriendApplyVo comes from this same package.
 */
package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.List;

/**
 * 同步数据业务
 */
public class SyncVo extends BaseBean {

    private List<GroupBean> groupList;// 需要同步的群信息
    private List<DBUserBean> userBeanList;// 需要同步的用户信息
    private List<FriendApplyVo> friendApplyList;// 需要同步的申请信息

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<DBUserBean> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList(List<DBUserBean> userBeanList) {
        this.userBeanList = userBeanList;
    }

    public List<FriendApplyVo> getFriendApplyList() {
        return friendApplyList;
    }

    public void setFriendApplyList(List<FriendApplyVo> friendApplyList) {
        this.friendApplyList = friendApplyList;
    }
}
