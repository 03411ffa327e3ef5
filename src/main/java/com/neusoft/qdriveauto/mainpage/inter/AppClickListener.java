/*
 * Callbacks to launch an app by package name, select an entry at a list position, or add an app.
 */
package com.neusoft.qdriveauto.mainpage.inter;

import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;

public interface AppClickListener {

    void appOnClickListener(String packageName);

    void appOnSelectedListener(MyAppInformationBean appInfo,  int position);

    void addApp();
}
