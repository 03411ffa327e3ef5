package com.neusoft.sdk.wangyilibinter.bean.song;

/**
 * One song's details.
 */
public class Songs {

    private String id;
    private String name;
}
