/*
 * Draws the ImageView's normal content into an offscreen layer. It then draws the subclass's
 * bitmap over it with DST_IN, which keeps image pixels only where the bitmap is opaque.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut out by the mask that a subclass gives in getBitmap().
 */
public abstract class BaseImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Bitmap getBitmap();

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, and getBitmap is not called, until the view has a non-zero size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The layer isolates the compositing, so DST_IN clears only this view's pixels and not
        // what is already on the canvas below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The bitmap is drawn unscaled at the top-left. Pixels outside its bounds are untouched
        // and keep the image.
        canvas.drawBitmap(getBitmap(), 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
