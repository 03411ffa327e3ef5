/*
 * Holds one static createGroup entry that takes a group name, a notice, a DBUserBean member list
 * and a CallbackListener2 listener.
 */
package com.neusoft.qdriveauto.friend.editgroup;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.netty.CallbackListener2;

import java.util.List;

public class EditGroupModel {

    public static void createGroup(String groupName, String groupNotice, List<DBUserBean> mList,
                                   CallbackListener2 listener) {
    }
}
