/*
 * Connects OtherAppView to OtherAppModel. Each contract method delegates straight to a static
 * model call, and nothing is cached here.
 */
package com.neusoft.qdriveauto.otherapp;

import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherAppPresenter implements OtherAppContract.Presenter {

    private OtherAppView mOtherAppView;

    public OtherAppPresenter(OtherAppView otherAppView) {
        // With a null view, no presenter is registered and the view reference stays null.
        if(otherAppView != null) {
            mOtherAppView = otherAppView;
            mOtherAppView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public HashMap<String, ArrayList<MyAppInformationBean>> getAllAppData() {
        // Scans packages and reads the database on the calling thread; OtherAppView calls it from
        // a worker thread.
        return OtherAppModel.getAppList();
    }

    @Override
    public void addAppInfo(MyAppInformationBean myAppInformationBean) {
        OtherAppModel.saveAppPackage(myAppInformationBean);
    }

    @Override
    public void deleteAppInfo(MyAppInformationBean myAppInformationBean) {
        OtherAppModel.deleteAppPackage(myAppInformationBean);
    }
}
