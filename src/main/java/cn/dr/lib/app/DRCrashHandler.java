/*
 * Implements a process-wide uncaught-exception handler. On a crash it records device details and
 * the stack trace to a crash file, shows a tip toast, passes the log and crash files to the
 * subclass's sendToServer(), then exits the app after three seconds. init() must run first: it
 * stores the application, keeps the earlier default handler, calls initParams() and only then
 * installs itself. On a crash, handlerException() runs collectDeviceInfo(), saveLogAndCrash()
 * (which calls saveToCrashFile()) and sendLogAndCrash() in that order. mInfos carries the device
 * details between the first two steps.
 */
package cn.dr.lib.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import cn.dr.lib.common.DRConstants;
import cn.dr.lib.utils.DateUtil;
import cn.dr.lib.utils.FileUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class DRCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger log = Logger.getLogger(DRCrashHandler.class);

    private DRApplication mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * This map accumulates across calls: later collections overwrite the same keys rather than
     * clearing the map.
     */
    private Map<String, String> mInfos = new HashMap<String, String>();
    private File logFile;
    private File crashFile;


    private String mDRTipMsg = "抱歉，程序异常，3s后退出！";
    private String mDRCrashFilePath = DRConstants.CRASH_FILE_PATH;

    public void init(DRApplication context) {
        log.info("DRCrashHandler is Ready For Application! ");
        mContext = context;
        // Captured before this handler is installed, so exceptions not handled here can still
        // reach the earlier handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Runs before installation, so a subclass can set the tip message or crash path with the
        // setters before any crash is caught.
        initParams();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override public void uncaughtException(Thread thread, Throwable ex) {
        log.info("DRCrashHandler dispatcher uncaughtException! ");
        // handlerException always runs first. The previous handler is only called when the
        // exception was not handled here and such a handler exists.
        if (!handlerException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // This branch runs when the exception was handled, or when there is no earlier
            // handler, even for a null exception. The pause gives the toast thread time to show
            // before appExit() finishes the activities and exits.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            ((DRApplication) mContext.getApplicationContext()).appExit();
        }
    }

    protected boolean handlerException(Throwable ex) {
        log.info("DRCrashHandler is handling Exception! ");
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(mContext);

        // Toast needs a thread with a Looper, so this new thread prepares one. Looper.loop() then
        // keeps the thread alive to display the message.
        new Thread(new Runnable() {
            @Override public void run() {
                log.info("DRCrashHandler is ready send crash-info to device!");
                Looper.prepare();
                Toast.makeText(mContext, getDRTipMsg(), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();

        saveLogAndCrash(ex);
        sendLogAndCrash();

        return true;
    }


    protected void collectDeviceInfo(Context ctx) {
        log.info("DRCrashHandler is collecting DeviceInfo! ");

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                mInfos.put("versionName", versionName);
                mInfos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            log.error("An error occured when collect package info, Error: " + e);
        }

        // Reads every static field declared on Build via get(null). If reading a field fails, for
        // example a null value makes toString() throw, the error is logged and that field is
        // skipped without stopping the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                mInfos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                log.error("An error occured when collect crash info, Error: " + e);
            }
        }
    }


    protected void saveLogAndCrash(Throwable ex) {
        log.info("DRCrashHandler is saving Log! ");

        StringBuffer sb = new StringBuffer();
        sb.append("[DateTime: " + DateUtil.date2String(new Date()) + "]\n");
        sb.append("[DeviceInfo: ]\n");
        for (Map.Entry<String, String> entry : mInfos.entrySet()) {
            // Keys are lowercased with the default locale, so versionName becomes versionname.
            sb.append("  " + entry.getKey().toLowerCase(Locale.getDefault()) + ": " + entry.getValue() + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String stackTrace = writer.toString();
        sb.append("[Excetpion: ]\n").append(stackTrace);
        log.error(stackTrace);
        saveToCrashFile(sb.toString());
    }


    protected void saveToCrashFile(String logContent) {
        log.info("DRCrashHandler is writing crash-info to CrashFile(" + mDRCrashFilePath + ")! ");
        crashFile = new File(mDRCrashFilePath);
        FileUtil.createFileAndFolder(crashFile);
        FileUtil.appendToFile(crashFile, logContent);
    }


    protected void sendLogAndCrash() {
        // Both files are rebuilt from the current paths. The log path comes from the application's
        // log helper, and the crash path is the same one saveToCrashFile() wrote to.
        logFile = new File(mContext.getDrLogHelper().getLog4jFilePath());
        crashFile = new File(getDRCrashFilePath());
        sendToServer(logFile, crashFile);
    }

    protected abstract void sendToServer(File log, File crash);


    public abstract void initParams();

    public String getDRTipMsg() {
        return mDRTipMsg;
    }

    public void setDRTipMsg(String mDRTipMsg) {
        this.mDRTipMsg = mDRTipMsg;
    }

    public String getDRCrashFilePath() {
        return mDRCrashFilePath;
    }

    public void setDRCrashFilePath(String mDRCrashFilePath) {
        this.mDRCrashFilePath = mDRCrashFilePath;
    }
}
