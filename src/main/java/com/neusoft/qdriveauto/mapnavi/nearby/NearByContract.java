/*
 * Declares the view and presenter pair for the nearby-category screen: the presenter is asked,
 * with a context, to load the category list, and it hands the finished list back to the view
 * through the ready callback.
 */
package com.neusoft.qdriveauto.mapnavi.nearby;

import android.content.Context;

import com.neusoft.qdriveauto.mapnavi.nearby.bean.NearByClassifyBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;

public interface NearByContract {

    interface View extends BaseView<Presenter> {
        /**
         * 获取数据完毕
         */
        void onNearByClassifyReady(ArrayList<NearByClassifyBean> dataList);

    }

    interface Presenter extends BasePresenter {
        void getNearByClassifyData(Context context);
    }

}
