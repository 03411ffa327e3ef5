package com.neusoft.sdk.wangyilibinter.bean;

/**
 * One rank list: its id (for /music/rank/song-list), name and icon URL.
 */
public class RankListBean {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
