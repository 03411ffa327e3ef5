/*
 * Pairs the favourites screen with its presenter. The view receives the built list either as a
 * first load or as a refresh. The presenter loads that list and deletes selected entries.
 */
package com.neusoft.qdriveauto.mapnavi.collect;

import android.content.Context;

import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.List;

public interface CollectContract {

    interface View extends BaseView<Presenter> {

        void initCollectDataFinish(List<CollectBean> list);
        void refreshCollectData(List<CollectBean> list);
    }
    interface Presenter extends BasePresenter {

        void getCollectData(Context context, boolean b);
        void deleteCollectData(List<CollectBean> list);

    }


}
