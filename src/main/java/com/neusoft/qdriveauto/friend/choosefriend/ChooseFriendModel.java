/*
 * Forwards group membership changes to QDNettyUtils.Group. Adding users replies through a
 * CallbackListener carrying a GroupBean; removing members replies through a plain
 * CallbackListener2. In both calls the user ids come before groupId.
 */
package com.neusoft.qdriveauto.friend.choosefriend;

import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

import java.util.List;

public class ChooseFriendModel {
    public static void addGroupUsers(int groupId, List<Integer> userIds, CallbackListener<GroupBean> callbackListener2) {
        QDNettyUtils.Group.addGroupUser(userIds,groupId, callbackListener2);

    }

    public static void delGroupUsers(int groupId, List<Integer> userIds, CallbackListener2 callbackListener2) {
        QDNettyUtils.Group.deleteGroupMember(userIds,groupId,callbackListener2);
    }
}
