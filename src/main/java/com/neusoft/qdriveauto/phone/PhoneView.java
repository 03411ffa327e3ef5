/*
 * Hosts the phone screen: a row of tab buttons and one container that shows a single sub-page at a
 * time (recent calls, contacts or dial pad), with recent calls shown first. Construction inflates
 * the layout, injects the annotated widgets, creates the presenter and the sub-pages, then starts
 * and binds PhoneService and IflytekSDKService. When the phone service connects, its binder gets
 * three listeners that turn call-state, database and contacts-refresh events into presenter calls
 * or contacts-view updates. On resume, bundle parameters can open contacts with a name search or
 * open the dial pad and start a call. On destroy, the listeners are detached and both services are
 * unbound.
 */
package com.neusoft.qdriveauto.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.Utils.Constants;
import com.neusoft.qdriveauto.phone.inter.DateChangeListener;
import com.neusoft.qdriveauto.phone.inter.PhoneFreshContactsListener;
import com.neusoft.qdriveauto.phone.inter.PhoneStateInfoListener;
import com.neusoft.qdriveauto.phone.service.PhoneService;
import com.neusoft.qdriveauto.phone.view.PhoneCallLogView;
import com.neusoft.qdriveauto.phone.view.PhoneContactsView;
import com.neusoft.qdriveauto.phone.view.PhoneDialView;
import com.neusoft.qdriveauto.phone.view.PhoneFrequentView;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;

import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the View side of PhoneContract and as the single click handler for all four tab buttons.
 */
public class PhoneView extends BaseLayoutView implements PhoneContract.View,View.OnClickListener {

    //===========================UI控件=============================
    @ViewInject(R.id.layout_main_view)
    private RelativeLayout layout_main_view;//与app容器连接的view

    @ViewInject(R.id.btn_frequent_contacts)//常用联系人button控件
    private Button btn_frequent_contacts;//常用联系人

    @ViewInject(R.id.img_frequent)
    private ImageView img_frequent;//常用联系人图标

    @ViewInject(R.id.btn_call_log)//最近通话button控件
    private ConstraintLayout btn_call_log;//最近通话

    @ViewInject(R.id.img_recent)
    private ImageView img_recent;//最近通话图标

    @ViewInject(R.id.txt_recent_call)
    private TextView tv_recent_call;//最近通话文字TV

    @ViewInject(R.id.view_group_line_recent)
    private View view_group_line_recent;//最近通话底部的线

    @ViewInject(R.id.btn_contacts)
    private ConstraintLayout btn_contacts;//通讯录

    @ViewInject(R.id.img_contacts)
    private ImageView img_contacts;//通讯录图标

    @ViewInject(R.id.txt_contacts)
    private TextView tv_contacts;//通讯录文字TV

    @ViewInject(R.id.view_group_line_contacts)
    private View view_group_line_contacts;//通讯录线

    @ViewInject(R.id.btn_dial_plate)
    private ConstraintLayout btn_dial_plate;//拨号

    @ViewInject(R.id.img_dial_plate)
    private ImageView img_dial_plate;//拨号图标

    @ViewInject(R.id.txt_phone_dial)
    private TextView tv_phone_dial;//拨号文字TV

    @ViewInject(R.id.view_group_line_dial)
    private View view_group_line_dial;//拨号底部的线

    //次级页面view
    PhoneDialView phoneDialView;//拨号盘view
    /**
     * Created in initView and shown by addViewToPage; phoneFrequentView is never assigned in this
     * class.
     */
    PhoneContactsView phoneContactsView;//通讯录view
    PhoneCallLogView phoneCallLogView;//最近通话view
    PhoneFrequentView phoneFrequentView;//常用联系人
    //===========================UI控件=============================

    //===========================监听器=============================
    /*数据变化监听器*/
    private DateChangeListener myDateChangeListener = new DateChangeListener() {
        @Override
        public void onChange() {
            // Any database change reloads the call log through the presenter, using this view's
            // context.
            mPresenter.refreshCallLog(getViewContext());
        }
    };
    /*电话状态监听器*/
    private PhoneStateInfoListener myPhoneStateListener = new PhoneStateInfoListener() {
        @Override
        public void state(int state) {
            // Only state 866 is acted on, and only with a log line; every other state falls to an
            // empty default.
            switch (state){
                case 866:
                    LogUtils.e("idle");
                    break;
                    default:

                        break;
            }
        }

        @Override
        public void callLogChange() {
            // A call-log change first refreshes the list and then shows the newest entry, so both
            // views stay in step after a call.
            mPresenter.refreshCallLog(getViewContext());//刷新通话记录列表
            mPresenter.callLastLog(getViewContext());//展示最新一条通话记录
        }
    };
    /*提供通讯录刷新监听*/
    private PhoneFreshContactsListener freshContactsListener = new PhoneFreshContactsListener() {
        // The refresh is posted with runOnUiThread because the sub-view is changed from this
        // callback; this needs getViewContext() to be an Activity, or the cast throws
        // ClassCastException.
        @Override
        public void onFreshContacts() {
            //通知通讯录模块刷新页面
            ((Activity)getViewContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("onFreshContacts");
                    // Reads the shared static PhoneModel contacts and sections and passes null as
                    // the third argument, then re-resolves the names shown in the call log.
                    phoneContactsView.setContactsData(PhoneModel.mContactsData,PhoneModel.sections,null);
                    mPresenter.refreshCallLogName(getViewContext(),mPresenter);
                }
            });
        }
    };
    //===========================监听器=============================

    private ServiceConnection conn = new ServiceConnection() {
        //服务连接成功后保存Binder并绑定监听
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The IBinder is cast to PhoneService.MyBinder, which holds only if PhoneService runs
            // in this process and returns that binder.
            phoneBinder = (PhoneService.MyBinder)service;
            phoneBinder.setPhoneStateListener(myPhoneStateListener);//通话状态改变监听绑定
            phoneBinder.setDateChangeListener(myDateChangeListener);//数据库数据改变监听绑定
            phoneBinder.setFreshContactsListener(freshContactsListener);//设置通讯录刷新监听.
            // Sets the static flag that other code can read to know the phone service is bound.
            isStart = true;
            // The service may have finished loading contacts before the bind, so its stored result
            // is applied here. Any state other than FAILURE or SUCCESS leaves the contacts view
            // unchanged and waits for freshContactsListener.
            switch (phoneBinder.getStateOfgetContacts()){//根据service端的状态处理前端页面
                case FAILURE:
                    phoneContactsView.setContactsFailView();
                    break;
                case SUCCESS:
                    phoneContactsView.setContactsData(PhoneModel.mContactsData,PhoneModel.sections,null);
                    break;
            }
        }
        //服务断开时清除绑定
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service connection is lost; the binder reference is dropped so
            // later code sees null.
            phoneBinder.setPhoneStateListener(null);
            phoneBinder.setPhoneStateListener(null);
            phoneBinder = null;

        }
    };

    /**
     * Only passes the speech binder to the contacts view; viewResume also uses it when it is not
     * null.
     */
    private ServiceConnection connIfly = new ServiceConnection() {
        //当服务连接成功后，设置Binder
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this runs, mIflyBinder is null, and viewResume skips the spoken prompt.
            mIflyBinder = (IflytekSDKService.MyBinder) service;
            //设置通讯录的讯飞Binder
            phoneContactsView.setmIflyBinder(mIflyBinder);
        }
        //服务断开时清除绑定
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIflyBinder = null;
        }
    };

    /**
     * Null before onServiceConnected and after onServiceDisconnected; viewDestroy checks for null
     * before using it.
     */
    private PhoneService.MyBinder phoneBinder;//与服务通信
    private IflytekSDKService.MyBinder mIflyBinder;
    private PhoneContract.Presenter mPresenter;//持有presenter实例用于监听
    /**
     * Each constructor defers to BaseLayoutView and then runs the same initView setup.
     */
    public PhoneView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Receives the presenter; initView needs this to have run by the time it hands mPresenter to
     * the sub-views.
     */
    @Override
    public void setPresenter(PhoneContract.Presenter presenter) {
        mPresenter = presenter;//设置持有实例
    }

    /**
     * The order matters: widgets must be inflated and injected before listeners are set, and the
     * presenter must exist before the sub-views and getCallLog use it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_phone, this);
        new PhonePresenter(this);
        // The @ViewInject fields stay null until this runs, so no widget may be touched before it.
        MyXUtils.initViewInject(this);//绑定控件

        //按钮点击事件监听
        btn_frequent_contacts.setOnClickListener(this);//常用联系人
        // A click on the frequent-contacts button only changes highlighting, because addViewToMain
        // has no case for its id.
        btn_call_log.setOnClickListener(this);//最近通话
        btn_contacts.setOnClickListener(this);//通讯录
        btn_dial_plate.setOnClickListener(this);//拨号

        //实例化view
        phoneDialView = new PhoneDialView(getViewContext());
        phoneContactsView = new PhoneContactsView(getViewContext());
        phoneCallLogView = new PhoneCallLogView(getViewContext());
        // The three sub-views share one presenter instance with this view.
        phoneContactsView.setPresenter(mPresenter);
        phoneCallLogView.setPresenter(mPresenter);
        phoneDialView.setPresenter(mPresenter);
        // The call log is requested before the services are bound, so the first list does not wait
        // for PhoneService.
        mPresenter.getCallLog(context);
        //绑定通话服务
        initService();
        //开启时即显示最近通话
        addViewToMain(R.id.btn_call_log);
        // Recent calls is both shown and highlighted at startup, which matches what addViewToMain
        // attached.
        switchButtonView(R.id.btn_call_log);
    }


    @Override
    public void onClick(View v) {
        // Swaps the content first and then restyles the tabs, both keyed by the clicked view's id.
        addViewToMain(v.getId());
        switchButtonView(v.getId());
    }

    /**
     * Maps a tab button id to its sub-view; any other id leaves the container unchanged.
     */
    private void addViewToMain(int resId){
        switch (resId){
            case R.id.btn_call_log://连接最近通话页面view
                addViewToPage(phoneCallLogView);
                break;
            case R.id.btn_contacts://连接通讯录页面view
                addViewToPage(phoneContactsView);
                break;
            case R.id.btn_dial_plate://连接拨号页面view
                addViewToPage(phoneDialView);
                break;
        }
    }


    /**
     *设置主view
     * @param resId 按钮的Id
     */

    private void switchButtonView(int resId){

        //常用联系人
        btn_frequent_contacts.setBackgroundResource(resId == R.id.btn_frequent_contacts ?
                R.color.background_gray : R.color.voice_help_background);
        // The frequent-contacts tab is marked by background, text colour and icon, while the other
        // three tabs change text colour and an underline. Exactly one id is shown as selected; an
        // id that matches no tab unselects all of them.
        btn_frequent_contacts.setTextColor(getViewContext().getResources().getColor(resId == R.id.btn_frequent_contacts ?
                R.color.text_color_collect_item_title : R.color.text_color_collect_edit));
        img_frequent.setBackgroundResource(resId == R.id.btn_frequent_contacts ?
                R.mipmap.phone_icon_changyong_13x : R.mipmap.phone_icon_changyong_23x);
        //最近通话
        tv_recent_call.setTextColor(resId == R.id.btn_call_log ?
                mContext.getResources().getColor(R.color.text_color_location_blue) :
                mContext.getResources().getColor(R.color.white));
        // INVISIBLE rather than GONE keeps the space for the underline, so the tab layout does not
        // shift when the selection moves.
        view_group_line_recent.setVisibility(resId == R.id.btn_call_log ? View.VISIBLE : View.INVISIBLE);
        //通讯录
        tv_contacts.setTextColor(resId == R.id.btn_contacts ?
                mContext.getResources().getColor(R.color.text_color_location_blue) :
                mContext.getResources().getColor(R.color.white));
        view_group_line_contacts.setVisibility(resId == R.id.btn_contacts ? View.VISIBLE : View.INVISIBLE);
        //拨号
        tv_phone_dial.setTextColor(resId == R.id.btn_dial_plate ?
                mContext.getResources().getColor(R.color.text_color_location_blue) :
                mContext.getResources().getColor(R.color.white));
        view_group_line_dial.setVisibility(resId == R.id.btn_dial_plate ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void viewDestroy() {
        // Runs the base teardown before detaching listeners from the service.
        super.viewDestroy();
        // Clearing the three listeners stops the service from calling back into a destroyed view,
        // even though the service keeps running.
        if (phoneBinder != null) {
            phoneBinder.setPhoneStateListener(null);
            phoneBinder.setDateChangeListener(null);
            phoneBinder.setFreshContactsListener(null);
        }
        // Both connections are unbound; because the services were also started with startService,
        // they keep running after this.
        getViewContext().unbindService(conn);
        getViewContext().unbindService(connIfly);
    }
    //===========================绑定服务=============================
    private void initService(){
        //绑定电话服务
        Intent intent = new Intent(getViewContext(),PhoneService.class);
        // startService keeps the phone service alive after unbind; bindService with
        // BIND_AUTO_CREATE then delivers the binder to conn.
        getViewContext().startService(intent);
        // The binder arrives later and asynchronously in conn.onServiceConnected, so phoneBinder
        // is still null when initView returns.
        getViewContext().bindService(intent,conn, Context.BIND_AUTO_CREATE);
        //绑定讯飞语音服务
        Intent intentIfly = new Intent(getViewContext(),IflytekSDKService.class);
        getViewContext().startService(intentIfly);
        getViewContext().bindService(intentIfly,connIfly, Context.BIND_AUTO_CREATE);
    }
    //===========================绑定服务=============================

    protected void addViewToPage(BaseLayoutView view) {
        // Removes the current page before adding the new one, so the container holds at most one
        // sub-view.
        layout_main_view.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null view leaves the container empty.
        if (view != null) {
            layout_main_view.addView(view, params);
            // The sub-view's own viewResume runs each time it is shown, not only when it is
            // created.
            view.viewResume();
        }
    }

    @Override
    public void viewResume(){
        // Bundle parameters are handled once per resume: a name goes to contacts, and a number
        // only counts when no name is present.
        super.viewResume();
        /*bundle方式跳转参数获取*/
        Bundle bundle = getParam();
        if (bundle!=null){
            String telePhoneName = bundle.getString("KEY_TELEPHONE_NAME");
            String telePhoneNumber = bundle.getString("KEY_TELEPHONE_NUMBER");
            if (telePhoneName!=null){//判断是否有信息携带而来
                switchButtonView(R.id.btn_contacts);//切换通讯录
                addViewToMain(R.id.btn_contacts);
                // If contacts are still loading, the name is kept for the contacts view and a
                // spoken searching prompt plays when the speech binder is ready. In the normal
                // state the search runs at once; in any other state the stored name is cleared.
                if (phoneContactsView.getmState() == Constants.VIEW_LOADING){//如果通讯录在加载状态
                    LogUtils.e("rersume loading");
                    phoneContactsView.setNameFromBundle(telePhoneName);
                    if (mIflyBinder != null) mIflyBinder.startSpeaking(getContext().getString(R.string.text_phone_searching_by_pinyin));
                } else if (phoneContactsView.getmState() == Constants.VIEW_NORMAL){//如果通讯录在普通状态
                    phoneContactsView.setNameFromBundle(null);
                    phoneContactsView.searContactsByBundle(telePhoneName);
                }
                else {
                    // Covers states such as failed or empty contacts, where no search is possible.
                    phoneContactsView.setNameFromBundle(null);
                }
            }else if (telePhoneNumber!=null){
                // Clears any name still pending from an earlier request so it cannot fire after
                // this dial.
                phoneContactsView.setNameFromBundle(null);
                switchButtonView(R.id.btn_dial_plate);//切换拨号
                addViewToMain(R.id.btn_dial_plate);
                phoneDialView.setInputText(telePhoneNumber);
                // A throwaway View with the dial button's id is passed to phoneDialView.onClick,
                // so it follows the same path as a real dial-button press.
                View view = new View(getViewContext());
                view.setId(R.id.btn_dial);
                phoneDialView.onClick(view);
            }
            // Clearing the parameter keeps the same name or number from being handled again on the
            // next resume.
            setParam(null);
        }
    }

    /**
     * Static, so the value is shared across all PhoneView instances and is set to true once the
     * phone service binds.
     */
    public static boolean isStart;

}
