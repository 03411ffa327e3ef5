/*
 * Bean holding one song's fields with getters only; Album is a nested holder of the cover picture
 * URL.
 */
package com.neusoft.sdk.wangyilibinter.bean;

import java.util.List;

/**
 * One song of a rank list; duration in milliseconds.
 */
public class SongListBean {

    private String id;
    private String name;
    /**
     * An int count of milliseconds, so 215000 is 3 min 35 s.
     */
    private int duration;
    private List<Artists> artists;
    private Album album;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the raw List type, so callers get untyped elements and must cast them to Artists.
     */
    public List getArtists() {
        return artists;
    }

    public Album getAlbum() {
        return album;
    }

    public static class Album {

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
