/*
 * Routes the view's rank and song-list requests to WangyiMusicModel, using one WangYiSDK instance
 * created in the constructor for both.
 */
package com.neusoft.qdriveauto.music.wangyimusic;

import com.neusoft.sdk.wangyilibinter.sdk.WangYiSDK;

public class WangyiMusicPresenter implements WangyiMusicContract.Presenter {
    private WangyiMusicView myWangyiMusicView;
    private WangYiSDK wangYiSDK;

    /**
     * With a null view nothing is set and both fields stay null. Otherwise the presenter registers
     * itself with the view through setPresenter.
     */
    public WangyiMusicPresenter(WangyiMusicView myWangyiMusicView) {
        if (myWangyiMusicView != null) {
            this.myWangyiMusicView = myWangyiMusicView;
            wangYiSDK = new WangYiSDK();
            this.myWangyiMusicView.setPresenter(this);
        }
    }

    @Override
    public void requestWYMusicRankData() {
        WangyiMusicModel.getWYMusicRankData(wangYiSDK, myWangyiMusicView);
    }

    @Override
    public void requestWYMusicSongListData(String id) {
        WangyiMusicModel.getWYMusicSongList(id, wangYiSDK, myWangyiMusicView);
    }

    /**
     * Does nothing; the view starts its own first request in initView.
     */
    @Override
    public void start() {

    }
}
