package com.neusoft.qdsdk.utils;

import com.neusoft.qdsdk.common.QDContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chat link's file log: while the switch of the SDK settings screen is on, each line is
 * appended with its time to netty_log.txt in the app's external cache folder.
 */
public class FileLog {

    public static synchronized void setAppendFile(String text) {
        if (QDContext.getInstance().getApp() == null || !QDPreferenceUtils.isNettyFileLogOpen()) {
            return;
        }
        File file = new File(QDContext.getInstance().getApp().getExternalCacheDir(), "netty_log.txt");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date()) + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
