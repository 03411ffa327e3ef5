// Stand-in for the Ximalaya open SDK's TrackList: one page of an album's tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * One page of tracks, with the page count, page number and album title, all fixed at construction.
 */
public class TrackList {

    private List<Track> tracks;
    private int totalPage;
    private int currentPage;
    private String albumTitle;

    public TrackList(List<Track> tracks, int totalPage, int currentPage, String albumTitle) {
        this.tracks = tracks;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        this.albumTitle = albumTitle;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }
}
