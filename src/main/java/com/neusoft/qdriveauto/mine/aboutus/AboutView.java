/*
 * Shows the about page. It fills a layout, shows the app version with a V prefix, and asks
 * UpdateUtils whether an upgrade exists, both on creation and on tap. Update callbacks and hidden
 * tap sequences only post numbered messages to one Handler. Its callback toggles the red dot,
 * opens the upgrade dialog, shows toasts or flips stored settings. Three tap counters keep recent
 * tap uptimes in fixed arrays and fire when the oldest still lies inside a time window: five date
 * taps toggle the server setting, five update-time taps the log switch, and ten logo taps emulated
 * navigation.
 */
package com.neusoft.qdriveauto.mine.aboutus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.upgrade.bean.UpGradeBean;
import com.neusoft.qdriveauto.upgrade.customview.CustomUpGradeDialog;
import com.neusoft.qdriveauto.upgrade.update.UpdateUtils;
import com.neusoft.qdriveauto.upgrade.updateinterface.UpGradeCallBack;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AboutView extends BaseLayoutView implements AboutContact.View{

    private AboutContact.Presenter presenter;

    static final int COUNTS = 5;// 点击次数
    static final int COUNTS_TEN = 10;// 点击次数
    static final long DURATION = 2200;// 规定有效时间
    static final long DURATION_THREE_SECOND = 3000;// 规定有效时间
    /**
     * Sliding windows of the last five tap times in uptime milliseconds, mHits for the update-time
     * text and mHitsVersion for the date text; slot 0 holds the oldest.
     */
    long[] mHits = new long[COUNTS];
    long[] mHitsVersion = new long[COUNTS];
    //关于我们
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    //当前检查更新状态
    @ViewInject(R.id.iv_checkupdate_redpoint)
    private ImageView iv_checkupdate_redpoint;
    //版本
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    //更新
    @ViewInject(R.id.tv_updatetime)
    private TextView tv_updatetime;
    /**
     * Built in initView; every UI change from update callbacks and tap triggers goes through this
     * handler.
     */
    private Handler myHandler=null;
    /**
     * Bean from the latest check that reported an upgrade; case 259 reads it to build the dialog.
     */
    private UpGradeBean myUpGradeBean=null;
    //虚拟导航LOGO
    @ViewInject(R.id.iv_mengjia_icon)
    private ImageView iv_mengjia_icon;
    /**
     * Last ten logo tap times, checked against DURATION_THREE_SECOND.
     */
    long[] mNaviHits = new long[COUNTS_TEN];

    /**
     * Every constructor ends in initView, so each way of creating the view fills and wires the
     * same layout.
     */
    public AboutView(Context context) {
        super(context);
        initView(context);
    }

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AboutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AboutView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }


    @Override
    public void setPresenter(AboutContact.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * xUtils routes clicks on these three ids here; setViewOnClick picks the action by id.
     */
    @Event(value = {
            R.id.cl_checkupdate,
            R.id.tv_updatetime,
            R.id.tv_date

    })

    private void onClicktv_date(View view) {
        setViewOnClick(view.getId());
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_mine_about, this);
        // The presenter constructor calls setPresenter back, which links both sides; the new
        // object is not kept here.
        new AboutPresenter(this);
        // Fills the @ViewInject fields from the inflated layout, so it has to follow inflate and
        // come before ctv_title or tv_version are used.
        MyXUtils.initViewInject(this);
        //标题栏
        ctv_title.setTitle(getResources().getString(R.string.text_mine_about_us));
        //获取版本号
        String version_name = getAppVersionName(context);
        // An empty name from getAppVersionName shows as just V.
        tv_version.setText("V" + version_name);

        // The Handler binds to the looper of the thread building the view, so messages sent from
        // update callbacks are handled there. It must exist before checkNewVersion runs, because
        // that callback sends to it.
        myHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes 257 and 258 come from the startup check, 259 to 261 from a tapped check,
                // and 265 and 272 from the hidden tap sequences.
                switch (msg.what){
                    case 257:
                        iv_checkupdate_redpoint.setVisibility(VISIBLE);
                        break;
                    case 258:
                        iv_checkupdate_redpoint.setVisibility(GONE);
                        break;
                    // A tapped check found an upgrade: show the red dot plus the dialog built from
                    // myUpGradeBean.
                    case 259:
                        iv_checkupdate_redpoint.setVisibility(VISIBLE);
                        showUpgradeDialog(getViewContext(),myUpGradeBean);
                        break;
                    case 260:
                        iv_checkupdate_redpoint.setVisibility(GONE);
                        showToastShort("萌驾出行为最新版本");
                        break;
                    case 261:
                        iv_checkupdate_redpoint.setVisibility(GONE);
                        showToastShort(getViewContext().getResources().getString(R.string.currentnotwifi));
                        break;
                    // Toggles the stored server type between 0 and 1, reading 0 when nothing is
                    // stored, and mirrors the new value into Constants.changeServer.
                    case 265:
                        //获取配置文件中的服务器类型! 0为正式,1为测试
                        Constants.changeServer = (Integer) SharedPreferencesUtils.getParam(getViewContext(), "key_save_change_server", 0);
                        if (Constants.changeServer == 0) {//正式---->切换到测试
                            Constants.changeServer = 1;//测试
                            SharedPreferencesUtils.setParam(getViewContext(), "key_save_change_server", 1);
                            showToastShort("切换到测试服!");
                        } else {//测试--->切换到正式
                            Constants.changeServer = 0;//正式
                            SharedPreferencesUtils.setParam(getViewContext(), "key_save_change_server", 0);
                            showToastShort("切换到正式服!");
                        }
                        break;
                    // Same toggle for the stored log switch, which lives only in preferences.
                    case 272:
                        Integer switch_log = (Integer) SharedPreferencesUtils.getParam(getViewContext(), "key_save_log_switch", 0);
                        if (switch_log == 0){
                            SharedPreferencesUtils.setParam(getViewContext(), "key_save_log_switch", 1);
                            showToastShort("Log Switch Open");
                        }else {
                            SharedPreferencesUtils.setParam(getViewContext(), "key_save_log_switch", 0);
                            showToastShort("Log Switch Close");
                        }
                        break;
                }
                // Returning false lets Handler also run its own handleMessage, which does nothing
                // for a plain Handler.
                return false;
            }
        });
        //版本升级检查更新
        UpdateUtils.getInstance(getViewContext()).checkNewVersion(UpdateUtils.getVersionName(getViewContext()),  new UpGradeCallBack() {
            @Override
            public void isNeedUpGrade(int value,UpGradeBean p) {
                Log.e("testdev","isUpGrade:"+value);
                // Only value 0 with a bean counts as an upgrade; any other result hides the dot
                // without feedback.
                if(value==0&&null!=p){
                    Message myMessage=new Message();
                    myMessage.what= 257;
                    myUpGradeBean=p;
                    myHandler.sendMessage(myMessage);
                }else{
                    Message myMessage=new Message();
                    myMessage.what= 258;
                    myHandler.sendMessage(myMessage);

                }
            }
        });
        iv_mengjia_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shift the ten stored tap times left by one, dropping the oldest.
                System.arraycopy(mNaviHits, 1, mNaviHits, 0, mNaviHits.length - 1);// 把从第二位至最后一位之间的数字复制到第一位至倒数第一位
                mNaviHits[mNaviHits.length - 1] = SystemClock.uptimeMillis();// 给数组最后一个元素赋值为当前开机时间
                // Fires when the oldest of the last ten taps lies within 3000 ms of now, meaning
                // ten taps in three seconds.
                if (mNaviHits[0] >= (SystemClock.uptimeMillis() - DURATION_THREE_SECOND)) {// 触发时间

                    // A fresh zeroed array means the next toggle needs ten new taps rather than
                    // one.
                    mNaviHits = new long[COUNTS_TEN];// 重新初始化数组
                    // Flips a global flag in Constants; the toast reports the new state.
                    Constants.EMULATOR_NAVI_FLAG=!Constants.EMULATOR_NAVI_FLAG;
                    if(Constants.EMULATOR_NAVI_FLAG){
                        showToastShort("已开启模拟导航");
                    }else{
                        showToastShort("已关闭模拟导航");
                    }
                }
            }
        });


    }


    /**
     * Reads versionName for this package from PackageManager. It returns an empty string when the
     * name is null or empty, or when the lookup throws, since the initial value then stays.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            android.util.Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * Maps a clicked id to its action: a visible update check for the update row, and hidden tap
     * counters for the date and update-time texts.
     */
    private void setViewOnClick(int resId){
        switch (resId){
            //版本更新
            case R.id.cl_checkupdate:
                checkAppUpdateOnClick();
                break;
            //更新时间
            case R.id.tv_date:
                continuousVersionClick(COUNTS, DURATION);
                break;
            case R.id.tv_updatetime:
                continuousClick(COUNTS, DURATION);
                break;
        }
    }

    /**
     * Counts taps on the date text and posts message 265, the server toggle, once five taps land
     * within DURATION.
     */
    public void continuousVersionClick(int counts, long duration) {
        // src:源数组 srcPos:源数组要复制的起始位置 dest:目的数组 destPos:目的数组放置的起始位置 length:复制的长度
        // 这样就把从第二位至倒数第一位的元素往前移动一位
        System.arraycopy(mHitsVersion, 1, mHitsVersion, 0, mHitsVersion.length - 1);// 把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHitsVersion[mHitsVersion.length - 1] = SystemClock.uptimeMillis();// 给数组最后一个元素赋值为当前开机时间
        // Example: taps at 1000, 1500, 2000, 2500 and 3000 ms leave slot 0 at 1000, and 1000 >=
        // 3000 - 2200 = 800, so it fires; with the first tap at 700 it would not.
        if (mHitsVersion[0] >= (SystemClock.uptimeMillis() - DURATION)) {// 触发时间

            // A fresh zeroed array so the next toggle needs five new taps rather than one.
            mHitsVersion = new long[COUNTS];// 重新初始化数组

            Message myMessage=new Message();
            myMessage.what= 265;
            myHandler.sendMessage(myMessage);



        }
    }


    /**
     * DURATION 内连续点击 COUNTS 次时切换日志开关
     */
    private void continuousClick(int counts, long duration) {
        // src:源数组 srcPos:源数组要复制的起始位置 dest:目的数组 destPos:目的数组放置的起始位置 length:复制的长度
        // 这样就把从第二位至倒数第一位的元素往前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);// 把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();// 给数组最后一个元素赋值为当前开机时间
        // Same window check as continuousVersionClick: the oldest of the last five taps must be no
        // older than DURATION.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {// 触发时间

            mHits = new long[COUNTS];// 重新初始化数组

            Message myMessage=new Message();
            // Message 272 makes the handler toggle the log switch.
            myMessage.what= 272;
            myHandler.sendMessage(myMessage);


        }
    }

    /**
     * Runs a fresh update check on tap; unlike the startup check, every result gives visible
     * feedback.
     */
    private void checkAppUpdateOnClick() {
        //版本升级检查更新
        UpdateUtils.getInstance(getViewContext()).checkNewVersion(UpdateUtils.getVersionName(getViewContext()),  new UpGradeCallBack() {
            @Override
            public void isNeedUpGrade(int value, UpGradeBean p) {
                Log.e("testdev","isUpGrade:"+value);
                // 0 with a bean shows the upgrade dialog and 1 reports the latest version.
                // Anything else, including 0 without a bean, shows the currentnotwifi string.
                if(value==0&&null!=p){
                    Message myMessage=new Message();
                    myMessage.what= 259;
                    // Stored before sending so case 259 reads this bean when it builds the dialog.
                    myUpGradeBean=p;
                    myHandler.sendMessage(myMessage);

                }else if(value==1){
                    Message myMessage=new Message();
                    myMessage.what= 260;
                    myHandler.sendMessage(myMessage);
                } else {
                    Message myMessage=new Message();
                    myMessage.what= 261;
                    myHandler.sendMessage(myMessage);
                }

            }
        });
    }
    /**
     * Expects a non-null bean, which case 259 only gets after the callback's null check. Confirm
     * closes the dialog and starts the download with the bean's url and apk_check; cancel only
     * closes it.
     */
    private void showUpgradeDialog(final Context context, final UpGradeBean upGradeBean){
        final CustomUpGradeDialog customUpGradeDialog=new CustomUpGradeDialog(context);
        customUpGradeDialog.setTitle("V"+upGradeBean.getVersion()+"版本更新啦!");
        customUpGradeDialog.setUpGradeContent(upGradeBean.getDetailInfo());
        customUpGradeDialog.setDialogOnClickListener(new CustomUpGradeDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                customUpGradeDialog.dismissDialog();
                // Dismissing first removes the dialog before the download call runs.
                UpdateUtils.onlyDownLoadFile(upGradeBean.getUrl(),upGradeBean.getApk_check(),context);
            }

            @Override
            public void onCancelClickListener() {
                customUpGradeDialog.dismissDialog();
            }
        });
        customUpGradeDialog.showCustomDialog();
    }

    //当前版本最新版本!
    private void showCurrentUpgradeDialog(final Context context){
        // Single-button dialog built from string resources; confirm closes it and the cancel
        // handler does nothing.
        final CustomDialog customDialog=new CustomDialog(context);
        customDialog.setConfirmSingle();
        customDialog.setTitle(context.getResources().getString(R.string.textcurrentdialog));
        customDialog.setConfirmText(context.getResources().getString(R.string.btnsure));
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
                customDialog.dismissDialog();
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

}
