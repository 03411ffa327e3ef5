/*
 * Pairs a page view with a presenter that supplies installed-app data and stores app choices.
 * getAllAppData returns a map of two lists, all apps and the chosen apps, and addAppInfo and
 * deleteAppInfo change one stored app at a time.
 */
package com.neusoft.qdriveauto.otherapp;

import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface OtherAppContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        /**
         * 获取所有数据
         */
        HashMap<String, ArrayList<MyAppInformationBean>> getAllAppData();

        /**
         * 增加
         */
        void addAppInfo(MyAppInformationBean myAppInformationBean);

        /**
         * 删除
         */
        void deleteAppInfo(MyAppInformationBean myAppInformationBean);
    }
}
