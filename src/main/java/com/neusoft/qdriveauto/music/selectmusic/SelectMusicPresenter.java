/*
 * Connects SelectMusicView to SelectMusicModel. The constructor registers itself as the view's
 * presenter, and each data request goes straight to the model, which answers the view directly.
 */
package com.neusoft.qdriveauto.music.selectmusic;

import android.content.Context;

public class SelectMusicPresenter implements SelectMusicContract.Presenter {

    private SelectMusicView mySelectMusicView ;

    public SelectMusicPresenter(SelectMusicView selectMusicView){
        // With a null view nothing is registered and mySelectMusicView stays null.
        if(null != selectMusicView){
            this.mySelectMusicView = selectMusicView ;
            mySelectMusicView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestSelectedData(int isSelected ,Context context) {
        SelectMusicModel.selectedData(isSelected ,mySelectMusicView ,context);
    }
}
