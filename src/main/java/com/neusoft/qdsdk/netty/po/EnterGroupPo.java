/*
 * Request body with a group id and a user id; isHas stays 0 unless setIsHas is called after
 * construction.
 */
package com.neusoft.qdsdk.netty.po;

/**
 * Enter (407) or leave (411) a group.
 */
public class EnterGroupPo {
    private int groupId;
    private int userId;
    private int isHas;

    public EnterGroupPo(int groupId, int userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public void setIsHas(int isHas) {
        this.isHas = isHas;
    }
}
