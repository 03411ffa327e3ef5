/*
 * Defines the two-way contract for the rank feature. The presenter is asked for the rank lists, or
 * for one rank's songs by id, and the view receives each result with a status code, which the
 * model and view here treat as success when it is 0.
 */
package com.neusoft.qdriveauto.music.wangyimusic;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.sdk.wangyilibinter.bean.RankListBean;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface WangyiMusicContract {
    interface Presenter extends BasePresenter{
        void requestWYMusicRankData();
        void requestWYMusicSongListData(String id);
    }
    interface View extends BaseView<WangyiMusicContract.Presenter> {
        void responseWYMusicRankData(int code, List<RankListBean> list);
        void responseWYMusicSongListData(int code, List<Track> list);
    }
}
