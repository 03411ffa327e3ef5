/*
 * Body of two user ids, both fixed by the constructor, with no setters.
 */
package com.neusoft.qdsdk.netty.po;

/**
 * Accept (200) or delete (202) a friend.
 */
public class FriendPo {
    private int userId;
    private int userFriendId;

    public FriendPo(int userId, int userFriendId) {
        this.userId = userId;
        this.userFriendId = userFriendId;
    }
}
