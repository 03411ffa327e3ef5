/*
 * Connects the main page view to MainPageModel. The constructor registers itself as the view's
 * presenter and stores the view in a shared static field, and each contract method passes straight
 * through to a static model helper. initAppInfo seeds the stored selection table with a fixed set
 * of package names.
 */
package com.neusoft.qdriveauto.mainpage;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title: MainPagePresenter.java
 * @Package com.neusoft.qdriveauto.mainpage
 */
public class MainPagePresenter implements MainPageContract.Presenter {

    private MainPageView mMainPageView;


    public MainPagePresenter(MainPageView mainPageView) {
        // With a null view, nothing is stored or registered.
        if (mainPageView != null) {
            mMainPageView = mainPageView;
            Constants.mainPageView=mainPageView;
            mMainPageView.setPresenter(this);
        }
    }

    @Override
    public int getSelectBtnViewPosition(ImageView selectBtnView, ImageView[] selectBtnViews) {
        return MainPageModel.getViewPosition(selectBtnView, selectBtnViews);
    }

    @Override
    public void pageChange(ConstraintLayout constraintLayout, ImageView mNaviView, ImageView[] imageView, int pos, ImageView selectBtnView) {
        MainPageModel.pageChange(mMainPageView.getContext(), constraintLayout, imageView, pos);
    }

    @Override
    public HashMap<String, ArrayList<MyAppInformationBean>> getAllAppData() {
        return MainPageModel.getAppList();
    }

    @Override
    public void initAppInfo() {
        // Six fixed package names are saved with no name, icon or version. getAppList compares
        // package names only, so each one marks the matching installed app as chosen, and a name
        // with no installed app stays unmatched.
        ArrayList<String> appPackages = new ArrayList<String>() {{
            add("com.tencent.mm");
            add("com.tencent.mobileqq");
            add("com.baidu.BaiduMap");
            add("com.autonavi.minimap");
            add("com.tencent.qqmusic");
            add("com.tencent.qqlive");
            }
        };

        ArrayList<MyAppInformationBean> initAppPackages = new ArrayList<>();
        for (int i = 0; i < appPackages.size(); i++) {
            MyAppInformationBean appResult = new MyAppInformationBean();
            appResult.setPackageName(appPackages.get(i));
            initAppPackages.add(appResult);
        }
        MainPageModel.saveAppPackage(initAppPackages);
    }

    @Override
    public void addAppInfo(MyAppInformationBean appInfo) {
        // Adds one row for the bean; getAppList then reports the installed app with that package
        // as selected.
        MainPageModel.saveAppPackage(appInfo);
    }

    @Override
    public void deleteAppInfo(MyAppInformationBean appInfo) {
        // Removes by package name, so all stored rows for that app go.
        MainPageModel.deleteAppPackage(appInfo);
    }

    @Override
    public void start() {

    }
}
