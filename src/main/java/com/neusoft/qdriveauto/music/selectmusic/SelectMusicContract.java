/*
 * Pairs a presenter that asks for the source list, given the index of the currently selected
 * source, with a view that receives the built list of SelectedMusicBean entries.
 */
package com.neusoft.qdriveauto.music.selectmusic;

import android.content.Context;

import com.neusoft.qdriveauto.music.selectmusic.bean.SelectedMusicBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.List;

public interface SelectMusicContract {
    interface Presenter extends BasePresenter {
        void requestSelectedData(int selectedSource ,Context context);
    }

    interface View extends BaseView<Presenter> {
        void responseSeletedData(List<SelectedMusicBean> myList);
    }
}
