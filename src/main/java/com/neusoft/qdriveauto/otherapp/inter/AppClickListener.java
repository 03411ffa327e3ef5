/*
 * Callbacks that AppListAdapter fires for the add tile, the friend tile, launching an app by
 * package name and selecting an app in edit mode.
 */
package com.neusoft.qdriveauto.otherapp.inter;

import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;

public interface AppClickListener {
    void addApp();

    void friendApp();

    void appOnClickListener(String packageName);

    void appOnSelectedListener(MyAppInformationBean appInformationBean, int position);
}
