/*
 * Runs as a bound service that follows the phone's call state and the contacts and call-log
 * providers, and relays changes to listeners set through MyBinder. Call state arrives from two
 * sources: the TelephonyManager listener and the PHONE_STATE and NEW_OUTGOING_CALL broadcasts.
 * Both sources write the shared phoneState field and report RING or IDLE only when that value
 * changes, so whichever arrives first does the reporting. onCreate registers every receiver,
 * listener and observer and starts the first contacts load, and onDestroy removes the same
 * registrations. Contact searches wait until stateOfgetContacts leaves LOADING and then run a
 * Search over PhoneModel.mContactsData.
 */
package com.neusoft.qdriveauto.phone.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.neusoft.qdriveauto.phone.PhoneModel;
import com.neusoft.qdriveauto.phone.bean.BaiduResultBean;
import com.neusoft.qdriveauto.phone.bean.Search;
import com.neusoft.qdriveauto.phone.inter.DateChangeListener;
import com.neusoft.qdriveauto.phone.inter.PhoneFreshContactsListener;
import com.neusoft.qdriveauto.phone.inter.PhoneStateInfoListener;
import com.neusoft.qdrivezeusbase.threadmanager.ThreadPoolManager;
import com.neusoft.qdrivezeusbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import org.xutils.common.util.LogUtil;

public class PhoneService extends Service {
    private TelephonyManager manager;
    private PhoneReceiver mReceiver1;

    /**
     * There are three listener slots, one per MyBinder setter. Each slot holds at most one
     * listener, a later set replaces the earlier one, and null silences the slot. Only
     * mPhoneStateInfoListener also gets callLogChange, and the idle slot only ever receives IDLE.
     */
    private PhoneStateInfoListener mPhoneStateInfoListener = null;
    private PhoneStateInfoListener mPhoneMainStateInfoListener = null;

    private IntentFilter mFilter1 = null;

    private String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    private String INTETN_PHONE_STATE = "android.intent.action.PHONE_STATE";

    /**
     * Holds the last call state seen. This is usually a TelephonyManager value (0 idle, 1 ringing,
     * 2 off-hook), but it becomes PhoneStateInfoListener.CALL after an outgoing-call broadcast. It
     * starts at 0, which equals CALL_STATE_IDLE, so MyBinder.getPhoneState reports idle before any
     * event arrives.
     */
    private int phoneState = 0;
    private MyBinder myBinder;
    private PhoneStateInfoListener mPhoneIdleStateInfoListener;

    private DateChangeListener mDateChangeListener;
    private PhoneFreshContactsListener mFreshContactsListener;

    private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";
    private DateReceiver mDateReceiver1;

    final Handler handler = new Handler();
    private boolean isContactsChange;
    /**
     * Set to true on an off-hook broadcast and never cleared in this class. Until it is set, an
     * idle broadcast is checked again after a delay instead of being reported at once.
     */
    private boolean isoffhook = false;


    TelephonyManager tm;
    Runnable runnable;
    private MyPhoneStateListener mPhoneStateListener;
    private ContentObserver mCallLogObserver;
    private Observer mContactsObserver;
    /**
     * Volatile because searchBaiduContactsByBundle polls it on the caller's thread, while
     * setStateOfgetContacts may be called from another thread.
     */
    private volatile ContactsState stateOfgetContacts = ContactsState.LOADING;


    public void setStateOfgetContacts(ContactsState stateOfgetContacts) {
        this.stateOfgetContacts = stateOfgetContacts;
    }


    public void freshContacts() {
        if (mFreshContactsListener != null) {
            mFreshContactsListener.onFreshContacts();
        }
    }


    /**
     * 重新请求通讯录
     */
    public void reGetContacts() {
        // Hands a contacts reload with mode 2 to ThreadPoolManager, the same call the contacts
        // observer makes, so the caller does not wait for the load.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PhoneModel.getPhoneContacts(PhoneService.this, null, 2);
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a fresh MyBinder, but every binder reads and writes this service's
        // fields, so listeners set through any of them are shared.
        myBinder = new MyBinder();
        return myBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mPhoneStateListener = new MyPhoneStateListener();
        // The same listener object must be passed again with LISTEN_NONE in onDestroy to stop
        // these callbacks.
        manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        mReceiver1 = new PhoneReceiver();
        mFilter1 = new IntentFilter(NEW_OUTGOING_CALL);
        mFilter1.addAction(INTETN_PHONE_STATE);

        registerReceiver(mReceiver1, mFilter1);

        mDateReceiver1 = new DateReceiver();
        IntentFilter mFilter2 = new IntentFilter();
        mFilter2.addAction(ACTION_DATE_CHANGED);
        registerReceiver(mDateReceiver1, mFilter2);


        tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        Log.v("ccy", "注册NEW_OUTGOING_CALL");

        // Watches the call log and its descendant URIs and tells only mPhoneStateInfoListener,
        // through callLogChange(). Returning true from deliverSelfNotifications lets changes made
        // by this app notify as well.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallLogObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (mPhoneStateInfoListener != null) {
                    mPhoneStateInfoListener.callLogChange();
                }
            }

            @Override
            public boolean deliverSelfNotifications() {
                return true;
            }
        });

        // This is the delayed idle check posted by PhoneReceiver. If the phone is still idle one
        // second later and phoneState has not already become idle, it records idle and sends IDLE
        // to all three slots. If the phone is ringing or in a call by then, it does nothing.
        runnable = new Runnable() {

            @Override
            public void run() {
                if (tm.getCallState() == 0) {//电话状态，0空闲中1响铃中2通话中
                    if (phoneState != TelephonyManager.CALL_STATE_IDLE) {
                        phoneState = TelephonyManager.CALL_STATE_IDLE;

                        if (mPhoneStateInfoListener != null) {
                            LogUtil.e("yummy000119" + phoneState);
                            mPhoneStateInfoListener.state(PhoneStateInfoListener.IDLE);
                        }
                        if (mPhoneIdleStateInfoListener != null) {
                            LogUtil.e("yummy000124" + phoneState);
                            mPhoneIdleStateInfoListener.state(PhoneStateInfoListener.IDLE);
                        }
                        if (mPhoneMainStateInfoListener != null) {
                            mPhoneMainStateInfoListener.state(PhoneStateInfoListener.IDLE);
                        }
                    }
                }

            }
        };

        // Starts the first contacts load with mode 0; stateOfgetContacts stays LOADING until
        // setStateOfgetContacts changes it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PhoneModel.getPhoneContacts(PhoneService.this, null, 0);
            }
        });

        Handler s = new Handler();
        Observer observer = new Observer(s);
        mContactsObserver = observer;
        // The Handler is created in onCreate, so contacts-change callbacks are delivered on that
        // thread's looper.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);


    }

    Semaphore semaphore = new Semaphore(0);


    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate and must keep matching it, since unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver1);
        unregisterReceiver(mDateReceiver1);
        manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        getContentResolver().unregisterContentObserver(mCallLogObserver);
        getContentResolver().unregisterContentObserver(mContactsObserver);
        super.onDestroy();
    }

    /**
     * Gives bound clients access to the contacts state, the search and the listener slots; every
     * setter writes a service field and replaces any earlier listener.
     */
    public class MyBinder extends Binder {

        public ContactsState getStateOfgetContacts() {
            return stateOfgetContacts;
        }

        public ArrayList<BaiduResultBean> searchBaiduContactsByBundle(String bundleStr, String fuzzyMatch) {
            return PhoneService.this.searchBaiduContactsByBundle(bundleStr, fuzzyMatch);

        }

        public void setPhoneStateListener(PhoneStateInfoListener phoneStateListener) {
            mPhoneStateInfoListener = phoneStateListener;
        }


        public void setPhoneIdleStateListener(PhoneStateInfoListener phoneStateListener) {
            mPhoneIdleStateInfoListener = phoneStateListener;
        }

        public void setDateChangeListener(DateChangeListener listener) {
            mDateChangeListener = listener;
        }

        /**
         * True only when phoneState holds CALL_STATE_IDLE. After an outgoing-call broadcast it
         * holds CALL, so this returns false until an idle state is recorded.
         */
        public boolean getPhoneState() {
            return phoneState == TelephonyManager.CALL_STATE_IDLE;
        }


        public void setPhoneMainStateInfoListener(PhoneStateInfoListener phoneStateListener) {
            mPhoneMainStateInfoListener = phoneStateListener;
        }

        public void setFreshContactsListener(PhoneFreshContactsListener phoneStateListener) {
            mFreshContactsListener = phoneStateListener;
        }
    }

    /**
     * Blocks the calling thread, polling every 100 ms, until the contacts load leaves LOADING; an
     * interrupt is printed and the wait continues. It then builds a Search over
     * PhoneModel.mContactsData and asks it for matches. The result is null when either step throws
     * PinyinException, and otherwise the list sorted by ascending score.
     */
    private ArrayList<BaiduResultBean> searchBaiduContactsByBundle(String bundleStr, String fuzzyMatch) {


        while (stateOfgetContacts.equals(ContactsState.LOADING)) {//等待通讯录异步加载完成
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        ArrayList<BaiduResultBean> baiduResultBeen = null;
        long star = System.currentTimeMillis();
        Search search = null;
        try {
            search = new Search(PhoneModel.mContactsData);
        } catch (PinyinException e) {
            e.printStackTrace();
        }
        try {
            if (search != null) baiduResultBeen = search.searchContacts(bundleStr, 4);
        } catch (PinyinException e) {
            e.printStackTrace();
        }

        // Sorting uses BaiduResultBean.compareTo, so scores 5, 2 and 9, for example, come back as
        // 2, 5, 9.
        if (baiduResultBeen != null && baiduResultBeen.size() > 0) {
            Collections.sort(baiduResultBeen);
        }

        LogUtils.e("period:" + (System.currentTimeMillis() - star));

        return baiduResultBeen;
    }


    /**
     * Turns the two registered broadcasts into listener calls, reading the live state from tm
     * rather than from the intent.
     */
    public class PhoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("yummy" + intent.getAction());
            // An outgoing call sets phoneState to CALL unconditionally and notifies the general
            // and main slots but not the idle slot. Since CALL matches no TelephonyManager value,
            // the next ringing or idle state always counts as a change.
            if (intent.getAction().equals(NEW_OUTGOING_CALL)) {
                phoneState = PhoneStateInfoListener.CALL;
                LogUtil.e("yummy000");
                if (mPhoneStateInfoListener != null) {
                    LogUtil.e("yummy0001");
                    mPhoneStateInfoListener.state(PhoneStateInfoListener.CALL);
                }
                if (mPhoneMainStateInfoListener != null) {
                    mPhoneMainStateInfoListener.state(PhoneStateInfoListener.CALL);
                }

            } else {
                int callState = tm.getCallState();
                LogUtil.e("yummy0002" + callState);
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (phoneState != callState) {
                            phoneState = callState;
                            if (mPhoneStateInfoListener != null) {
                                mPhoneStateInfoListener.state(PhoneStateInfoListener.RING);
                            }
                            if (mPhoneMainStateInfoListener != null) {
                                mPhoneMainStateInfoListener.state(PhoneStateInfoListener.RING);
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Drops any pending delayed check before deciding, so at most one runnable
                        // is queued at a time.
                        handler.removeCallbacksAndMessages(null);
                        LogUtil.e("yummy0005" + (mPhoneStateInfoListener != null) + (mPhoneIdleStateInfoListener != null) + phoneState + "_" + isoffhook);

                        // Idle is reported at once only after an off-hook has been seen and
                        // phoneState is not already idle; otherwise it is rechecked in 1000 ms.
                        // For example, with ringing (phoneState 1) followed by idle without
                        // answering, isoffhook is false. The runnable then runs a second later and
                        // reports IDLE if the phone is still idle and MyPhoneStateListener has not
                        // already done so.
                        if (isoffhook && phoneState != callState) {
                            phoneState = callState;
                            if (mPhoneStateInfoListener != null) {
                                LogUtil.e("yummy0003" + callState);
                                mPhoneStateInfoListener.state(PhoneStateInfoListener.IDLE);
                            }
                            if (mPhoneIdleStateInfoListener != null) {
                                LogUtil.e("yummy0004" + callState);
                                mPhoneIdleStateInfoListener.state(PhoneStateInfoListener.IDLE);
                            }
                            if (mPhoneMainStateInfoListener != null) {
                                mPhoneMainStateInfoListener.state(PhoneStateInfoListener.IDLE);
                            }
                        } else {
                            handler.postDelayed(runnable, 1000);
                        }

                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Off-hook is reported every time, with no change check, and it sets
                        // isoffhook.
                        phoneState = callState;
                        isoffhook = true;
                        if (mPhoneStateInfoListener != null) {
                            LogUtil.e("yummy0002offhook");
                            mPhoneStateInfoListener.state(PhoneStateInfoListener.HOOK);
                        }
                        if (mPhoneMainStateInfoListener != null) {
                            mPhoneMainStateInfoListener.state(PhoneStateInfoListener.HOOK);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Provides the telephony-side source of the same transitions. It shares phoneState with
     * PhoneReceiver, so for RING and IDLE only the first source to see a change notifies.
     */
    public class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (phoneState != state) {
                        phoneState = state;
                        if (mPhoneStateInfoListener != null) {
                            mPhoneStateInfoListener.state(PhoneStateInfoListener.RING);
                        }
                        if (mPhoneMainStateInfoListener != null) {
                            mPhoneMainStateInfoListener.state(PhoneStateInfoListener.RING);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.e("yummy0007" + (mPhoneStateInfoListener != null) + (mPhoneIdleStateInfoListener != null) + phoneState);
                    // Unlike the broadcast path, idle is reported here as soon as the state
                    // changes, with no off-hook condition and no delay.
                    if (phoneState != state) {
                        phoneState = state;
                        if (mPhoneStateInfoListener != null) {
                            mPhoneStateInfoListener.state(PhoneStateInfoListener.IDLE);
                        }
                        if (mPhoneIdleStateInfoListener != null) {
                            mPhoneIdleStateInfoListener.state(PhoneStateInfoListener.IDLE);
                        }
                        if (mPhoneMainStateInfoListener != null) {
                            mPhoneMainStateInfoListener.state(PhoneStateInfoListener.IDLE);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // As in the receiver, HOOK is sent without a change check, so listeners can
                    // receive HOOK from both sources for one call.
                    phoneState = state;
                    if (mPhoneStateInfoListener != null) {
                        mPhoneStateInfoListener.state(PhoneStateInfoListener.HOOK);
                    }
                    if (mPhoneMainStateInfoListener != null) {
                        mPhoneMainStateInfoListener.state(PhoneStateInfoListener.HOOK);
                    }
                    break;

            }
        }
    }


    /**
     * Reloads contacts with mode 2 when the contacts provider changes, unless
     * PhoneModel.isChangeConctacts is already true, in which case no load is scheduled.
     */
    class Observer extends ContentObserver {

        public Observer(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!PhoneModel.isChangeConctacts) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PhoneModel.getPhoneContacts(PhoneService.this, null, 2);
                    }
                });
            } else {
                PhoneModel.isChangeConctacts = true;
            }
        }
    }

    /**
     * LOADING is the starting value; any other value releases the wait in
     * searchBaiduContactsByBundle.
     */
    public enum ContactsState {
        LOADING, SUCCESS, FAILURE;
    }

    /**
     * Forwards the date-changed broadcast to the listener set by MyBinder.setDateChangeListener,
     * if one is set.
     */
    public class DateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_DATE_CHANGED.equals(intent.getAction())) {
                if (mDateChangeListener != null) mDateChangeListener.onChange();
            }
        }
    }
}
