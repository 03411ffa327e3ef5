package com.neusoft.qdrivezeusbase.utils.xutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class BitmapUtils {

    /**
     * Returns a mutable copy of the bitmap with the text centred across its full width, 15dp high
     * and 3dp from the top. On any exception it returns the source bitmap itself, so the result is
     * not always a new object.
     */
    public static Bitmap drawTextToBitmap(Context gContext,
                                          Bitmap bitmap,
                                          String text){
        Bitmap bitmapText;
        try {
            Resources resources = gContext.getResources();
            // Density scales dp to pixels. For example, density 2.0 gives 30px text and a 6px top
            // offset.
            float scale = resources.getDisplayMetrics().density;
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmapText = bitmap.copy(bitmapConfig, true);
            Canvas canvas               = new Canvas(bitmapText);
            // new text Paint
            TextPaint textPaint         = new TextPaint();
            textPaint.setDither(true);
            textPaint.setFilterBitmap(true);
            // text color - white
            textPaint.setColor(Color.WHITE);
            // text size in pixels
            textPaint.setTextSize((int) (15 * scale));

            // set text width to canvas width
            int textWidth = canvas.getWidth() ;
            // init StaticLayout for text
            StaticLayout textLayout     = new StaticLayout(
                    text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            // draw text horizontally centered, 3dp below the top
            canvas.translate(0, 3 * scale);
            textLayout.draw(canvas);

        } catch (Exception e) {
            // The fallback is the unmodified original, not a copy.
            bitmapText = bitmap;
        }
        return bitmapText;
    }

    /**
     * 自定义方法，将Bitmap中的内容切割成圆形，输出对应Bitmap对象
     *
     * @param source
     * @return target bitmap
     */
    public static Bitmap circleBitmap(Bitmap source) {
        // The output is width by width, taken from the source width only. A taller source is cut
        // off at the bottom, and the source is drawn from the top-left corner.
        Bitmap result;
        // 先取一下原来的图片的宽度
        int width = source.getWidth();
        // 创建目标Bitmap对象
        result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        // 获取画布
        Canvas canvas = new Canvas(result);
        // 创建画笔，避免锯齿
        Paint paint = new Paint();
        // The circle is centred at width/2 with integer division. For example, width 101 gives
        // centre and radius 50.
        paint.setAntiAlias(true);
        // 画出内切圆
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        // 只保留圆形区域内的源图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the circle already covers, so the circle must be
        // drawn first.
        canvas.drawBitmap(source, 0, 0, paint);

        return result;
    }

    /**
     *
     * @param bitmap：源bitmap
     * @param width：显示图像的宽
     * @param height：显示图像的高
     * @return 缩放后的bitmap
     */
    public static Bitmap zoom(Bitmap bitmap,float width,float height)
    {  //   获得图片的宽高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //  取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The scale factors are float divisions. For example, a target of 200 on a 100px image
        // gives 2.0, and a target of 50 gives 0.5.
        matrix.postScale(width/w,height/h);
        //   得到新的图片
        Bitmap newbmp=Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
        return newbmp;
    }
}
