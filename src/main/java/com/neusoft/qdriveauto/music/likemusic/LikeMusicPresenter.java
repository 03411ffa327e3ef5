/*
 * Connects a LikeMusicView to the static LikeMusicModel operations. The constructor stores the
 * view and registers itself on it through setPresenter. Each request method then forwards its
 * arguments and that stored view to the model, which answers by calling the view; start does no
 * work.
 */
package com.neusoft.qdriveauto.music.likemusic;

import android.content.Context;

import java.io.File;

public class LikeMusicPresenter implements LikeMusicContract.Presenter {

    private LikeMusicView myLikeMusicView;

    public LikeMusicPresenter(LikeMusicView likeMusicView) {

        // A null view is neither stored nor bound, so myLikeMusicView stays null.
        if (likeMusicView != null) {
            myLikeMusicView = likeMusicView;
            myLikeMusicView.setPresenter(this);
        }
    }

    @Override
    public void requestLocalMusicData(Context context) {
        LikeMusicModel.getLocalMusicData(context, myLikeMusicView);
    }

    @Override
    public void requestXimalayaHotTracks(String categoryid, String fontclass, int pages) {
        LikeMusicModel.responseXimalayaHotTracks(categoryid, fontclass, pages, myLikeMusicView);
    }

    @Override
    public void requestRecentPlayListXiMaLaYa(File recentPlayDir, String recentPlayFileName) {
        LikeMusicModel.responseRecentPlayXiMaLaYa(recentPlayDir, recentPlayFileName, myLikeMusicView);
    }

    @Override
    public void start() {
        // nothing to do
    }
}
