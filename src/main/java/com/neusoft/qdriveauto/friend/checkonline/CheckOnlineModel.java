/*
 * Pass-through that asks QDNettyUtils for the zone member list, reporting the outcome only through
 * the given callback.
 */
package com.neusoft.qdriveauto.friend.checkonline;

import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class CheckOnlineModel {

    public static void getGroupOnlinePerson(CallbackListener2 callbackListener2) {
        QDNettyUtils.Group.getZoneMemberList(callbackListener2);

    }
}
