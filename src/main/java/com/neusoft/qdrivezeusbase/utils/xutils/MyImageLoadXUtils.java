package com.neusoft.qdrivezeusbase.utils.xutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.neusoft.qdrivezeusbase.utils.myinterface.ImageLoadCallBackInter;
import com.neusoft.qdrivezeusbase.utils.myinterface.ImageLoadFileCallBackInter;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 使用案例：
 * (1)加载 图片
 * MyImageLoadXUtils.loadImageNormal();
 * (2)加载 圆形图片
 * MyImageLoadXUtils.loadImageCircular();
 * (3)加载 正方形图片
 * MyImageLoadXUtils.loadImageSquare();
 * (4)加载 圆角图片
 * MyImageLoadXUtils.loadImageRadius();
 * (5)加载 Gif
 * MyImageLoadXUtils.loadImageGif();
 */
public class MyImageLoadXUtils {

    /**
     * 加载图片
     *
     * @param view              imageView
     * @param url               url
     * @param loadingDrawableId 正在加载图片
     * @param failureDrawableId 加载失败
     */
    public static void loadImageNormal(ImageView view, String url, int loadingDrawableId, int failureDrawableId, ImageLoadCallBackInter callback) {
        // The three booleans passed to loadImage are positional: isIgnoreGif, isCircular,
        // isSquare. Each wrapper sets at most one of them. A radius of 0 means no rounded corners.
        loadImage(view, url, loadingDrawableId, failureDrawableId, 0, false, false, false, callback);
    }

    /**
     * 加载 圆形图片
     *
     * @param view              imageView
     * @param url               url
     * @param loadingDrawableId 正在加载图片
     * @param failureDrawableId 加载失败
     */
    public static void loadImageCircular(ImageView view, String url, int loadingDrawableId, int failureDrawableId, ImageLoadCallBackInter callback) {
        loadImage(view, url, loadingDrawableId, failureDrawableId, 0, false, true, false, callback);
    }

    /**
     * 加载 正方形图片、
     *
     * @param view              imageView
     * @param url               url
     * @param loadingDrawableId 正在加载图片
     * @param failureDrawableId 加载失败
     */
    public static void loadImageSquare(ImageView view, String url, int loadingDrawableId, int failureDrawableId, ImageLoadCallBackInter callback) {
        loadImage(view, url, loadingDrawableId, failureDrawableId, 0, false, false, true, callback);
    }

    /**
     * 加载 圆角图片、
     *
     * @param view              imageView
     * @param url               url
     * @param loadingDrawableId 正在加载图片
     * @param failureDrawableId 加载失败
     * @param radius            圆角
     */
    public static void loadImageRadius(ImageView view, String url, int loadingDrawableId, int failureDrawableId, int radius, ImageLoadCallBackInter callback) {
        // Only this wrapper passes a non-zero radius. The other flags are all false.
        loadImage(view, url, loadingDrawableId, failureDrawableId, radius, false, false, false, callback);
    }

    /**
     * 加载 Gif、
     *
     * @param view              imageView
     * @param url               url
     * @param loadingDrawableId 正在加载图片
     * @param failureDrawableId 加载失败
     */
    public static void loadImageGif(ImageView view, String url, int loadingDrawableId, int failureDrawableId, ImageLoadCallBackInter callback) {
        loadImage(view, url, loadingDrawableId, failureDrawableId, 0, true, false, false, callback);
    }

    /**
     * @param view              imageView
     * @param url               url
     * @param loadingDrawableId 正在加载的图片
     * @param failureDrawableId 加载失败，显示的图片
     * @param radius            圆角
     * @param isIgnoreGif       是否忽略gif
     * @param isCircular        圆形图片资源
     * @param isSquare          正方形图片资源
     */
    public static void loadImage(ImageView view,
                                  String url,
                                  int loadingDrawableId,
                                  int failureDrawableId,
                                  int radius,
                                  boolean isIgnoreGif,
                                  boolean isCircular,
                                  boolean isSquare,
                                  ImageLoadCallBackInter callback) {
        // The size is read from the view at call time, so a view that has not been laid out yet
        // reports 0 by 0.
        ImageOptions options = new ImageOptions.Builder()
                .setSize(view.getWidth(), view.getHeight())
                .setRadius(radius) // 圆角
                .setCrop(true) // 按图片所在控件的比例裁剪图片，达到居中显示的效果
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 自适应图片大小，居中显示
                .setLoadingDrawableId(loadingDrawableId) // 加载状态显示图片
                .setFailureDrawableId(failureDrawableId) // 加载失败显示图片
                .setUseMemCache(true) // 使用缓存，将图片存储在内存中
                .setIgnoreGif(isIgnoreGif) // 是否忽略gif
                .setCircular(isCircular) // 加载为圆形图片
                .setSquare(isSquare) // 加载为方形图片
                .build();

        // Every event is forwarded straight to the given callback, which is dereferenced in each
        // method. The callback must not be null.
        x.image().bind(view, url, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                //加载成功
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //加载失败
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //被取消
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                //结束
                callback.onFinished();
            }

        });
    }

    /**
     * 将文件加载成file对象
     *
     * @param path     图片url
     * @param callback 回调
     */
    private static void imageLoadFile(String path, ImageLoadFileCallBackInter callback) {
        // No size is set, so the loaded file is not tied to any view dimensions.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 自适应图片大小，居中显示
                .setUseMemCache(true) // 使用缓存，将图片存储在内存中
                .build();

        // Results arrive through the CacheCallback, including a separate onCache notification.
        x.image().loadFile(path, options, new Callback.CacheCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public boolean onCache(File result) {
                // Returning false tells xUtils not to accept the cached file as final. Loading
                // continues, so onSuccess can still follow this call.
                callback.onCache(result);
                return false;
            }
        });
    }
}
