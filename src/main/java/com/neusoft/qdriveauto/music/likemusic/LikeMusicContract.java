/*
 * Defines the two halves of the liked-music screen. The Presenter takes requests for local songs,
 * hot tracks by category, and the recent-play list, and the View receives each result through a
 * matching response method.
 */
package com.neusoft.qdriveauto.music.likemusic;

import android.content.Context;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;

import java.io.File;
import java.util.List;

public interface LikeMusicContract {

    interface View extends BaseView<Presenter> {

        /**
         * errCode 0 comes with the loaded list, and -1 comes with null data when the media query
         * fails.
         */
        void responseLocalMusicData(int errCode, List<Track> data);

        void responseXimalayaHotTracksSuccess(TrackHotList tracks);

        void responseXimalayaHotTracksError(int code, String message);

        void responsRecentPlayListXiMaLaYa(List<Track> tracks);
    }

    interface Presenter extends BasePresenter {

        void requestLocalMusicData(Context context);

        void requestXimalayaHotTracks(String categoryId, String fontClass, int pages);

        void requestRecentPlayListXiMaLaYa(File recentPlayDir, String recentPlayFileName);
    }

}
