/*
 * Presentation that shows a supplied view group on a secondary display, lays it out at the target
 * size and scales it up to the source size, and forwards touch input into it. The constructor sets
 * the window type, flags and cutout mode. setPresentationView must be called before the dialog is
 * shown, because onCreate attaches that view at once through showViewToPage. Every attach, first
 * or replacement, ends in applyLayoutParams, which sets the target size, picks the scale pivot
 * from the locale's layout direction and applies a scale that depends on the capture type.
 * Incoming touch coordinates are multiplied by target/source ratios so they land on the view's
 * unscaled layout coordinates.
 */
package com.neu.ssp.mirror.screencap.managers;

import android.app.Instrumentation;
import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.neu.ssp.mirror.screencap.utils.LogUtils;
import com.neu.ssp.mirror.screencap.utils.MiConstUtil;
import com.neu.ssp.mirror.screencap.viewhelper.view.ViewHelper;
import com.neusoft.interconnection.linkconnection.newmessage.TouchEvent;
import com.neusoft.interconnection.linkconnection.newmessage.TouchEventFinger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class SecondDisplay extends Presentation {
    /**
     * Vendor flag value handed to the reflective addHwFlags call in the constructor.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    private ViewGroup presentationView;

    /**
     * Source dimensions are the size the content is scaled up to; target dimensions are the view's
     * layout size and the basis of touch mapping.
     */
    private int sourceShort;
    private int sourceLong;
    private int targetShort;
    private int targetLong;
    private int originShort;
    private int originLong;
    /**
     * Compared against the RGB565 constant in applyLayoutParams to decide whether the view is
     * scaled.
     */
    private int screenCapType;
    private WeakReference<Context> contextRef;
    /**
     * Uptime of the latest two-finger dispatch, reused as that event's down time.
     */
    private long lastEventTime;
    private MotionEvent.PointerProperties[] pointerProperties =
            new MotionEvent.PointerProperties[10];
    private MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[10];
    private Instrumentation instrumentation = new Instrumentation();

    /**
     * Constructor, Construct a secondDisplay object
     *
     * @param outerContext secondDisplay context
     * @param display secondDisplay display
     * @param sourceLong
     * @param sourceShort
     * @param originLong
     * @param originShort
     * @param targetLong
     * @param targetShort
     * @param screenCapType
     */
    public SecondDisplay(
            Context outerContext,
            Display display,
            int sourceLong,
            int sourceShort,
            int originLong,
            int originShort,
            int targetLong,
            int targetShort,
            int screenCapType) {
        super(outerContext, display);
        contextRef = new WeakReference<>(outerContext);
        this.sourceLong = sourceLong;
        this.sourceShort = sourceShort;
        this.originLong = originLong;
        this.originShort = originShort;
        this.targetLong = targetLong;
        this.targetShort = targetShort;
        this.screenCapType = screenCapType;
        // getWindow can return null, and then no type, flags or cutout settings are applied.
        Window window = getWindow();
        if (null != window) {
            // Private presentation window type.
            window.setType(2030);
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // In local focus mode the window handles its own focus and normally receives input
            // only through local injection rather than from the window manager.
            window.addFlags(WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE);
            // Lets the presentation appear over the lock screen.
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            WindowManager.LayoutParams lp = window.getAttributes();
            // layoutInDisplayCutoutMode exists only from API 28; short-edge mode lets content
            // extend into a cutout on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }

            // Applies the notch flag through a vendor-specific LayoutParamsEx wrapper found by
            // reflection; where that class or method is absent, the failure is logged and
            // construction continues.
            try {
                Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(lp);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            } catch (ClassNotFoundException e) {
                LogUtils.e("hw add notch screen flag api error");
            } catch (NoSuchMethodException e) {
                LogUtils.e("hw add notch screen flag api error");
            } catch (IllegalAccessException e) {
                LogUtils.e("hw add notch screen flag api error");
            } catch (InstantiationException e) {
                LogUtils.e("hw add notch screen flag api error");
            } catch (InvocationTargetException e) {
                LogUtils.e("hw add notch screen flag api error");
            } catch (Exception e) {
                LogUtils.e("other Exception");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is attached during creation, so the view's size and scaling are set before the
        // presentation is first drawn.
        showViewToPage();
        setOnKeyListener(
                new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the back key keeps the presentation from being cancelled by
                        // it; every other key falls through to default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Dispatch touch event.
     *
     * @param ev Touch event.
     */
    public void onDispatchTouchEvent(MotionEvent ev) {
        // Both times are taken now, so each forwarded event starts a fresh timeline; the source
        // event's times and meta state are dropped and only its action is kept.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        int action = ev.getAction();
        // Maps source coordinates onto the view's layout size, e.g. sourceLong 1920 and targetLong
        // 1280 turn x 960 into 960 * 1280 / 1920 = 640.
        float x = (ev.getX() * ((float) targetLong / sourceLong));
        float y = (ev.getY() * ((float) targetShort / sourceShort));
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, metaState);
        presentationView.dispatchTouchEvent(motionEvent);
    }

    /**
     * Dispatch two touch event.
     *
     * @param touchEvent touchEvent
     */
    public void onDispatchTouchEvent(TouchEvent touchEvent) {
        // Down time and event time are the same instant, taken from the uptime clock.
        long eventTime = lastEventTime = SystemClock.uptimeMillis();
        try {
            Log.e(
                    "textwang",
                    "onDispatchTouchEvent touchEvent.getAction() :"
                            + touchEvent.getAciton()
                            + ",fingerCount:"
                            + (int) touchEvent.getFingerCount());
            // Only fingers 0 and 1 are read, scaled like the single-pointer path; any exception
            // while reading or dispatching is caught and logged, so that event is dropped.
            MotionEvent.PointerCoords coords1 = new MotionEvent.PointerCoords();
            coords1.x =
                    (((TouchEventFinger) touchEvent.getTouchFinger().get(0)).getX()
                            * ((float) targetLong / sourceLong));
            coords1.y =
                    (((TouchEventFinger) touchEvent.getTouchFinger().get(0)).getY()
                            * ((float) targetShort / sourceShort));
            MotionEvent.PointerCoords coords2 = new MotionEvent.PointerCoords();
            coords2.x =
                    (((TouchEventFinger) touchEvent.getTouchFinger().get(1)).getX()
                            * ((float) targetLong / sourceLong));
            coords2.y =
                    (((TouchEventFinger) touchEvent.getTouchFinger().get(1)).getY()
                            * ((float) targetShort / sourceShort));
            MotionEvent.PointerProperties pp1 = new MotionEvent.PointerProperties();
            pp1.id = ((TouchEventFinger) touchEvent.getTouchFinger().get(0)).getID();
            MotionEvent.PointerProperties pp2 = new MotionEvent.PointerProperties();
            pp2.id = ((TouchEventFinger) touchEvent.getTouchFinger().get(1)).getID();
            // Pointer count comes from the touch event; meta and button state are zero, both
            // precisions 1, device id and edge flags zero, source touchscreen, flags zero.
            MotionEvent event =
                    MotionEvent.obtain(
                            lastEventTime,
                            eventTime,
                            touchEvent.getAciton(),
                            touchEvent.getFingerCount(),
                            new MotionEvent.PointerProperties[] {pp1, pp2},
                            new MotionEvent.PointerCoords[] {coords1, coords2},
                            0,
                            0,
                            1,
                            1,
                            0,
                            0,
                            InputDevice.SOURCE_TOUCHSCREEN,
                            0);
            presentationView.dispatchTouchEvent(event);
        } catch (Exception e) {
            Log.e("textwang", "onDispatchTouchEvent two finger exception :" + e.toString());
        }
    }

    /**
     * Set presentation view.
     *
     * @param presentationView show view.
     */
    public void setPresentationView(ViewGroup presentationView) {
        // Must be set before the dialog is created, since onCreate attaches this view.
        this.presentationView = presentationView;
    }

    /**
     * Show view to presentationDisplay.
     */
    public void showViewToPage() {
        // When already exist earlier presentation in show, also need delete view
        if (null != presentationView.getParent()) {
            ((ViewGroup) presentationView.getParent()).removeView(presentationView);
        }
        // Layout params are read only after setContentView, because attaching gives the view
        // params from its new parent, which applyLayoutParams then resizes.
        setContentView(presentationView);
        applyLayoutParams();
    }

    /** Change AR or FA type display. */
    public void changeToArOrFa() {
        LogUtils.e("changeToArOrFa");

        // A pivot at the right edge makes scaling grow the view leftward, keeping the right edge
        // in place for right-to-left locales.
        ViewHelper.setPivotX(presentationView, targetLong);

        ViewHelper.setPivotY(presentationView, 0);
    }

    /** Change to normal style display. */
    public void changeToNor() {
        LogUtils.e("changeToNor");

        // A pivot at the top-left corner makes scaling grow the view right and down.
        ViewHelper.setPivotX(presentationView, 0);
        ViewHelper.setPivotY(presentationView, 0);
    }

    /**
     * After change height and width, the control position will be changed(will be zoom and move).
     */
    private void applyLayoutParams() {
        // Lays the view out at the target size; the scale below stretches it only visually, so
        // layout coordinates, which touch mapping targets, stay in target units.
        ViewGroup.LayoutParams layoutParams = presentationView.getLayoutParams();
        layoutParams.width = targetLong;
        layoutParams.height = targetShort;

        presentationView.setLayoutParams(layoutParams);
        // When RTL layout direction, need to set pivot point.
        int layoutDirection =
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            changeToArOrFa();
        } else {
            changeToNor();
        }
        if (screenCapType == MiConstUtil.VALUE_SCREEN_CAP_TYPE_RGB565) {
            // Screen cap type RGB565, no scaling.
            ViewHelper.setScaleX(presentationView, 1f);
            ViewHelper.setScaleY(presentationView, 1f);
        } else {
            // Other screen cap types, scale from target size to source size.
            LogUtils.e(
                    "mLong:"
                            + sourceLong
                            + ",mTempScreenLong:"
                            + targetLong
                            + ",mShort:"
                            + sourceShort
                            + ",mTempScreenShort:"
                            + targetShort);
            // Scale is source over target, e.g. 1920 / 1280 = 1.5, so a layout 1280 wide draws
            // 1920 wide.
            ViewHelper.setScaleX(presentationView, (float) sourceLong / targetLong);
            ViewHelper.setScaleY(presentationView, (float) sourceShort / targetShort);
        }
    }

    /**
     * Update presentation view.
     *
     * @param newPresentationView First page view.
     */
    public void updatePresentationView(ViewGroup newPresentationView) {
        // Requires the current view to be attached: its parent is cast and the old view removed
        // before the new one takes its place, then sizing and scaling are reapplied.
        ViewGroup parent = (ViewGroup) presentationView.getParent();
        parent.removeView(presentationView);
        this.presentationView = newPresentationView;
        setContentView(presentationView);
        applyLayoutParams();
    }
}
