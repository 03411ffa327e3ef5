/*
 * Holds one chat message for VoiceChatAdapter: the sender type (app by default), an optional user
 * avatar, the message text (empty by default) and a click type (none by default). The adapter uses
 * the type to pick the row layout and the click type to choose how the text is styled.
 */
package com.neusoft.qdriveauto.voice.bean;

import android.graphics.Bitmap;

public class VoiceChatBean {

    public static final int TYPE_APP = 0;
    public static final int TYPE_USER = 1;

    private int type = TYPE_APP;// 默认为消息接收方

    public static final int CLICK_TYPE_NONE = 0;
    public static final int CLICK_TYPE_HOME = 1;
    public static final int CLICK_TYPE_WORK = 2;

    /**
     * When null, the adapter shows a default icon for user rows.
     */
    private Bitmap userPhoto;
    private String strChatMsg = "";
    /**
     * CLICK_TYPE_HOME and CLICK_TYPE_WORK make the adapter append a colored setting suffix.
     */
    private int clickType = CLICK_TYPE_NONE;

    public VoiceChatBean() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bitmap getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(Bitmap userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getStrChatMsg() {
        return strChatMsg;
    }

    public void setStrChatMsg(String strChatMsg) {
        this.strChatMsg = strChatMsg;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
