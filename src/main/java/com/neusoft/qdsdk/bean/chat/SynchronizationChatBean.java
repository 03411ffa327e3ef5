/*
 * Wraps a chat synchronization payload: a code, a nested holder whose list carries ChatMessageBean
 * items, and two push flags. Every accessor passes its field through unchanged, so the chat list
 * stays null until something sets it.
 */
package com.neusoft.qdsdk.bean.chat;

import com.neusoft.qdsdk.netty.BaseBean;

import java.util.List;

public class SynchronizationChatBean extends BaseBean {

    private int code;

    /**
     * Despite its name this field holds the nested ChatItemBean object, not a JSON string.
     */
    private ChatItemBean json;

    private boolean isPush;

    private boolean isPushPong;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ChatItemBean getJson() {
        return json;
    }

    public void setJson(ChatItemBean json) {
        this.json = json;
    }

    public boolean isIsPush() {
        return isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public boolean isIsPushPong() {
        return isPushPong;
    }

    public void setIsPushPong(boolean isPushPong) {
        this.isPushPong = isPushPong;
    }

    /**
     * Static nested holder, so it can be created without an outer instance; getChats returns null
     * when no list was set.
     */
    public static class ChatItemBean {
        private List<ChatMessageBean> chats;

        public List<ChatMessageBean> getChats() {
            return chats;
        }

        public void setChats(List<ChatMessageBean> chats) {
            this.chats = chats;
        }
    }


}
