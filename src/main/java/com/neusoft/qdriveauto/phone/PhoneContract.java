/*
 * Defines how the phone screen's view and presenter talk to each other. The view interface adds
 * nothing to BaseView except binding it to this Presenter type. Presenter methods come in groups:
 * a request such as getCallLog, getContacts, getFrequent or getContactsByNums starts loading, and
 * a matching ...End or ...Fail method carries the result or error back to be shown. The same
 * presenter is therefore both the caller of the loading code and the receiver of its results.
 */
package com.neusoft.qdriveauto.phone;

import android.content.Context;
import android.graphics.Bitmap;

import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 电话界面约束类
 */
public interface PhoneContract {

    /**
     * Declares no methods of its own; every view operation comes from BaseView, which ties the
     * view to this Presenter type.
     */
    interface View extends BaseView<Presenter> {
    }

    /**
     * Result methods such as callLogEnd and contactsFail are called by the loading code with its
     * results, so an implementation must be ready to receive them after any of the matching
     * requests.
     */
    interface Presenter extends BasePresenter {
        /**
         * 拨打电话
         */
        void callNumber(Context context, String phoneNumber);

        /**
         * 获取通话记录
         */
        void getCallLog(Context context);

        /**
         * 获取通话记录end
         */
        void callLogEnd(ArrayList<Map<String, Object>> mCallLogList,
                        HashMap<String, String> mCachePhotoMap);

        /**
         * 获取手机联系人
         */
        void getContacts(Context context);

        /**
         * 获取手机联系人end
         */
        void contactsEnd(ArrayList<SortBean> allContactsList, ArrayList<String> mNameList, HashMap<Long, Bitmap> mCachePhotoMap);

        /**
         * 获取联系人失败
         */
        void contactsFail(String error);

        /**
         * 获取常用联系人
         */
        void getFrequent(Context context);

        /**
         * 获取常用联系人end
         */
        void frequentEnd(ArrayList<SortBean> mFrequentContactsListTemp);

        /**
         * 获取通话记录失败
         */
        void callLogFail(String error);

        /**
         * 获取当前通话记录
         */
        void callLastLog(Context context);

        /**
         * 刷新通话记录
         */
        void refreshCallLog(Context context);

        /**
         * 通过输入号码查询联系人
         */
        void getContactsByNums(Context context, String mDialCode);

        /**
         * 通过输入号码查询联系人
         */
        void getContactsByNums();

        /**
         * 刷新通话记录联系人名称
         */
        void refreshCallLogName(Context activity, Presenter mPresenter);

        /**
         * 通过输入号码查询联系人end
         */
        void getContactsByNumsEnd(ArrayList<SortBean> names);

        /**
         * 通过输入号码查询联系人失败
         */
        void getContactsByNumsFail(String error);
    }
}
