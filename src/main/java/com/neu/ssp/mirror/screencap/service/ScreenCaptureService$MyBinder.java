/*
 * Binder through which a bound client drives a ScreenCaptureService: every method reads or writes
 * the service's package-private fields or calls its helpers, and the binder keeps no state beyond
 * the service reference. Clients supply the activity and data channel, encoder parameters, view
 * group, main activity class and state listener. The methods that end in prepareMirror re-run its
 * checks, so the start signal comes from whichever of those calls finds every precondition met.
 * startMirror then creates or restarts the capture, stopMirror and onDestroy tear it down, and the
 * touch methods forward input to the capture's second display on the UI thread.
 */
package com.neu.ssp.mirror.screencap.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.neu.ssp.mirror.screencap.bean.CustomWidthAndHeightBean;
import com.neu.ssp.mirror.screencap.device.MiScreenCaptureParam;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenCastStateListener;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.managers.MiScreenCapture;
import com.neu.ssp.mirror.screencap.utils.LogUtils;
import com.neu.ssp.mirror.screencap.utils.MiConstUtil;
import com.neu.ssp.mirror.screencap.utils.MiUtil;
import com.neu.ssp.mirror.screencap.viewhelper.view.ViewHelper;
import com.neusoft.interconnection.linkconnection.newmessage.TouchEvent;

import java.lang.ref.WeakReference;

public class ScreenCaptureService$MyBinder
extends Binder {
    /**
     * Service whose fields every method here reads and writes; assigned once in the constructor.
     */
    final ScreenCaptureService service;

    public ScreenCaptureService$MyBinder(ScreenCaptureService screenCaptureService) {
        this.service = screenCaptureService;
    }

    /**
     * Forwarded only while a capture exists; before startMirror, or after stopScreenCapture has
     * cleared it, the call is dropped.
     */
    public void changeDisplayToArOrFa(boolean bl) {
        if (this.service.screenCapture != null) {
            this.service.screenCapture.changeDisplayToArOrFa(bl);
        }
    }

    /**
     * Delegates to calcScreenSize, which also stores the resulting bean in the service;
     * getScreenWidth and getScreenHeight return 0 until this has run. It needs initService first,
     * because the window manager is taken from the stored activity.
     */
    public CustomWidthAndHeightBean calcWidthAndHeight(int n, int n2) {
        return this.service.calcScreenSize(n, n2);
    }

    /**
     * Moves the shared second view group into the given container. A view can have only one
     * parent, so it is first detached from its current one, then sized to the phone size held in
     * MiScreenCapture, reset to scale 1, and added.
     */
    public void getPresentationView(ViewGroup viewGroup) {
        if (this.service.secondViewGroup != null) {
            ViewGroup parent = (ViewGroup)this.service.secondViewGroup.getParent();
            if (parent != null) {
                LogUtils.e("viewGroup1 != null");
                parent.removeView(this.service.secondViewGroup);
            }
            ViewGroup.LayoutParams layoutParams = this.service.secondViewGroup.getLayoutParams();
            LogUtils.e("getPresentationView MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE:" + MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE);
            // With orientation value 0 the sides are swapped; for example, phoneWidth 1080 and
            // phoneHeight 2340 give a layout 2340 wide and 1080 high, and any other value gives
            // 1080 by 2340.
            if (MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE == 0) {
                layoutParams.width = MiScreenCapture.phoneHeight;
                layoutParams.height = MiScreenCapture.phoneWidth;
            } else {
                layoutParams.width = MiScreenCapture.phoneWidth;
                layoutParams.height = MiScreenCapture.phoneHeight;
            }
            LogUtils.e("phoneWidth:" + MiScreenCapture.phoneWidth + ",phoneHeight:" + MiScreenCapture.phoneHeight);
            this.service.secondViewGroup.setLayoutParams(layoutParams);
            ViewHelper.setScaleX(this.service.secondViewGroup, 1.0f);
            ViewHelper.setScaleY(this.service.secondViewGroup, 1.0f);
            viewGroup.addView(this.service.secondViewGroup);
        } else {
            LogUtils.e("secondViewGroup == null");
        }
    }

    /**
     * Runs the encoder probe on every call; nothing is cached, so each call creates and releases a
     * codec.
     */
    public boolean h264SupportCheck() {
        return ScreenCaptureService.isH264Supported();
    }

    /**
     * A null activity returns at once and leaves the link state as it was. Otherwise the activity
     * is held through a WeakReference, so this reference alone does not keep it from being
     * collected, and isLinked becomes true. This method does not call prepareMirror itself.
     */
    public void initService(Activity activity, MiScreenDataTransInterface miScreenDataTransInterface) {
        if (activity == null) {
            return;
        }
        this.service.activityRef = new WeakReference<Activity>(activity);
        this.service.dataTransInterface = miScreenDataTransInterface;
        this.service.isLinked = true;
    }

    public boolean isLink() {
        return this.service.isLinked;
    }

    /**
     * The order is destroy the capture, clear it, then release the projection and references. An
     * exception from any step is logged and the remaining steps are skipped.
     */
    public void onDestroy() {
        try {
            if (this.service.screenCapture != null) {
                this.service.screenCapture.screenCaptureDestroy();
            }
            this.service.stopScreenCapture();
            this.service.releaseResources();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.e(exception.toString());
            return;
        }
    }

    /**
     * The event is posted to the activity's UI thread rather than dispatched here. It is dropped
     * when no activity is stored or the activity has been collected.
     */
    public void onTouchApplication(MotionEvent motionEvent) {
        Activity activity = this.service.activityRef == null ? null : this.service.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new ScreenCaptureService$MyBinder$1(this, motionEvent));
        }
    }

    /**
     * Same drop rule as onTouchApplication when no activity is available.
     */
    public void onTouchApplicationMoreFinger(TouchEvent touchEvent) {
        Activity activity = this.service.activityRef == null ? null : this.service.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new ScreenCaptureService$MyBinder$2(this, touchEvent));
        }
    }

    /**
     * Only result code -1, the value of Activity.RESULT_OK, goes further. An existing projection
     * makes the call a no-op, so only the first projection is kept until releaseResources. The
     * manager is obtained from the stored activity, so initService must come first.
     */
    public void prepareMediaProjection(int n, Intent intent) {
        LogUtils.d("prepareMediaProjection ");
        if (n == -1) {
            this.service.ensureMediaProjectionManager();
            if (this.service.mediaProjection == null) {
                LogUtils.d("mMediaProjection is setted ");
                this.service.mediaProjection = this.service.mediaProjectionManager.getMediaProjection(n, intent);
                if (this.service.screenCapture != null) {
                    this.service.screenCapture.setMediaProjection(this.service.mediaProjection);
                }
                this.service.prepareMirror();
            }
        }
    }

    /**
     * Calls a static method of MiScreenCapture, so it needs no capture instance and can be called
     * before startMirror.
     */
    public void reSendSps() {
        MiScreenCapture.resetSpsFlag();
    }

    /**
     * Swaps the channel both in the service, where a later startCapture picks it up, and on a
     * running capture, then re-runs prepareMirror. Passing null makes prepareMirror stop at its
     * first check.
     */
    public void resetDataTranslateChannel(MiScreenDataTransInterface miScreenDataTransInterface) {
        this.service.dataTransInterface = miScreenDataTransInterface;
        if (this.service.screenCapture != null) {
            this.service.screenCapture.setDataWriteChannel(miScreenDataTransInterface);
        }
        this.service.prepareMirror();
    }

    /**
     * A repeated value is ignored. A new value is always stored, but it is pushed to the capture
     * and resumed only while mirroring with a capture present; otherwise the next startCapture
     * reads it from the field.
     */
    public void resetPresentationTypeMirror(int n) {
        if (this.service.presentationType != n) {
            this.service.presentationType = n;
            if (this.service.isMirroring && this.service.screenCapture != null) {
                this.service.screenCapture.setPresentationType(this.service.presentationType);
                this.service.screenCapture.resumeScreenCapture();
            }
        }
    }

    /**
     * Stores the class in a static field, then re-checks readiness; prepareMirror needs it while
     * the presentation type is 983057.
     */
    public void setMainClassName(Class class_) {
        MiUtil.main_activity_name = class_;
        this.service.prepareMirror();
    }

    /**
     * Must come before startMirror, because startCapture returns early while no parameters are
     * stored.
     */
    public void setMiDevice(MiScreenCaptureParam miScreenCaptureParam) {
        this.service.applyCaptureParam(miScreenCaptureParam);
    }

    public void setMirrorActionImpl(MiScreenMirrorActionInterface miScreenMirrorActionInterface) {
        this.service.mirrorActionInterface = miScreenMirrorActionInterface;
    }

    /**
     * Replaces the view group and passes it to a live capture through resetSecondViewGroup;
     * updatePresentationView passes it to updateH264VirtualDisplay instead. Neither re-runs
     * prepareMirror.
     */
    public void setPresentationView(ViewGroup viewGroup) {
        this.service.secondViewGroup = viewGroup;
        if (this.service.screenCapture != null) {
            this.service.screenCapture.resetSecondViewGroup(this.service.secondViewGroup);
        }
    }

    /**
     * The listener is stored before the readiness check, so onPrepareMirror can reach it in the
     * same call.
     */
    public void setStateListener(MiScreenCastStateListener miScreenCastStateListener) {
        this.service.castStateListener = miScreenCastStateListener;
        this.service.prepareMirror();
    }

    /**
     * An existing capture is restarted, not rebuilt, so the given protocol type and link mode are
     * used only when a new capture is created. isMirroring becomes true even when startCapture
     * returned early for lack of parameters.
     */
    public void startMirror(String string, int n) {
        LogUtils.d("startMirror protocolType:" + string + ",linkMode:" + n);
        if (this.service.screenCapture != null) {
            this.service.screenCapture.restartRecordScreen();
        } else {
            this.service.startCapture(string, n);
        }
        this.service.isMirroring = true;
    }

    /**
     * Builds the system screen capture consent intent and launches it from the stored activity
     * with request code 123; prepareMediaProjection accepts the resulting code and data. An
     * activity must have been stored through initService.
     */
    public void startScreenCaptureIntent() {
        this.service.ensureMediaProjectionManager();
        Intent intent = this.service.mediaProjectionManager.createScreenCaptureIntent();
        if (intent != null) {
            Log.e("wwwqq", "captureIntent != null");
        } else {
            Log.e("wwwqq", "captureIntent == null");
        }
        this.service.activityRef.get().startActivityForResult(intent, 123);
    }

    /**
     * Acts only while mirroring, so a second call does nothing. The capture itself stops later, on
     * the UI thread, through notifyMirrorStopped.
     */
    public void stopMirror() {
        LogUtils.d("stopMirror");
        if (this.service.isMirroring) {
            this.service.notifyMirrorStopped();
            this.service.isMirroring = false;
        }
    }

    public void updatePresentationView(ViewGroup viewGroup) {
        this.service.secondViewGroup = viewGroup;
        if (this.service.screenCapture != null) {
            this.service.screenCapture.updateH264VirtualDisplay(viewGroup);
        }
    }

    public int getScreenWidth() {
        // Before calcWidthAndHeight has run there is no bean, and the size is 0.
        if (this.service.widthAndHeightBean == null) {
            return 0;
        }
        // When linked with presentation type 983057 the width is the enlarged temp screen long
        // side from calcScreenSize; otherwise it is the phone's long side.
        if (this.isLink() && this.service.presentationType == 983057) {
            return this.service.widthAndHeightBean.getTempScreenLong();
        }
        return this.service.widthAndHeightBean.getPhoneWidth();
    }

    public int getScreenHeight() {
        // Counterpart of getScreenWidth: the temp screen short side when linked with type 983057,
        // otherwise the phone's short side, and 0 before calcWidthAndHeight.
        if (this.service.widthAndHeightBean == null) {
            return 0;
        }
        if (this.isLink() && this.service.presentationType == 983057) {
            return this.service.widthAndHeightBean.getTempScreenShort();
        }
        return this.service.widthAndHeightBean.getPhoneHeight();
    }

    public ViewGroup getSecondViewGroup() {
        return this.service.secondViewGroup;
    }

}
