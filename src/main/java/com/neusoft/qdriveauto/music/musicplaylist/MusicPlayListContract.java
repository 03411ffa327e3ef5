/*
 * Declares the view and presenter pair for the album play list: the presenter takes a request for
 * one page of an album's tracks, and the view gets back either the TrackList or an error code and
 * message.
 */
package com.neusoft.qdriveauto.music.musicplaylist;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

public interface MusicPlayListContract {

    interface View extends BaseView<Presenter> {

        public void responseMusicPlayListXiMaLaYaGetTracksOnSuccess(TrackList trackList);

        public void responseMusicPlayListXiMaLaYaGetTracksOnError(int errorCode, String errorMsg);

        //------------------------------------------------------------------------------------------


    }

    interface Presenter extends BasePresenter {

        public void requestMusicPlayListXiMaLaYaGetTracks(String albumId,String sort,int page,int pageSize);

        //------------------------------------------------------------------------------------------


    }
}
