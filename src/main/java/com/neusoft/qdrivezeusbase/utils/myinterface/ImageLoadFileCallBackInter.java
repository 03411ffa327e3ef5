/*
 * An image-load callback that delivers a File instead of a Drawable. It also has a separate
 * onCache hook that takes a File.
 */
package com.neusoft.qdrivezeusbase.utils.myinterface;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 图片文件加载回调接口
 */
public interface ImageLoadFileCallBackInter {

    void onSuccess(File result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();

    void onCache(File result);
}
