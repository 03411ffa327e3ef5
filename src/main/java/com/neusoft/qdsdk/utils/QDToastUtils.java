/*
 * Passes toast messages to a ToastInterface that the host app registers. showToast does nothing
 * while no interface is set.
 */
package com.neusoft.qdsdk.utils;

public class QDToastUtils {

    /**
     * Created eagerly. showToast reads only this instance, so a listener set on any other instance
     * is never used.
     */
    private static QDToastUtils qdToastUtils = new QDToastUtils();

    private ToastInterface toastInterface;

    public ToastInterface getToastInterface() {
        return toastInterface;
    }

    public void setToastInterface(ToastInterface toastInterface) {
        this.toastInterface = toastInterface;
    }

    public QDToastUtils() {
    }

    public static QDToastUtils getInstance() {
        return qdToastUtils;
    }

    public static void showToast(String msg) {
        if (getInstance().toastInterface != null){
            getInstance().toastInterface.showToast(msg);
        }
    }
}
