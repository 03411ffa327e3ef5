/*
 * Pairs the requests a music presenter accepts with the view callbacks that receive their results:
 * the local audio list, category hot tracks, and keyword track search. Each network request has a
 * success and an error callback, while the local list reports an error code together with a list
 * that may be null.
 */
package com.neusoft.qdriveauto.music.newmusic;

import android.content.Context;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;

import java.util.List;

/**
 * MainMusicContract
 * <p>
 * 音乐主界面的契约类
 */
public interface MainMusicContract {
    interface View extends BaseView<Presenter> {
        void responseLocalMusicSpeakData(int error, List<Track> localMusicSpeakList);

        void responseEveryDayMusicSpeakSuccess(TrackHotList trackHotList);

        void responseEveryDayMusicSpeakError(int code, String msg);

        void responseSearchTracksOnSuccess(SearchTrackList searchTrackList);

        void responseSearchTracksOnError(int code, String msg);
    }

    interface Presenter extends BasePresenter {
        void requestLocalMusicSpeakData(Context context);

        void requestEveryDayMusicSpeakData(String categoryId, String page, int pageSize);

        void requestSearchedTracks(String q, String calcDimension, String categoryId, int page);
    }
}
