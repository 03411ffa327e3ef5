package com.neusoft.sdk.wangyilibinter.bean;

/**
 * A singer of a song.
 */
public class Artists {

    private String name;

    public String getName() {
        return name;
    }
}
