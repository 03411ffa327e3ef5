/*
 * Receives an image load's outcome as a Drawable, an error or a cancellation, plus onFinished; the
 * cancellation type comes from xUtils.
 */
package com.neusoft.qdrivezeusbase.utils.myinterface;

import android.graphics.drawable.Drawable;

import org.xutils.common.Callback;

/**
 * 图片加载回调接口
 */
public interface ImageLoadCallBackInter {

    void onSuccess(Drawable result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
