/*
 * Static wrappers around the netty group calls that relay each result to the caller's
 * CallbackListener2.
 */
package com.neusoft.qdriveauto.friend;

import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.UserUtils;

public class FriendModel {


    /**
     * 切换到对应的群聊
     * @param groupId
     * @param callBack
     */
    public static void enterGroup(int groupId, final CallbackListener2 callBack) {

        // If the requested group is already current, success fires at once on the calling thread
        // without contacting netty.
        if (groupId == UserUtils.getInstance().getGroupId()) {

           callBack.onSuccess();

        } else {
            //给netty发消息，让切换成对应的群组
            QDNettyUtils.Group.enterGroup(groupId, new CallbackListener2() {
                @Override
                public void onFailure(int code, String msg) {

                    // The failure code and message are passed through unchanged.
                    callBack.onFailure(code,msg);

                }

                @Override
                public void onSuccess() {

                    callBack.onSuccess();

                }
            });
        }
    }


    /**
     * 刷新当前群的在线人数
     * @param callBack
     */
    public static void refreshOnlineNum(final CallbackListener2 callBack) {

        // Runs only with a current group id above 0. For 0 or less, no request is sent and neither
        // callback ever fires, so callers get no result.
        if (UserUtils.getInstance().getGroupId() > 0) {

            //给netty发消息，让返回当前群在线人数名
            QDNettyUtils.Group.getOnlineCount(new CallbackListener2() {
                @Override
                public void onFailure(int code, String msg) {

                    callBack.onFailure(code,msg);
                }

                @Override
                public void onSuccess() {

                    callBack.onSuccess();
                }
            });
        }

    }

}
