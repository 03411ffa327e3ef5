/*
 * Presenter for the play detail screen that only links itself to the view on construction; start
 * does nothing. A null view is ignored and nothing gets registered.
 */
package com.neusoft.qdriveauto.music.playdetail;

public class PlayDetailPresenter implements PlayDetailContract.Presenter{

    private PlayDetailView mPlayDetailView;

    public PlayDetailPresenter(PlayDetailView mPlayDetailView){
        if (null != mPlayDetailView){
            this.mPlayDetailView = mPlayDetailView;
            this.mPlayDetailView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

}
