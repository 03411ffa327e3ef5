/*
 * Carries one chat message as plain mutable fields: a local id, the message body as JSON text, the
 * chat id, sender and receiver user ids, and a creation time. It extends BaseBean and adds only
 * getters and setters, with no checks or defaults beyond Java's zero and null.
 */
package com.neusoft.qdsdk.bean.chat;

import com.neusoft.qdsdk.netty.BaseBean;

public class ChatMessageBean extends BaseBean {
    private String localId; //本地id
    /**
     * Kept as raw JSON text; nothing here parses or validates it.
     */
    private String chatJson; //聊天内容
    private String chatId; //聊天id
    private int sendUserId; //发送人id
    private int receiveUserId; //收信人id
    /**
     * Stored as a long with no unit fixed by this class, so callers must agree on the scale they
     * set and compare.
     */
    private long createTime; //创建时间

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getChatJson() {
        return chatJson;
    }

    public void setChatJson(String chatJson) {
        this.chatJson = chatJson;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
