/*
 * Registers itself with the given view when constructed, and answers version queries by passing
 * that view's context to SettingModel.packageName; start does nothing.
 */
package com.neusoft.qdriveauto.mine.setting;

public class SettingPresenter implements SettingContract.Presenter {
    private SettingView mySettingView;

    public SettingPresenter(SettingView view) {
        if (view != null) {
            this.mySettingView = view;
            this.mySettingView.setPresenter(this);
        }
    }


    @Override
    public String getAppVersionName() {
        String packageName = SettingModel.packageName(mySettingView.getContext());
        return packageName;
    }

    @Override
    public void start() {

    }

}
