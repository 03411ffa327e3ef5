/*
 * Routes each QQ music request to the QQMusicModel obtained through getInstance with the caller's
 * Context, and adds no logic of its own. Calls whose results come back as view callbacks pass
 * myQQMusicView to the model as the target; the remaining calls pass at most the Context. The
 * constructor also publishes the view as MusicConstant.qqMusicView, which is how PlayDetailView
 * mirrors its play-mode changes into the QQ music screen. start is empty, so the only order
 * required is to create the presenter before using it.
 */
package com.neusoft.qdriveauto.music.qqmusicsync;

import android.content.Context;
import android.os.RemoteException;

import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MySong;

import java.util.List;

public class QQMusicPresenter implements QQMusicContract.Presenter {

    /**
     * Target passed to the model for results; it stays null if the constructor got null.
     */
    private QQMusicView myQQMusicView;

    /**
     * A null view is ignored: nothing is published to MusicConstant, no presenter is set, and
     * later requests pass null to the model as the callback target.
     */
    public QQMusicPresenter(QQMusicView mQQMusicView){
        if (null != mQQMusicView){
            this.myQQMusicView = mQQMusicView;
            MusicConstant.qqMusicView = this.myQQMusicView;
            this.myQQMusicView.setPresenter(this);
        }
    }

    @Override
    public void pBindService(Context mContext) {
        QQMusicModel.getInstance(mContext).startBindService(myQQMusicView);
    }

    @Override
    public void stopService(Context mContext) {
        QQMusicModel.getInstance(mContext).stopService();
    }

    @Override
    public void requestStartQQMusicProcess(Context mContext) {
        QQMusicModel.getInstance(mContext).startQQMusicProcess(mContext);
    }

    @Override
    public void requestLocalSongList(Context mContext, int currPlayPosition) throws RemoteException {
        QQMusicModel.getInstance(mContext).requestLocalSongList(myQQMusicView, currPlayPosition);
    }

    @Override
    public void requestMyFolder(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).requestMyFolder(myQQMusicView);
    }
    @Override
    public void requestLoginQQMusic(Context mContext) {
        QQMusicModel.getInstance(mContext).loginQQMusic(mContext);
    }
    @Override
    public void requestVerifyPermissionApi(Context mContext) {
        QQMusicModel.getInstance(mContext).verifyPermissionApi();
    }

    @Override
    public void requestMyFolderSongList(Context mContext, String folderId, int sort, int direct) throws RemoteException {
        QQMusicModel.getInstance(mContext).requestMyFolderSongList(myQQMusicView, folderId, sort, direct);
    }

    @Override
    public void requestRecommendFolder(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).requestRecommendFolder(myQQMusicView);
    }
    @Override
    public void requestRankFolder(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).requestRankFolder(myQQMusicView);
    }
    @Override
    public void requestPlaySong(Context mContext, List<MySong> mSongList, int playPos) throws RemoteException {
        // The list and position reach the model untouched, so an empty list or out-of-range
        // playPos is not checked here.
        QQMusicModel.getInstance(mContext).playSong(myQQMusicView, mSongList, playPos);
    }
    @Override
    public void requestRankSongList(Context mContext, String rankId, int sort, int direct) throws RemoteException {
        QQMusicModel.getInstance(mContext).requestRankSongList(myQQMusicView, rankId, sort, direct);
    }

    @Override
    public void syncCurrentPlayInfo(Context mContext, int mInfo) throws RemoteException {
        QQMusicModel.getInstance(mContext).syncCurrentPlayInfo(myQQMusicView, mInfo);
    }
    @Override
    public void skipToNext(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).skipToNext(myQQMusicView);
    }
    @Override
    public void skipToPrevious(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).skipToPrevious(myQQMusicView);
    }

    /**
     * The playback controls from here on give the model no view reference.
     */
    @Override
    public void onPlayOrPause(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).onPlayOrPause();
    }
    @Override
    public void getPlayMode(Context mContext) throws RemoteException {
        // Returns void, so the caller gets no mode back from this method itself.
        QQMusicModel.getInstance(mContext).getPlayMode();
    }
    @Override
    public void setPlayMode(Context mContext, int mode) throws RemoteException {
        QQMusicModel.getInstance(mContext).setPlayMode(mode);
    }
    @Override
    public void onPlay(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).onPlay();
    }

    @Override
    public void onPause(Context mContext) throws RemoteException {
        QQMusicModel.getInstance(mContext).onPause();
    }
    @Override
    public void sayHi(Context mContext) {
        QQMusicModel.getInstance(mContext).sayHi();
    }

    /**
     * Required by BasePresenter and left empty; no setup runs here.
     */
    @Override
    public void start() {

    }
}
