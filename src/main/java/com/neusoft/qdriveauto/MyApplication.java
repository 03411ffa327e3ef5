/*
 * Application object that sets up the app's libraries once per process in onCreate and exposes
 * itself through a static getter. It records the screen size when the process starts, and holds
 * the link flags, the navigation audio settings and the language-change listeners that other code
 * registers.
 */
package com.neusoft.qdriveauto;

import android.util.DisplayMetrics;

import com.neusoft.qdriveauto.friend.ChatHttp;
import com.neusoft.qdriveauto.friend.QDAudioFocus;
import com.neusoft.qdriveauto.listener.LanguageChangeListener;
import com.neusoft.qdriveauto.mapnavi.NaviAudioBean;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.wxapi.WXEntryActivity;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdsdk.speak.SpeakUtils;
import com.neusoft.qdsdk.utils.InitUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.dr.lib.app.DRApplication;

public class MyApplication extends DRApplication {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String XIMALAYA_APP_SECRET = "YOUR_XIMALAYA_APP_SECRET";

    /**
     * Null until onCreate runs, so getMyApplication() returns null if it is called before the
     * application is created.
     */
    private static MyApplication myApplication;

    /**
     * 是否已与车机连接
     */
    public static boolean isLink;
    /**
     * Static flags with no synchronization; other code sets them when the car link goes up or
     * down.
     */
    public static boolean isLinkWifi;

    public static NaviAudioBean naviAudioBean;

    public IWXAPI wxapi;

    private int myScreenWidth;
    private int myScreenHeight;

    /**
     * add and remove do not check for duplicates. A listener added twice needs two removals,
     * because ArrayList.remove takes out only the first match.
     */
    private final List<LanguageChangeListener> languageChangeListeners = new ArrayList<>();

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public static NaviAudioBean getNaviAudioBean() {
        return naviAudioBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDR();
        // From this point getMyApplication() returns this instance to the code run in the rest of
        // onCreate.
        myApplication = this;
        naviAudioBean = new NaviAudioBean();
        // The size is read once at start and never refreshed, so it does not follow later rotation
        // or display changes.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        myScreenWidth = metrics.widthPixels;
        myScreenHeight = metrics.heightPixels;
        MyXUtils.initXUtils(this);
        InitUtils.getInstance().init(this, new ChatHttp());
        SpeakUtils.getInstance().setAudioFocusInterface(new QDAudioFocus());
        wxapi = WXEntryActivity.initWeiXin(this, WX_APP_ID);
        // getExternalFilesDir can return null when shared storage is unavailable, and in that case
        // the music file root is null.
        MusicConstant.filePathFile = getExternalFilesDir(null);
        CommonRequest.getInstanse().init(this, XIMALAYA_APP_SECRET);
        XmPlayerManager.getInstance(this);
    }

    @Override
    protected void initDRLogHelperParam() {
        // Log and crash files go under the app's internal files directory, so no storage
        // permission is needed to write them.
        getDrLogHelper().setLog4jFilePath(new File(getFilesDir(), "Log/qdrive_log4j.log").getPath());
    }

    @Override
    public void setHandler() {
        getDRCrashHandler().setDRCrashFilePath(new File(getFilesDir(), "Crash/qdrive_crash.txt").getPath());
    }

    public int getMyScreenWidth() {
        return myScreenWidth;
    }

    public int getMyScreenHeight() {
        return myScreenHeight;
    }

    public void addLanguageChangeListener(LanguageChangeListener listener) {
        languageChangeListeners.add(listener);
    }

    public void removeLanguageChangeListener(LanguageChangeListener listener) {
        languageChangeListeners.remove(listener);
    }
}
