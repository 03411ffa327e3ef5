/*
 * Produces a black, anti-aliased, filled oval bitmap, sized either by explicit arguments or by
 * this view's current size, and supplies it through the base class's getBitmap hook.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the oval inscribed in a with-by-height ARGB_8888 bitmap, and pixels outside it stay
     * fully transparent; for example, a 100 by 100 request gives a circle touching all four edges.
     */
    public static Bitmap getBitmap(int with, int height) {
        Bitmap _bitmap = Bitmap.createBitmap(with, height, Bitmap.Config.ARGB_8888);
        Canvas _canvas = new Canvas(_bitmap);
        Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        _paint.setColor(Color.BLACK);
        _canvas.drawOval(new RectF(0, 0, with, height), _paint);
        return _bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        // Uses the laid-out size, so before layout getWidth() is 0 and Bitmap.createBitmap would
        // throw.
        return getBitmap(getWidth(), getHeight());
    }
}
