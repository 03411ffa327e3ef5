/*
 * Holder for the id of the friend relation to delete.
 */
package com.neusoft.qdsdk.bean.locationbean;

public class DelFriendBean {

    private int userFriendId;

    public int getUserFriendId() {
        return userFriendId;
    }

    public void setUserFriendId(int userFriendId) {
        this.userFriendId = userFriendId;
    }
}
