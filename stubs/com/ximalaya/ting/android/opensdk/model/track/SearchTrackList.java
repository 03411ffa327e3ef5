// Stand-in for the Ximalaya open SDK's SearchTrackList: one page of tracks found by a keyword.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class SearchTrackList {

    private List<Track> tracks;

    public SearchTrackList(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
