package com.neusoft.sdk.wangyilibinter.bean;

import java.util.List;

/**
 * Data of /music/rank/play-url: the play addresses of the asked song.
 */
public class PlayUrlBean {

    private List<PlayUrl> data;

    public List<PlayUrl> getData() {
        return data;
    }
}
