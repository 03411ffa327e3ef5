/*
 * Callback the host supplies to QDToastUtils to display one message string.
 */
package com.neusoft.qdsdk.utils;

public interface ToastInterface {
    void showToast(String msg);
}
