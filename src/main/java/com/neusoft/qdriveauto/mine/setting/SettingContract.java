/*
 * Pairs the settings view with a presenter whose one added method supplies the version text the
 * view displays.
 */
package com.neusoft.qdriveauto.mine.setting;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

public interface SettingContract {
    interface View extends BaseView<SettingContract.Presenter> {
    }

    interface Presenter extends BasePresenter {
        String  getAppVersionName();
    }
}
