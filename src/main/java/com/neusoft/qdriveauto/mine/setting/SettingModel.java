/*
 * Reads the app's version name through UpdateUtils and returns it from a static call that needs
 * only a Context.
 */
package com.neusoft.qdriveauto.mine.setting;

import android.content.Context;

import com.neusoft.qdriveauto.upgrade.update.UpdateUtils;

public class SettingModel {

    /**
     * The app's version name.
     */
    public static String packageName(Context context) {
        return UpdateUtils.getVersionName(context);
    }
}
