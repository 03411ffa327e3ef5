package com.neu.ssp.mirror.screencap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Static helpers for process state, storage paths, bitmap scaling and rotation, and RGB565
 * packing.
 */
public class MiUtil {

    public static Class main_activity_name = null;

    /**
     * Judge whether the program is run in background.
     *
     * @param context Context.
     * @return True: in background， false: in front screen
     */
    public static boolean isBackground(Context context) {
        // A null context is reported as foreground.
        if (null == context) {
            return false;
        }
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        boolean isBackground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                LogUtils.i(
                        "appProcess.importance ="
                                + appProcess.importance
                                + ",context.getClass().getName()="
                                + context.getClass().getName());

                // Only importance 100 (foreground) counts as foreground; visible or service
                // importance counts as background. If no process matches the package name, the
                // result is false.
                if (appProcess.importance == 100) {
                    break;
                } else {
                    isBackground = true;
                    break;
                }
            }
        }
        return isBackground;
    }

    /**
     * Get SD card external storage directory.
     *
     * @return Storage directory.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Returns null whenever external storage is not mounted.
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (null == sdDir) {
            return null;
        }
        return sdDir.toString();
    }

    /**
     * Scale bitmap.
     *
     * @param bitmap Bitmap to scale.
     * @param matrix Matrix.
     * @param destWidth Destination width.
     * @param destHeight Destination height.
     * @return Scaled bitmap.
     */
    public static Bitmap scaleBitmap(
            Bitmap bitmap, Matrix matrix, int destWidth, int destHeight) {
        // destWidth and destHeight size the crop taken from the source, not the output. The output
        // size is the crop times the matrix scale, and the crop must fit inside the bitmap.
        return Bitmap.createBitmap(
                bitmap, 0, 0, destWidth, destHeight, matrix, true);
    }

    /**
     * New scale matrix.
     *
     * @param srcWidth Source width.
     * @param srcHeight Source height.
     * @param destWidth Destination width.
     * @param destHeight Destination height.
     * @return Scale matrix.
     */
    public static Matrix calcMatrix(int srcWidth, int srcHeight, int destWidth, int destHeight) {
        Matrix matrix = new Matrix();
        // Example: a 1920x1080 source with a 1280x720 destination gives a scale of about 0.667 on
        // both axes. A zero source side gives Infinity.
        matrix.postScale(((float) destWidth / srcWidth), ((float) destHeight / srcHeight));
        return matrix;
    }

    /**
     * Bitmap transfer to RGB565.
     *
     * @param bitmap File bitmap.
     * @param destWidth Destination width.
     * @param destHeight Destination height.
     * @param rgb565Bytes Bytes in rgb format.
     * @param oritenation screen change.
     * @return Bytes in rgb format.
     */
    public static byte[] bitmap2RGB(
            Bitmap bitmap, int destWidth, int destHeight, byte[] rgb565Bytes, int oritenation) {
        // rgb565Bytes must hold 512 + 2 * destWidth * destHeight bytes, because pixels start at
        // the STEP_LENGTH offset. For 720x1280 that is 512 + 1843200 = 1843712. The bitmap must be
        // at least destWidth x destHeight.
        int[] data = new int[destWidth * destHeight];
        if (bitmap == null) {
            return null;
        }

        bitmap.getPixels(data, 0, destWidth, 0, 0, destWidth, destHeight);
        int pos = 0;
        int color;

        // Portrait input keeps its layout. With 180, rows are written bottom to top, each right to
        // left; any other value copies rows in order.
        if (destWidth <= destHeight) {
            if (180 == oritenation) {
                // reverse
                for (int y = destHeight - 1; y >= 0; y--) {
                    for (int i = destWidth - 1; i >= 0; i--) {
                        int cIndex = y * destWidth + i;
                        color = data[cIndex];
                        int i565 = argbToRgb565(color);
                        writeRgb565Pixel((short) i565, rgb565Bytes, pos << 1);
                        pos++;
                    }
                }
            } else {
                for (int i = 0; i < data.length; i++) {
                    color = data[i];
                    int i565 = argbToRgb565(color);
                    writeRgb565Pixel((short) i565, rgb565Bytes, pos << 1);
                    pos++;
                }
            }
        } else {
            // Landscape input is always written as a quarter turn, so the output rows are
            // destHeight pixels wide. With 270, columns are read right to left, each top to bottom
            // (counter-clockwise); otherwise they are read left to right, each bottom to top
            // (clockwise).
            if (270 == oritenation) {
                // reverse
                for (int y = destWidth - 1; y >= 0; y--) {
                    for (int i = 0; i < destHeight; i++) {
                        int cIndex = i * destWidth + y;
                        color = data[cIndex];
                        int i565 = argbToRgb565(color);
                        writeRgb565Pixel((short) i565, rgb565Bytes, pos << 1);
                        pos++;
                    }
                }
            } else {
                // portrait reverse -90
                pos = 0;
                for (int y = 0; y < destWidth; y++) {
                    for (int i = destHeight - 1; i >= 0; i--) {
                        int cIndex = i * destWidth + y;
                        color = data[cIndex];
                        int i565 = argbToRgb565(color);
                        writeRgb565Pixel((short) i565, rgb565Bytes, pos << 1);
                        pos++;
                    }
                }
            }
        }
        return rgb565Bytes;
    }

    /**
     * pos is a byte offset (pixel index times 2). The first STEP_LENGTH bytes of the buffer are
     * never written. Each pixel is stored low byte first.
     */
    private static void writeRgb565Pixel(short pixel, byte[] bytes, int pos) {
        pos = pos + MiConstUtil.STEP_LENGTH;
        bytes[pos + 1] = (byte) ((pixel >> 8) & 0xFF);
        bytes[pos] = (byte) (pixel & 0xFF);
    }

    /**
     * Adjust bitmap rotation.
     *
     * @param origin Origin drawable.
     * @param alpha Rotation degree.
     * @return Adjust result.
     */
    public static Bitmap adjustPhotoRotation(Bitmap origin, int alpha) {
        // 90/270 rotation swaps width and height
        Matrix matrix = new Matrix();
        // The canvas is always origin height x origin width. The rotation's own translation
        // (values[2], values[5]) is replaced by the chosen offset. For 90, a 1280x720 origin maps
        // point (x, y) to (720 - y, x) on a 720x1280 canvas.
        matrix.setRotate(alpha, origin.getWidth() / 2f, origin.getHeight() / 2f);
        float translateX = 0;
        float translateY = 0;
        if (alpha == 90) {
            translateX = origin.getHeight();
            translateY = 0;
        } else {
            translateX = 0;
            translateY = origin.getWidth();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        matrix.postTranslate(translateX - values[2], translateY - values[5]);

        Bitmap canvasBitmap =
                Bitmap.createBitmap(origin.getHeight(), origin.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        // drawBitmap
        canvas.drawBitmap(origin, matrix, paint);
        return canvasBitmap;
    }

    /**
     * Bitmap rotate 90 degree.
     *
     * @param b Origin bitmap.
     * @return Bitmap after rotated 90 degree.
     */
    public static Bitmap bitmapChangeOri(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();
        int[] data = new int[w * h];
        int[] datat = new int[w * h];
        b.getPixels(data, 0, w, 0, 0, w, h);
        for (int i = 0; i < w; i++) {
            // Clockwise quarter turn: source column i becomes output row i, read from the bottom
            // row up. This needs two int arrays of w*h pixels each.
            for (int j = h - 1; j >= 0; j--) datat[h - 1 - j + i * h] = data[j * w + i];
        }
        Bitmap newb = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        newb.setPixels(datat, 0, h, 0, 0, h, w);
        return newb;
    }

    /**
     * Whether service is running.
     *
     * @param context Context.
     * @param className Specific serviceName.
     * @return The result.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(30);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /** ARGB to RGB565. */
    private static int argbToRgb565(int c) {
        // ARGB 8888 to RGB 565, blending translucent pixels over white
        if (c >>> 24 < 0xFF && c != 0) {
            // Only values with alpha below 255 get here, and exactly 0 is excluded: transparent
            // black converts to black, while alpha 0 with any colour blends to white.
            float a = ((float) (c >>> 24)) / 255.0f;
            int r = (int) ((1 - a) * 255.0f + ((float) ((c >> 16) & 0xFF)) * a);
            int g = (int) ((1 - a) * 255.0f + ((float) ((c >> 8) & 0xFF)) * a);
            int b = (int) ((1 - a) * 255.0f + ((float) (c & 0xFF)) * a);
            c = (r << 16) | (g << 8) | b;
        }
        // Keeps the top 5 bits of blue, the top 6 of green and the top 5 of red. For example,
        // opaque green 0xFF00FF00 becomes 0x07E0 and white becomes 0xFFFF.
        return ((c >> 3) & 0x001f)
                | (((c >> 10) & 0x3f) << 5)
                | (((c >> 19) & 0x1f) << 11);
    }
}
