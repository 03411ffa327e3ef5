/*
 * Connects MusicPlayListView to MusicPlayListModel. The constructor binds itself to the view and
 * publishes that view in MusicConstant.musicPlayListView, and each track request goes to the model
 * with the stored view as the callback target.
 */
package com.neusoft.qdriveauto.music.musicplaylist;

import com.neusoft.qdriveauto.music.customview.MusicConstant;

public class MusicPlayListPresenter implements MusicPlayListContract.Presenter {

    private MusicPlayListView myMusicPlayListView;

    public MusicPlayListPresenter(MusicPlayListView myMusicPlayListView) {
        // With a null view, nothing is stored, published or bound.
        if (myMusicPlayListView != null) {
            this.myMusicPlayListView = myMusicPlayListView;
            MusicConstant.musicPlayListView=myMusicPlayListView;
            this.myMusicPlayListView.setPresenter(this);
        }
    }

    @Override
    public void requestMusicPlayListXiMaLaYaGetTracks(String album_id, String sort, int page,int pageSize) {
        MusicPlayListModel.getXiMaLaYaGetTracks(album_id,sort,page,pageSize, myMusicPlayListView);
    }

    //------------------------------------------------------------------------------------------

    @Override
    public void start() {

    }
}
