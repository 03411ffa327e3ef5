package com.neusoft.qdriveauto.friend.frienddetail;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.netty.CallbackHasEmptyListener;
import com.neusoft.qdsdk.utils.QDNettyUtils;

/**
 *
 * 当前界面的 Model 层
 */
public class FriendDetailModel{

    /***
     * 通过 搜索关键字 搜索用户
     *
     * @param searchKey 输入框内的关键字
     * @param listener 回调监听
     */
    public static void getUserInformation(String searchKey, CallbackHasEmptyListener<DBUserBean> listener) {
        // Pass-through. The presenter handles the success, empty and failure callbacks.
        QDNettyUtils.User.searchUser(searchKey, listener);
    }

}
