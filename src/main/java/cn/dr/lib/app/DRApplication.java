/*
 * Provides an application base that sets up logging and crash handling and tracks activities so
 * the app can be shut down fully. A subclass calls initDR() from onCreate(). That runs the
 * abstract initDRLogHelperParam(), initialises the log helper, assigns the static logger, then
 * runs the abstract setHandler() and installs the crash handler. appExit() or appKill() finishes
 * every activity registered through addActivity() before ending the process.
 */
package cn.dr.lib.app;

import android.app.Activity;
import android.app.Application;

import cn.dr.lib.log.DRLogHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class DRApplication extends Application {

    private static Logger log;
    private List<Activity> mActivityList = new LinkedList<Activity>();
    public DRLogHelper mDRLogHelper = DRLogHelper.getInstance();

    /**
     * Default handler whose hooks do nothing. setHandler() can swap it through
     * setDRCrashHandler(), because initCrashHandler() calls setHandler() before it installs
     * whichever handler is current.
     */
    public DRCrashHandler mDRCrashHandler = new DRCrashHandler() {
        @Override
        public void initParams() {
        }

        @Override
        public void sendToServer(File logFile, File crashFile) {
        }
    };

    @Override public void onCreate() {
        super.onCreate();
    }

    /**
     * 使用DRLibrary需要在onCreate()中首先调用initDR()
     */
    public void initDR() {
        // This order matters. The static log is only assigned in initDRLogHelper(), and
        // initCrashHandler(), appExit() and appKill() all write to it.
        initDRLogHelperParam();
        initDRLogHelper();
        initCrashHandler();
    }


    private void initDRLogHelper() {
        getDrLogHelper().init();
        DRApplication.log = Logger.getLogger(DRApplication.class);
    }

    private void initCrashHandler() {
        log.trace("DRApplication: initCrashHandler()");
        setHandler();
        getDRCrashHandler().init(this);
    }

    /**
     * Configures the DRLogHelper before it is initialised.
     */
    protected abstract void initDRLogHelperParam();

    public DRLogHelper getDrLogHelper() {
        return mDRLogHelper;
    }

    /**
     * Configures the crash handler before it is installed.
     */
    public abstract void setHandler();

    public DRCrashHandler getDRCrashHandler() {
        return mDRCrashHandler;
    }

    public void setDRCrashHandler(DRCrashHandler mDRCrashHandler) {
        this.mDRCrashHandler = mDRCrashHandler;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    private void finishActivityList() {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
    }

    public void appExit() {
        log.trace("DRApplication: appExit()");
        finishActivityList();
        System.exit(0);
    }

    public void appKill() {
        log.trace("DRApplication: appKill()");
        finishActivityList();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
