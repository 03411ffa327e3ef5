/*
 * Contract pairing the city editing page with its presenter: the view asks the presenter to save a
 * city and province, and the presenter reports the outcome back through the two view callbacks.
 */
package com.neusoft.qdriveauto.mine.chooselocation;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.locationbean.CityBean;

/**
 * 城市编辑页面的接口类
 *
 */
public interface ChooseLocationContract {
    interface View extends BaseView<Presenter> {
        void onEditSuccess();

        void onEditFailure(int code, String message);
    }

    interface Presenter extends BasePresenter {
        void edit(CityBean cityBean, String provinceName);
    }
}
