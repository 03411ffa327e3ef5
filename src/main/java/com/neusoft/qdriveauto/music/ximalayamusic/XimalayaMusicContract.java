/*
 * Pairs the Ximalaya music screen with its presenter in a view/presenter split. The presenter
 * issues three requests: categories, album lists and an album's tracks. For each request the view
 * receives either a success method carrying the result list or an error method carrying a code and
 * a message.
 */
package com.neusoft.qdriveauto.music.ximalayamusic;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

public interface XimalayaMusicContract {

    interface View extends BaseView<Presenter> {
        void responseXiMaLaYaOnSuccess(CategoryList categoryList);

        void responseXiMaLaYaOnError(int code, String message);

        void responseXiMaLaYaAlbumListOnSuccess(AlbumList albumList);

        void responseXiMaLaYaAlbumListonError(int code, String message);

        //获取XiMaLaYaGetTracks请求数成功
        void responseXiMaLaYaGetTracksOnSuccess(TrackList trackList);

        //获取XiMaLaYaGetTracks请求数失败
        void responseXiMaLaYaGetTracksOnError(int code, String message);

    }

    interface Presenter extends BasePresenter {
        void requestXiMaLaYaCategories();

        void requestXiMaLaYaAlbumList(String CategoryId, String spellName, int calcDimension, int page, int pageSize);

        void requestXiMaLaYaGetTracks(String albumId, String sort, int page, int pageSize);

    }
}
