/*
 * Passes a search key to QDNettyUtils.User.searchUser, handing the caller's listener over
 * unchanged to receive the success, empty or failure callback.
 */
package com.neusoft.qdriveauto.friend.addfriend;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.netty.CallbackHasEmptyListener;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class AddFriendModel {

    public static void searchUser(String searchKey, CallbackHasEmptyListener<DBUserBean> callbackHasEmptyListener) {
        QDNettyUtils.User.searchUser(searchKey,
                callbackHasEmptyListener);
    }

}
