/*
 * Tells listeners whether a friend was added or deleted, by one of the two type constants.
 */
package com.neusoft.qdsdk.bean.locationbean;

public class FriendRefreshBean {
    private int type;

    public FriendRefreshBean(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0, which matches neither ADD_FRIEND nor DELETE_FRIEND.
     */
    public FriendRefreshBean() {

    }

    public int getType() {
        return type;
    }

    public static final int ADD_FRIEND = 1;    //增加好友
    public static final int DELETE_FRIEND = 2;  //删除好友

}
