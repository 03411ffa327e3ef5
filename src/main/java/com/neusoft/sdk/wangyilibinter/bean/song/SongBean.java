/*
 * Wraps a list of Songs; getSongs returns the field itself, not a copy.
 */
package com.neusoft.sdk.wangyilibinter.bean.song;

import java.util.List;

/**
 * Data of /music/rank/song-detail.
 */
public class SongBean {

    private List<Songs> songs;

    public List<Songs> getSongs() {
        return songs;
    }
}
