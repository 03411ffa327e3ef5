/*
 * Shows the in-call page and leaves it when the phone service reports a state. It starts and binds
 * PhoneService, and once connected registers a listener that calls pageBack on any state callback.
 * pageBack also runs right away if getPhoneState returns true on connect or on resume. viewDestroy
 * detaches the listener and unbinds.
 */
package com.neusoft.qdriveauto.phone.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.inter.PhoneStateInfoListener;
import com.neusoft.qdriveauto.phone.service.PhoneService;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

/**
 * 类名: PhoneOnlineView
 * 功能描述: 电话通话中主页面
 */
public class PhoneOnlineView extends BaseLayoutView {
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected.
     */
    private PhoneService.MyBinder phoneBinder;

    public PhoneOnlineView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneOnlineView(Context context, Bundle data) {
        super(context, data);
        initView(context);
    }

    public PhoneOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneOnlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_phone_online, this);
        // The service is started as well as bound, so under Android rules it keeps running after
        // this view unbinds.
        initService();
        MyXUtils.initViewInject(this);
    }

    private void initService() {
        Intent intent = new Intent(getViewContext(), PhoneService.class);
        getViewContext().startService(intent);
        getViewContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        if (phoneBinder != null) {
            // The listener is cleared before unbinding so the service no longer calls back into a
            // destroyed view.
            phoneBinder.setPhoneIdleStateListener(null);
        }
        getViewContext().unbindService(conn);
    }

    // 监听IdleState，挂断后退出当前界面
    private PhoneStateInfoListener myPhoneStateListener = new PhoneStateInfoListener() {

        @Override
        public void state(int state) {

            // The state value is only logged: any callback sends the page back, posted to the UI
            // thread through the Activity context.
            LogUtils.d("状态" + state);
            ((Activity) (getViewContext())).runOnUiThread(new Runnable() {

                public void run() {
                    pageBack();

                }
            });

        }

        @Override
        public void callLogChange() {
        }

    };

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            phoneBinder = (PhoneService.MyBinder) service;
            phoneBinder.setPhoneIdleStateListener(myPhoneStateListener);
            LogUtils.e("binder:" + phoneBinder.getPhoneState());
            // Checks the state at connect time, so the page closes at once if getPhoneState
            // already returns true before the listener has fired.
            if (phoneBinder.getPhoneState()) {
                pageBack();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            phoneBinder.setPhoneIdleStateListener(null);
            phoneBinder = null;

        }
    };

    @Override
    public void viewResume() {
        super.viewResume();
        // Repeats the connect-time check on each resume, but only after the binder has arrived.
        if (phoneBinder != null && phoneBinder.getPhoneState()) {
            pageBack();
        }
    }
}
