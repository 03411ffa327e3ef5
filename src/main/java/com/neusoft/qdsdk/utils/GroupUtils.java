/*
 * Checks whether a user id equals the signed-in user's id from UserUtils.
 */
package com.neusoft.qdsdk.utils;

import com.neusoft.qdsdk.bean.locationbean.UserInfo;

public class GroupUtils {


    public static boolean isGroupMaster(int userId) {
        int mine = UserUtils.getUserId();
        return mine == userId;
    }

    public static UserInfo getGroupUser(int groupId, int userId) {
        return new UserInfo();
    }
}
