/*
 * LitePal model holding one conversation note per friend: the friend id, the time of the newest
 * message, and a read flag. The flag is stored as an int column but exposed only as a boolean, so
 * callers never see the raw 1 or 0.
 */
package com.neusoft.qdsdk.bean.dbbean;

import org.litepal.crud.LitePalSupport;

public class ChatNoteBean extends LitePalSupport {
    private int id;
    private int friend_id;           //好友id
    private long last_message_createTime;       //会话最新消息的时间
    /**
     * Only 1 and 0 are written here, through setIs_read.
     */
    private int is_read;              //是否已读        1：已读，0：未读

    public ChatNoteBean() {
    }

    /**
     * Leaves is_read at 0, so a note built this way reads as unread until setIs_read(true) is
     * called.
     */
    public ChatNoteBean(int friendUserId, long messageTime) {
        friend_id=friendUserId;
        last_message_createTime=messageTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public long getLast_message_createTime() {
        return last_message_createTime;
    }

    public void setLast_message_createTime(long last_message_createTime) {
        this.last_message_createTime = last_message_createTime;
    }

    /**
     * Any stored value other than 1 reads as false.
     */
    public boolean getIs_read() {
        return is_read == 1;
    }

    public void setIs_read(boolean isRead) {
        is_read = isRead ? 1 : 0;
    }
}
