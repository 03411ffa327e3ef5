/*
 * Setter-only request body; a field never set keeps the int default 0.
 */
package com.neusoft.qdsdk.netty.po;

/**
 * Quit a group (412).
 */
public class GroupUserPo {
    private int groupId;
    private int userId;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
