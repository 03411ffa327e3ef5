/*
 * Passes the listener straight to QDNettyUtils.Group.createGroupLimit, so the network layer
 * decides whether the outcome is success or failure.
 */
package com.neusoft.qdriveauto.friend.formgroup;

import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

/**
 * 组队界面的 Model
 */
public class FormGroupModel{

    /***
     * 获取是否可以创建群组
     * @param listener 回调成功，可以创建，失败并返回原因
     */
    public static void judgeCanCreateGroup(CallbackListener2 listener) {
        QDNettyUtils.Group.createGroupLimit(listener);
    }
}
