// Stand-in for the Ximalaya open SDK's TrackHotList: one page of a category's most played tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackHotList {

    private List<Track> tracks;

    public TrackHotList(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
