/*
 * Position record of one group member, sent and received in group position updates. The
 * constructor fixes the city, the two coordinate strings and the user id, and setters add the
 * name, icon, group and master flag later. The QQ, WeChat and Weibo names and icons and
 * headPortraitNum have getters only and nothing shown sets them, so a GpsPo built here returns
 * null or 0 from them.
 */
package com.neusoft.qdsdk.netty.po;

/**
 * A group member's position (300): log and lat are decimal strings. The sender's user name
 * travels as nickname, the name the receivers read.
 */
public class GpsPo {
    private String city;
    private String log;
    private String lat;
    private int userId;
    private String nickname;
    private String iconUrl;
    private int groupId;
    private int isMaster;
    private String nickNameQq;
    private String iconUrlQq;
    private String wxNickname;
    private String wxImageUrl;
    private String nickNameSinawb;
    private String iconUrlSinawb;
    private int headPortraitNum;

    /**
     * The coordinates are kept exactly as the caller's strings and never parsed here.
     */
    public GpsPo(String city, String log, String lat, int userId) {
        this.city = city;
        this.log = log;
        this.lat = lat;
        this.userId = userId;
    }

    /**
     * Writes the nickname field, since there is no separate user name field; getNickname returns
     * what was passed here.
     */
    public void setUserName(String userName) {
        this.nickname = userName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickNameQq() {
        return nickNameQq;
    }

    public String getIconUrlQq() {
        return iconUrlQq;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public String getNickNameSinawb() {
        return nickNameSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }

    public int getHeadPortraitNum() {
        return headPortraitNum;
    }

    public String getLog() {
        return log;
    }

    public String getLat() {
        return lat;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIsMaster() {
        return isMaster;
    }
}
