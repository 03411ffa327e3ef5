package com.neusoft.qdsdk.netty.po;

import com.neusoft.qdsdk.utils.UserUtils;

/**
 * Friend request (201) with its message; it carries the sender's token for the envelope.
 */
public class FriendApplyPo {
    private int fromUserId;
    private int toUserId;
    private String context;
    public String token;

    public FriendApplyPo(int fromUserId, int toUserId, String context) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.context = context;
        this.token = UserUtils.getToken();
    }
}
