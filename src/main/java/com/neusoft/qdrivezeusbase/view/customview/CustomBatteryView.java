/*
 * Draws a battery icon from a bitmap resource and paints a filled bar over it whose length follows
 * a 0 to 100 charge value. setProgress clamps the value and requests a redraw, and onDraw paints
 * the icon and then the bar in the current style's colour. setStyleBlack swaps both the icon and
 * the bar colour, and the view always measures to the icon's pixel size.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.qdrivezeusbase.R;

/**
 * 自定义状态栏中的电池显示
 */

public class CustomBatteryView extends View {
    /**
     * Full-scale value that current is divided by when sizing the bar.
     */
    private final int total = 100;
    private Context mContext;
    private Paint mPaint;
    private Bitmap mBmp;
    private int current = 0;
    private int backgroundColorId = R.color.color_battery_white;

    public CustomBatteryView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public CustomBatteryView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        initPaint();
    }

    public CustomBatteryView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        initPaint();
    }

    /**
     * Clamps to the range 0 to 100, so -5 becomes 0 and 130 becomes 100, then invalidates so
     * onDraw repaints.
     */
    public void setProgress(int progress){
        if(progress < 0){
            progress = 0;
        }
        current = progress > 100? 100: progress;
        invalidate();
    }

    private void initPaint(){
        mPaint = new Paint();
        mBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_white_image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent offered with the bitmap's own dimensions.
        setMeasuredDimension(mBmp.getWidth(), mBmp.getHeight());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBmp, 0, 0, mPaint);
        //绘制当前电量
        mPaint.setColor(getResources().getColor(backgroundColorId));
        // The bar's right edge scales with charge: for a 52-pixel-wide icon at current 50 it is
        // (52 - 12) * 50 / 100 = 20, and top and bottom are inset 5 pixels.
        mPaint.setStyle(Paint.Style.FILL);
        //左上角xy坐标， 右下角xy坐标
        canvas.drawRect(new Rect(4, 5, (int)(mBmp.getWidth() - 12) * current / total, mBmp.getHeight() - 5), mPaint);
    }

    /**
     * Takes effect on the next measure and draw, since this method does not itself invalidate.
     */
    public void setStyleBlack(){
        mBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_black_image);
        backgroundColorId = R.color.color_battery_black;
    }
}
