package com.neusoft.sdk.wangyilibinter.bean;

/**
 * A song's play address.
 */
public class PlayUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
