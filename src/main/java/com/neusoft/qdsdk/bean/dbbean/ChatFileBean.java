package com.neusoft.qdsdk.bean.dbbean;

import org.litepal.crud.LitePalSupport;

/**
 * The payload of one chat message kept until it is sent or written to a file: base64 voice or
 * image in file, with the location card's fields; chatId is the message's local or server id.
 */
public class ChatFileBean extends LitePalSupport {
    private int id;
    private String chatId;
    private String file;
    private int file_type;
    private String lat;
    private String log;
    private String locationName;
    private String locationAddress;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}
