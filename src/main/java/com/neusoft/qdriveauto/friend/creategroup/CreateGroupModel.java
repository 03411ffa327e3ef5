/*
 * A thin static wrapper that passes the group name, notice and member list straight to
 * QDNettyUtils.Group.createGroup, whose listener receives the created GroupBean or an error code
 * and message.
 */
package com.neusoft.qdriveauto.friend.creategroup;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.utils.QDNettyUtils;

import java.util.List;

/**
 * 创建群的Model层
 */

public class CreateGroupModel {

    public static void createGroup(String groupname,String groupnotice,List<DBUserBean> grouplist,CallbackListener<GroupBean> listener) {

        QDNettyUtils.Group.createGroup(groupname,groupnotice,grouplist,listener);


    }

}
