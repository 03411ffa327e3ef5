/*
 * Defines both sides of the QQ music integration. The presenter side binds the service, launches
 * and logs in to the QQ music app, browses local, personal, recommended and rank lists, and
 * controls playback. The view side receives those results as callbacks. Most presenter methods
 * declare RemoteException, the Android binder exception, so they are calls that cross a process
 * boundary. Lists come back as MySong or Data.FolderInfo together with the position of what is
 * currently playing.
 */
package com.neusoft.qdriveauto.music.qqmusicsync;

import android.content.Context;
import android.os.RemoteException;

import com.neusoft.qdriveauto.music.newmusic.MySong;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

public interface QQMusicContract {
    /**
     * Result callbacks; list responses pair the list with the position of the currently playing
     * folder or song.
     */
    interface View extends BaseView<QQMusicContract.Presenter>{
        void viewOnServiceConnected(int initResult);
        void viewOnServiceDisConnected();

        void responseLocalSongList(List<MySong> mLocalSongList, int mCurrentPlayPos);

        void responseMyFolder(List<Data.FolderInfo> mMyDir, int currPlayDirPos);
        void responsePlaySong(int mPlayCode);
        void responseMyFolderSongList(List<MySong> mMyFolderSongList, int currPlaySongPos);

        void responseRecommendFolder(List<Data.FolderInfo> mMyDir, int currPlayDirPos);
        void responseRankFolder(List<Data.FolderInfo> mMyDir, int currPlayDirPos);
        void responseRankSongList(List<MySong> mMyRankSongList, int currPlaySongPos);

        void responseCurrentPlayState(int mStateCode);
        void responseSkipToNextOrPrevious(int mOpCode);
        void responseChangePlayMode(int changePlayMode);
        /**
         * Carries the current song, play state, elapsed time, duration and play mode in one call,
         * unlike responseCurrentTime, which carries only the timing.
         */
        void responseSyncCurrentPlayInfo(MySong currSong, int currentState, long currentTime, long duration, int currentPlayMode);

        void responseCurrentTime(long currentTime, long duration);
    }

    /**
     * Requests take a Context on every call. The sort and direct values of the folder and rank
     * song queries are forwarded unchanged by the presenter.
     */
    interface Presenter extends BasePresenter{
        void pBindService(Context mContext);
        void stopService(Context mContext);
        void requestStartQQMusicProcess(Context mContext);
        void requestLoginQQMusic(Context mContext);
        void requestVerifyPermissionApi(Context mContext);
        void requestLocalSongList(Context mContext, int currPlayPosition) throws RemoteException;
        void requestMyFolder(Context mContext) throws RemoteException;
        void requestMyFolderSongList(Context mContext, String folderId, int sort, int direct) throws RemoteException;
        void requestRecommendFolder(Context mContext) throws RemoteException;
        void requestRankFolder(Context mContext) throws RemoteException;
        void requestRankSongList(Context mContext, String rankId, int sort, int direct) throws RemoteException;

        void requestPlaySong(Context mContext, List<MySong> mSongList, int playPos) throws RemoteException;

        void syncCurrentPlayInfo(Context mContext, int mInfo) throws RemoteException;
        void skipToNext(Context mContext) throws RemoteException;
        void skipToPrevious(Context mContext) throws RemoteException;
        void onPlayOrPause(Context mContext) throws RemoteException;
        void getPlayMode(Context mContext) throws RemoteException;
        void setPlayMode(Context mContext, int mode) throws RemoteException;
        void onPlay(Context mContext) throws RemoteException;
        void onPause(Context mContext) throws RemoteException;
        void sayHi(Context mContext);
    }
}
