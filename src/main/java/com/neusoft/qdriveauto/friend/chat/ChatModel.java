/*
 * Forwards a talk message and its result callback unchanged to QDNettyUtils.Chat.sendChatMessage;
 * the presenter reaches the network only through this.
 */
package com.neusoft.qdriveauto.friend.chat;

import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.netty.CallbackChatListener;
import com.neusoft.qdsdk.utils.QDNettyUtils;

public class ChatModel  {

    public static void sendChatMessage(TalkBean talkBean, CallbackChatListener<TalkBean> callbackChatListener) {
        QDNettyUtils.Chat.sendChatMessage(talkBean,callbackChatListener);
    }
}
