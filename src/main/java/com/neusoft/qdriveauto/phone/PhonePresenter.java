/*
 * Links PhoneView with PhoneModel for dialing, call logs, contacts, frequent contacts and number
 * search. The constructor registers the presenter with the view. Request methods hand work to
 * PhoneModel: getCallLog, getContacts and refreshCallLogName run it on the ThreadPoolManager pool,
 * while callLastLog, getFrequent, refreshCallLog and getContactsByNums run it on the caller's
 * thread. PhoneModel reports back through the ...End and ...Fail methods, which write into the
 * view's sub-views. Dialing first checks the number, then asks for CALL_PHONE permission before
 * starting ACTION_CALL.
 */
package com.neusoft.qdriveauto.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.Utils.NumUtils;
import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdrivezeusbase.threadmanager.ThreadPoolManager;
import com.neusoft.qdrivezeusbase.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * @Description 电话界面控制类
 */
public class PhonePresenter implements PhoneContract.Presenter {
    /**
     * Stays null when the constructor receives null, because both the assignment and setPresenter
     * happen only for a non-null view.
     */
    private PhoneView mPhoneView;


    public PhonePresenter(PhoneView phoneView) {
        if (phoneView != null) {
            mPhoneView = phoneView;
            mPhoneView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void callNumber(Context context, String phoneNumber) {
        // A null or empty number is ignored without feedback, and a number rejected by
        // NumUtils.isTel shows a toast instead of dialing.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!NumUtils.isTel(phoneNumber)) {
                mPhoneView.showToastShort(context.getString(R.string.text_phone_number_is_error));
                return;
            }
            callTel(context, phoneNumber);
        }
    }

    /**
     * 拨号
     */
    public void callTel(Context context, final String phoneNumber){
        // The context must be an Activity, since it is needed both to request the permission and
        // to start the call.
        final Activity activity = (Activity) context;
        // The Handler binds to the calling thread's Looper, so callTel must be called on a thread
        // that has one, such as the main thread.
        final Handler handler=new Handler();
        PermissionUtil.requestPermission(activity, new PermissionUtil.PermissionListener() {
            @Override
            public void okOnclick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                // Even after okOnclick, the actual grant is checked again because ACTION_CALL
                // needs CALL_PHONE; if it is missing, a toast appears after 500 ms and no call
                // starts.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.i("action_call");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // runOnUiThread makes sure the toast is shown on the main thread,
                            // whichever thread the handler runs on.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPhoneView.showToastShort(activity.getString(R.string.text_phone_setting_call_permission));
                                }
                            });
                        }
                    },500);

                    return;
                }
                LogUtil.i("action_call2");
                activity.startActivity(intent);
            }

            @Override
            public void onRefusePermission() {
                LogUtil.i("action_call3");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses PhoneView's static toast helper with the activity, instead
                                // of the mPhoneView instance used in okOnclick.
                                PhoneView.showToastShort(activity, activity.getString(R.string.text_phone_setting_call_permission));
                            }
                        });
                    }
                },500);

            }
        },Manifest.permission.CALL_PHONE);
    }

    /**
     * @Description 获取通话记录
     */
    @Override
    public void getCallLog(final Context context) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the model reports back to this presenter through
                // callLogEnd or callLogFail.
                PhoneModel.getrecord(context, PhonePresenter.this);
            }
        });
    }

    @Override
    public void callLogEnd(ArrayList<Map<String, Object>> mCallLogList, HashMap<String, String> mCachePhotoMap) {
        mPhoneView.phoneCallLogView.setCallLogData(mCallLogList,mCachePhotoMap);
    }

    @Override
    public void callLogFail(String error) {
        // The error text is not passed on; the view shows only its generic failure state.
        mPhoneView.phoneCallLogView.setCallLogFailView();
    }

    @Override
    public void callLastLog(Context context) {
        // Unlike getCallLog, this runs the model call directly on the caller's thread.
        PhoneModel.getLastCallLog(context, this);
    }

    @Override
    public void refreshCallLog(Context context) {
        PhoneModel.refreshCallLog();
    }

    @Override
    public void getContactsByNums(Context context, String mDialCode) {
        // Searches with the typed dial code; results arrive through getContactsByNumsEnd or
        // getContactsByNumsFail.
        PhoneModel.getPhoneContactsbyNumFromList(this, mDialCode);
    }

    @Override
    public void getContactsByNums() {
        // This overload does no search; it only switches the dial view into its search state.
        mPhoneView.phoneDialView.setSearchView();
    }

    @Override
    public void refreshCallLogName(final Context context, final PhoneContract.Presenter mPresenter) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Results go to the presenter passed in as mPresenter, which need not be this one.
                PhoneModel.refreshCallLogName(context, mPresenter);
            }
        });
    }

    @Override
    public void getContacts(final Context context) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PhoneModel.getPhoneContacts(context, PhonePresenter.this,0);
            }
        });
    }

    @Override
    public void contactsEnd(ArrayList<SortBean> allContactsList, ArrayList<String> mNameList, HashMap<Long, Bitmap> mCachePhotoMap) {
        // Hands all three loaded collections to the contacts view in a single call.
        mPhoneView.phoneContactsView.setContactsData(allContactsList,mNameList,mCachePhotoMap);
    }

    @Override
    public void contactsFail(String error) {
        mPhoneView.phoneContactsView.setContactsFailView();
    }

    @Override
    public void getFrequent(Context context) {
        PhoneModel.getFrequent(context, this);
    }

    @Override
    public void frequentEnd(ArrayList<SortBean> mFrequentContactsListTemp) {
        // The list passed in does not reach the view; the frequent view is only told to refresh
        // its data.
        mPhoneView.phoneFrequentView.setFrequentData();
    }

    @Override
    public void getContactsByNumsEnd(ArrayList<SortBean> names) {
        mPhoneView.phoneDialView.setSearchEndView(names);
    }

    @Override
    public void getContactsByNumsFail(String error) {
        // As with the other failures, the error text is dropped and the dial view shows its fail
        // state.
        mPhoneView.phoneDialView.setSearchFailView();
    }

}
