// Stand-in for the QQ Music third-party API's CommonCmd: the commands that open the QQ Music app; they open it when it is installed, and it is not installed here.
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;
import android.content.Intent;

public class CommonCmd {

    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";

    /** Names the caller's platform; the QQ Music app would read it, nothing here does. */
    public static void init(String platformType) {
    }

    /** Asks the QQ Music app to check this caller; false when the app is not there. */
    public static boolean verifyCallerIdentity(Context context, String appId, String packageName,
                                               String encryptString, String callbackUrl) {
        return openApp(context);
    }

    /** Opens the QQ Music app to sign in; false when the app is not there. */
    public static boolean loginQQMusic(Context context, String callbackUrl) {
        return openApp(context);
    }

    /** Whether the QQ Music app can be started for the caller; false when the app is not there. */
    public static boolean startQQMusicProcess(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(QQ_MUSIC_PACKAGE) != null;
    }

    private static boolean openApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_MUSIC_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
