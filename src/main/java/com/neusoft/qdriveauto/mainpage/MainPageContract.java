/*
 * Pairs the main page view with its presenter. The presenter maps a tapped button to its index,
 * drives page switching, and reads, seeds, adds and removes the stored app selections, while the
 * view receives the finished page change.
 */
package com.neusoft.qdriveauto.mainpage;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.widget.ImageView;

import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MainPage中间层
 *
 * @Title: MainPageContract.java
 * @Package com.neusoft.qdriveauto.mainpage
 */
public interface MainPageContract {

    interface View extends BaseView<Presenter>{
        void changePageComplete(ConstraintSet allPageSelectedConstraintSet, final int pos, final ImageView selectView);
    }

    interface Presenter extends BasePresenter{
        int getSelectBtnViewPosition(final ImageView selectBtnView, ImageView[] selectBtnViews);
        void pageChange(final ConstraintLayout constraintLayout , final ImageView mNaviView, final ImageView[] imageView, final int pos, ImageView selectBtnView);
        /**
         * Returns the installed app list and the selected list under the keys defined in
         * MainPageModel.
         */
        HashMap<String, ArrayList<MyAppInformationBean>> getAllAppData();

        void initAppInfo();
        void addAppInfo(MyAppInformationBean appInfo);
        void deleteAppInfo(MyAppInformationBean appInfo);
    }

}
