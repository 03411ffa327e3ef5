// Stand-in for the Ximalaya open SDK's Album: an album of a category.
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {

    private long id;
    private String albumTitle;
    private String coverUrlMiddle;

    public Album(long id, String albumTitle, String coverUrlMiddle) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }
}
