package com.neusoft.qdsdk.bean.chat;

/**
 * Content of a chat message, carried as JSON text in ChatMessageBean.chatJson: chatType 2 is a
 * voice message (base64 in chatContent), 3 a location card (base64 image, position and names).
 */
public class ChatJsonBean {
    private int chatType;
    private String chatContent;
    private int voiceDuration;
    private String image;
    private String lat;
    private String log;
    private String locationName;
    private String locationAddress;

    public int getChatType() {
        return chatType;
    }

    public String getChatContent() {
        return chatContent;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getImage() {
        return image;
    }

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }
}
