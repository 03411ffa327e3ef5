/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager, doing nothing
 * when that service is unavailable.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 描述：输入法工具类（弹出输入法、隐藏输入法）
 */
public class InputMethodUtils {

    /**
     * 描述：弹出输入法
     * 参数：view
     */
    public static void showKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Focus is requested first because the input method opens only for the view that holds
            // focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 描述：隐藏输入法
     * 参数：view
     */
    public static void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
