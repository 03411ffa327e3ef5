/*
 * Entry activity for a mirroring link. On create it starts QdriveConnService, marks the app as
 * linked and checks permissions. Once permissions are granted, or at once below API 23, it starts
 * TimeConsumingService and brings MainActivity up. isPageInitFinish gates goToMain, so
 * resumeMirrorActivity callbacks that arrive before the grant do not open the main screen. A
 * refusal shows a dialog whose confirm button retries the check and whose cancel button finishes
 * the activity; activity results go on to the mirror base class.
 */
package com.neusoft.qdriveauto.interconnection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;

import com.neusoft.interconnection.MirrorActivity;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.PermissionUtil;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdsdk.utils.UserUtils;

public class ConnectActivity extends MirrorActivity {

    /**
     * Kept so onNewIntent can start the same service again.
     */
    private Intent intent;
    private final static String TAG = "wwwwwq";

    /**
     * Stays false until permissions are granted; until then goToMain does nothing.
     */
    private boolean isPageInitFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "ConnectActivity onCreate()");
        intent = new Intent(this, QdriveConnService.class);
        startService(intent);

        checkPermission();

        MyApplication.isLink = true;
    }

    private void checkPermission() {
        // Runtime permission requests exist only from API 23; earlier, install-time grants suffice
        // and the main screen opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(this, new PermissionUtil.PermissionListener() {
                @Override
                public void okOnclick() {
                    isPageInitFinish = true;
                    goToMain();

                    // From API 29 the platform restricts device identifiers, so an empty string is
                    // stored as the IMEI.
                    if (Build.VERSION.SDK_INT > 28) {
                        UserUtils.getInstance().saveImei("");
                    } else {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // If phone-state permission is missing, no IMEI is saved, though the main
                        // screen has already been opened above.
                        if (ActivityCompat.checkSelfPermission(ConnectActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        String imei = tm.getDeviceId();
                        UserUtils.getInstance().saveImei(imei);
                    }

                }

                @Override
                public void onRefusePermission() {
                    // The dialog is a plain view added to the decor view rather than a window, so
                    // it must be removed by hand.
                    CustomDialog dialog = new CustomDialog(ConnectActivity.this);
                    dialog.setTitle(ConnectActivity.this.getString(R.string.text_permission_check_fail));
                    dialog.setConfirmText(ConnectActivity.this.getString(R.string.text_permission_confirm));
                    dialog.setCancelText(ConnectActivity.this.getString(R.string.text_permission_cancel));
                    dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                        @Override
                        public void onConfirmClickListener() {
                            // Re-runs the whole request; a second refusal adds a fresh dialog,
                            // which is why this one is removed.
                            checkPermission();
                            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                            decorView.removeView(dialog);
                        }

                        @Override
                        public void onCancelClickListener() {
                            // Cancel finishes the activity, so no link session continues without
                            // permissions.
                            finish();
                        }
                    });
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    decorView.addView(dialog);

                }
            }, Constants.arrayPermissions);
        } else {
            isPageInitFinish = true;
            goToMain();
        }
    }

    private void goToMain() {
        if (isPageInitFinish) {
            // goToMain can run on every resume; each run restarts TimeConsumingService, which
            // binds only while it holds no manager.
            startService(new Intent(this, TimeConsumingService.class));
            Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "ConnectActivity onActivityResult()");
        // Passed on so the mirror base class can complete the requests it started itself.
        mirrorOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroyMirrorActivity() {
        super.destroyMirrorActivity();
        Log.e(TAG, "ConnectActivity destroyMirrorActivity()");
        finish();//主动断开连接时，退出当前activity
    }

    @Override
    public void resumeMirrorActivity() {
        super.resumeMirrorActivity();
        Log.e(TAG, "ConnectActivity resumeMirrorActivity()");
        goToMain();
    }

    @Override
    protected void onNewIntent(Intent intent) {//保存新的Intent，以便之后getIntent()返回它
        super.onNewIntent(intent);
        setIntent(intent);
        // A repeat start (a car picked after a failed USB try) links the service to the next link
        // manager and marks the app linked, as onCreate does.
        startService(this.intent);
        MyApplication.isLink = true;
    }
}
