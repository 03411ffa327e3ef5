/*
 * Connects a MainMusicView to MainMusicModel. The constructor registers this presenter with the
 * view and stores the view in the static MusicConstant field. Each request method forwards its
 * arguments, plus that view, to a static model method, which delivers results back through the
 * view's callbacks. start does nothing.
 */
package com.neusoft.qdriveauto.music.newmusic;

import android.content.Context;

import com.neusoft.qdriveauto.music.customview.MusicConstant;

/**
 * MainMusicPresenter
 * <p>
 * 项目中单个界面的Presenter
 */
public class MainMusicPresenter implements MainMusicContract.Presenter {


    private MainMusicView myMainMusicView;

    /**
     * With a null view nothing is stored or registered, so later requests pass a null view to the
     * model.
     */
    public MainMusicPresenter(MainMusicView mainMusicView) {
        if (mainMusicView != null) {
            myMainMusicView = mainMusicView;
            MusicConstant.mainMusicView = mainMusicView;
            myMainMusicView.setPresenter(this);
        }
    }

    /**
     * Presenter层调用Model 搜索声音
     * @param q
     * @param calc_dimention
     * @param category_id
     * @param page
     */
    @Override
    public void requestSearchedTracks( String q, String calc_dimention,String category_id, int page) {
        MainMusicModel.getSearchedTracks(q,calc_dimention,category_id,page, myMainMusicView);
    }

    @Override
    public void start() {

    }

    /**
     * Presenter层获取本地数据的调用
     *
     * @param context 上下文
     */
    @Override
    public void requestLocalMusicSpeakData(Context context) {
        MainMusicModel.getLocalMusicSpeakData(context, myMainMusicView);
    }

    /**
     * Presenter层调用Model 获取收听排行版
     *
     * @param page
     */
    @Override
    public void requestEveryDayMusicSpeakData(String categoryId, String page, int pageSize) {
        MainMusicModel.getEveryDayMusicSpeakTracks(categoryId, page, pageSize, myMainMusicView);
    }

}
