/*
 * Fluent builder that collects one image request and hands it to Picasso when into or intoMark is
 * called. Each setter stores a value and returns the same builder, so calls can be chained in any
 * order before into. request() turns the stored fields into a RequestCreator, choosing the source
 * and adding placeholder, error image and round crop. callback() forwards Picasso's result to the
 * optional listener. Each builder is meant for one request, because its fields are never reset.
 */
package com.neusoft.qdriveauto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 图片加载 (Picasso): ImageLoaderUtils.with(ctx).load(url).placeholder(id).into(view)
 */
public class ImageLoaderUtils {

    /**
     * Optional result hook; both methods run from Picasso's Callback, and onError drops the
     * exception Picasso reports.
     */
    public interface ImageRequestListener {
        void onSuccess();

        void onError();
    }

    /**
     * Returns a fresh builder on every call, so settings never carry over between loads; the
     * Context is not stored.
     */
    public static ImageLoaderUtils with(Context context) {
        return new ImageLoaderUtils();
    }

    /**
     * A value of 0 for an id, and a null or empty path, mean "not set"; into() and request() test
     * exactly these values.
     */
    private String path;
    private int resId;
    private int placeholderId;
    private int errorId;
    private boolean round;
    private ImageRequestListener listener;

    public ImageLoaderUtils load(String path) {
        this.path = path;
        return this;
    }

    /**
     * Both load overloads can be set on one builder, but request() uses the path whenever it is
     * non-empty and ignores resId.
     */
    public ImageLoaderUtils load(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * 好友头像: 圆形
     */
    public ImageLoaderUtils loadFriend(String path) {
        return load(path).setRound(true);
    }

    public ImageLoaderUtils loadFriend(int resId) {
        return load(resId).setRound(true);
    }

    /**
     * Uses Android's asset URL prefix, so the file is read from the app's assets folder through
     * the path branch of request().
     */
    public ImageLoaderUtils loadAssets(String fileName) {
        return load("file:///android_asset/" + fileName);
    }

    public ImageLoaderUtils placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public ImageLoaderUtils error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public ImageLoaderUtils setRound(boolean round) {
        this.round = round;
        return this;
    }

    public ImageLoaderUtils setListener(ImageRequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Picks the source in this order: a non-empty path, then resId, then the error image, then the
     * placeholder. For example, with path "", resId 0, errorId 5 and placeholderId 3, it loads
     * resource 5 and still sets 3 as the placeholder and 5 as the error image.
     */
    private RequestCreator request() {
        RequestCreator creator;
        if (!StringUtils.isEmpty(path)) {
            creator = Picasso.get().load(path);
        } else if (resId != 0) {
            creator = Picasso.get().load(resId);
        } else {
            creator = Picasso.get().load(errorId != 0 ? errorId : placeholderId);
        }
        if (placeholderId != 0) {
            creator.placeholder(placeholderId);
        }
        if (errorId != 0) {
            creator.error(errorId);
        }
        if (round) {
            creator.transform(new CircleTransform());
        }
        return creator;
    }

    private Callback callback() {
        return new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError();
                }
            }
        };
    }

    public void into(ImageView view) {
        into(view, true);
    }

    /**
     * 地图标记用的控件不在界面上显示, 不做渐变直接设置图片
     */
    public void intoMark(ImageView view) {
        into(view, false);
    }

    private void into(ImageView view, boolean fade) {
        // When no source of any kind is set, it returns early and the view keeps whatever image it
        // already shows.
        if (StringUtils.isEmpty(path) && resId == 0 && errorId == 0 && placeholderId == 0) {
            return;
        }
        RequestCreator creator = request();
        // Map marker views are drawn off screen, so the fade-in is skipped and the bitmap is set
        // at once.
        if (!fade) {
            creator.noFade();
        }
        creator.into(view, callback());
    }

    /**
     * The output square's side is the shorter edge of the source. The shader is anchored at the
     * top-left corner, so a 200x100 source gives a 100x100 circle cut from its left part, not its
     * centre.
     */
    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // Picasso expects the transform to recycle its input whenever it returns a new bitmap.
            // The check keeps it from recycling the bitmap it is about to return.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so every round load shares one key suffix,
            // separate from the square version of the same image.
            return "circle";
        }
    }
}
