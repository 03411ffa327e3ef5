package com.neusoft.qdsdk.netty.vo;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;

import org.litepal.crud.LitePalSupport;

/**
 * A friend request received (201 push, sync) and kept in its own table, one row per sender.
 * It equals the friend it came from, so a friend list tells whether the request is already done.
 */
public class FriendApplyVo extends LitePalSupport {
    private int id;
    private int fromUserId;
    private int toUserId;
    private String nickName;
    private String applyContent;
    private String userIcon;
    private int headPortraitNum;
    private String userNum;
    private long createTime;
    private int isNewRequest;
    private int addedStatus;
    private boolean isAdded;

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getHeadPortraitNum() {
        return headPortraitNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setIsNewRequest(int isNewRequest) {
        this.isNewRequest = isNewRequest;
    }

    public void setAddedStatus(int addedStatus) {
        this.addedStatus = addedStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DBUserBean) {
            return ((DBUserBean) obj).getUserId() == fromUserId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return fromUserId;
    }
}
