/*
 * Wraps RxPermissions so callers get plain callbacks instead of observables. requestPermission
 * asks once for a set of permissions and calls okOnclick or onRefusePermission on the listener.
 * setPermissionOnclickListener ties a request to every click of a view through RxBinding and
 * passes that view to the callback. Both get their RxPermissions object from getInstance.
 */
package com.neusoft.qdrivezeusbase.utils;

import android.app.Activity;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 描述：动态权限工具类
 */

public class PermissionUtil {

    private static RxPermissions mRxPermissions;

    /**
     * Returns the stored instance if one has been set. Otherwise it builds a new RxPermissions for
     * the given activity on each call.
     */
    public static RxPermissions getInstance(Activity activity) {
        if (mRxPermissions != null) {
            return mRxPermissions;
        }
        return new RxPermissions(activity);
    }

    /**
     * 权限请求
     */
    public static void requestPermission(Activity activity, final PermissionListener permissionListener, final String... permissions) {
        // RxPermissions emits one Boolean here, true only when every requested permission is
        // granted.
        getInstance(activity).request(permissions)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            permissionListener.okOnclick();
                        } else {
                            permissionListener.onRefusePermission();
                        }
                    }
                });
    }


    /**
     * 给view添加点击事件，需要检查权限
     */
    public static void setPermissionOnclickListener(Activity activity, final View v, final ViewPermissionListener permissionClick, final String... permissions) {
        // ensure turns each click into a permission request, so the check runs again on every tap
        // and its result is reported with the clicked view.
        RxView.clicks(v)
                .compose(getInstance(activity).ensure(permissions))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            permissionClick.okOnclick(v);
                        } else {
                            permissionClick.onRefusePermission(v);
                        }
                    }
                });
    }

    /**
     * 点击事件回调
     */
    public interface ViewPermissionListener {
        void okOnclick(View view);

        void onRefusePermission(View view);
    }

    /**
     * 权限请求回调
     */
    public interface PermissionListener {
        void okOnclick();

        void onRefusePermission();
    }


}
