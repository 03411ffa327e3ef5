/*
 * Defines the search screen's contract. The presenter takes a keyword, sort, category and page.
 * The view gets back either the track list or an error code and message.
 */
package com.neusoft.qdriveauto.music.search;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

public interface SearchMusicContract {
    interface Presenter extends BasePresenter {
        void requestSearchedTracks(String keyWord, String sort, String category, int page);
    }

    interface View extends BaseView<Presenter> {
        void responseSearchTracksOnSuccess(SearchTrackList searchTrackList);
        void responseSearchTracksOnError(int code, String message);
    }
}
