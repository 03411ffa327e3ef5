/*
 * Keeps the state of what is playing as plain fields with getters and setters and no logic: the
 * source, the Ximalaya track lists and play index, album fields for paging, and the QQ Music index
 * and song list. Setting one field changes none of the others, so callers are the ones who keep
 * the source, its list and its index consistent.
 */
package com.neusoft.qdriveauto.music.bean;

import com.neusoft.qdriveauto.music.newmusic.MySong;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * What is playing now: the source (see MusicConstant.MUSIC_SOURCE_*; -1 while nothing has been
 * played), its list and index, and the album paging state used to load more tracks.
 */
public class CurrentPlayingTrackBean {

    private int currentSource = -1;
    /**
     * Both lists are stored by reference, so later changes the caller makes to them show through
     * this bean.
     */
    private List<Track> trackList;
    private List<Track> recentTrackList;
    /**
     * This indexes into trackList and defaults to 0; it is not checked against the list's size.
     */
    private int playIndex;
    private String albumName;
    private String albumId;
    private String sort;
    /**
     * page and count default to 0 until they are set.
     */
    private int page;
    private int count;
    private int qqMusicSourceIndex;
    /**
     * Kept apart from trackList because QQ Music entries are MySong objects, not Ximalaya Track
     * objects.
     */
    private List<MySong> qqPlayAutoSongList;

    public int getCurrentSource() {
        return currentSource;
    }

    public void setCurrentSource(int currentSource) {
        this.currentSource = currentSource;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<Track> trackList) {
        this.trackList = trackList;
    }

    public List<Track> getRecentTrackList() {
        return recentTrackList;
    }

    public void setRecentTrackList(List<Track> recentTrackList) {
        this.recentTrackList = recentTrackList;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getQqMusicSourceIndex() {
        return qqMusicSourceIndex;
    }

    public void setQqMusicSourceIndex(int qqMusicSourceIndex) {
        this.qqMusicSourceIndex = qqMusicSourceIndex;
    }

    public List<MySong> getQqPlayAutoSongList() {
        return qqPlayAutoSongList;
    }

    public void setQqPlayAutoSongList(List<MySong> qqPlayAutoSongList) {
        this.qqPlayAutoSongList = qqPlayAutoSongList;
    }
}
