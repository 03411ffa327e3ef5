/*
 * Checks MusicUtils.saveRecentPlayList, which takes the current list (null before any play) and a
 * track and returns the new list. Adding 31 tracks keeps the 30 newest, with 31 first and 1
 * dropped. Playing 10 again moves it to the front without changing the size.
 */
package com.neusoft.qdriveauto.music;

import android.app.Application;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The recently played list: newest first, a track played again moves to the front, at most 30.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentPlayListTest {

    private static Track track(long id) {
        Track track = new Track();
        track.setDataId(id);
        return track;
    }

    @Test
    public void keepsTheThirtyNewestWithoutRepeats() {
        // Starts from null, as the list is before any track has been played.
        List<Track> recent = null;
        for (long id = 1; id <= 31; id++) {
            recent = MusicUtils.saveRecentPlayList(recent, track(id));
        }
        assertEquals(30, recent.size());
        assertEquals(31, recent.get(0).getDataId());
        assertEquals(2, recent.get(29).getDataId());

        recent = MusicUtils.saveRecentPlayList(recent, track(10));
        assertEquals(30, recent.size());
        assertEquals(10, recent.get(0).getDataId());
        assertEquals(31, recent.get(1).getDataId());
        assertEquals(2, recent.get(29).getDataId());
    }
}
