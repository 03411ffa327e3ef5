/*
 * Builds the settings screen: it inflates the layout, binds the injected widgets, shows version
 * text from the presenter, restores two saved link checkboxes and makes the developer switch
 * clickable only when ADB is on. Link-app status comes from MainActivity.checkLinkAppDownload,
 * once during construction and again on each tap of cl_control. The callback turns install and
 * download flags into Message codes and posts them to myHandler. The handler, created on the
 * constructing thread, applies those codes to the red dot, the download status text, toasts and
 * one-off dialogs. initView fixes the order: presenter before the version lookup, handler before
 * the first check, saved states before their listeners.
 */
package com.neusoft.qdriveauto.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.upgrade.updateinterface.CheckLinkAppResultCallBack;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingView extends BaseLayoutView implements SettingContract.View, CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    @ViewInject(R.id.tv_version_label)
    private TextView tv_version_label;

    @ViewInject(R.id.cl_control)
    private ConstraintLayout cl_control;

    @ViewInject(R.id.cl_version_linkapp)
    private ConstraintLayout cl_version_linkapp;

    @ViewInject(R.id.iv_red_icon_car1)
    private ImageView iv_red_icon_car1;

    @ViewInject(R.id.switch_control)
    private Switch switch_control;

    @ViewInject(R.id.setting_back_info)
    private ImageView setting_back_info;

    @ViewInject(R.id.switch_auto_link)
    private CheckBox switch_auto_link;

    @ViewInject(R.id.switch_wugan)
    private CheckBox switch_wugan;

    /**
     * Both dialogs are built once in dialogSetting; customDialog is the one clcontrolOnClick
     * titles and shows.
     */
    private CustomDialog customDialog;
    private CustomDialog customDialogLink;

    /**
     * Set through setPresenter by the SettingPresenter constructor during initView; initVersion
     * reads it, so that constructor must run first.
     */
    private SettingContract.Presenter presenter;


    public SettingView(Context context) {
        super(context);
        initView(context);
    }


    public SettingView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout children must exist before MyXUtils.initViewInject can bind the @ViewInject
        // fields against them.
        inflate(context, R.layout.layout_setting, this);

        //创建set的presenter实例
        new SettingPresenter(this);

        // The presenter created just above has already called setPresenter, and the fields must be
        // bound first because initVersion writes to tv_version.
        MyXUtils.initViewInject(this);
        initVersion();

        // Both default to an empty string when never saved, and both are passed unchanged to each
        // MainActivity.checkLinkAppDownload call in this view.
        factoryName = (String) SharedPreferencesUtils.getParam(getViewContext(),
                "key_save_factory_name", "");
        carType = (String) SharedPreferencesUtils.getParam(getViewContext(),
                "key_save_car_type", "");

        // Dialogs are created here, before any click handler can reach customDialog.
        dialogSetting();

        // ADB_ENABLED reads as 0 when absent; any positive value, e.g. 1, makes switch_control
        // clickable, and 0 leaves it unclickable. It is read only here, so a later change in
        // developer settings does not alter clickability until the view is rebuilt.
        int adb = Settings.Secure.getInt(getViewContext().getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
        boolean isAdbOpen = adb > 0;
        if (isAdbOpen) {
            switch_control.setClickable(true);
        } else {
            switch_control.setClickable(false);
        }

        // Saved states default to false and are applied before switchCheckedChangeListener
        // attaches listeners, so restoring them does not write the same values back to
        // preferences.
        boolean isChecked = (boolean) SharedPreferencesUtils.getParam(mContext, "AUTO_LINK", false);
        boolean wugan = (boolean) SharedPreferencesUtils.getParam(mContext, "WUGAN_LINK", false);
        switch_wugan.setChecked(wugan);
        switch_auto_link.setChecked(isChecked);
        // myHandler must exist before checkLinkAppDownload runs, because that check's callback
        // posts messages to it.
        handlerMessage();
        checkLinkAppDownload();
        switchCheckedChangeListener();

    }

    /**
     * A tap on cl_control reruns the check with LINKAPP_ISOPEN_APP_O and maps its flags to handler
     * codes. For example, installFlag 1 (VERSIONDOWN) becomes LINKAPP_INSTALL_NEW_INFO, which
     * hides the red dot and opens the upgrade dialog, while installFlag 2 becomes
     * LINKAPP_CURRENT_NO_NETWORK_INFO. A flag with no matching case sends nothing.
     */
    @Event(R.id.cl_control)
    private void clClock(ConstraintLayout cl_control){
        MainActivity.checkLinkAppDownload(getViewContext(), factoryName, carType, LINKAPP_ISOPEN_APP_O, new CheckLinkAppResultCallBack() {
            @Override
            public void checkLinkAppResult(int installFlag, int downloadFlag) {
                // Posting through myHandler moves every UI update onto the thread that built the
                // view, whatever thread runs this callback.
                switch (installFlag) {
                    case LINKAPP_INSTALL_NONE:
                        Message message_none = new Message();
                        message_none.what = LINKAPP_INSTALL_NONE_INFO;
                        myHandler.sendMessage(message_none);
                        break;
                    case LINKAPP_INSTALL_VERSIONDOWN:
                        Message message_down = new Message();
                        message_down.what = LINKAPP_INSTALL_NEW_INFO;
                        myHandler.sendMessage(message_down);
                        break;
                    case LINKAPP_INSTALL_VERSIONNEW:
                        Message message_new = new Message();
                        message_new.what = LINKAPP_CURRENT_NO_NETWORK_INFO;
                        myHandler.sendMessage(message_new);
                        break;
                    case LINKAPP_INTENT_PHONE_NO_CARTYPE:
                        Message message_intent = new Message();
                        message_intent.what = LINKAPP_INTENT_PHONE_NO_CARTYPE_INFO;
                        myHandler.sendMessage(message_intent);
                        break;
                }

                // The download flag is handled separately, so one result can post two messages;
                // LINKAPP_DOWNLOAD_YES shares the value 1 with LINKAPP_INSTALL_VERSIONDOWN, but
                // they are only compared in separate switches.
                switch ((downloadFlag)) {
                    case LINKAPP_DOWNLOAD_NO:
                        Message message_downno = new Message();
                        message_downno.what = LINKAPP_DOWNLOAD_NO_INFO;
                        myHandler.sendMessage(message_downno);
                        break;
                    case LINKAPP_DOWNLOAD_YES:
                        Message message_downyes = new Message();
                        message_downyes.what = LINKAPP_DOWNLOAD_YES_INFO;
                        myHandler.sendMessage(message_downyes);
                        break;
                }
            }
        });
    }

    /**
     * Acts only when customDialog exists and ADB reads as 0 or absent: it opens the system
     * developer settings and then shows the hint dialog. With ADB on, the tap does nothing.
     */
    @Event(R.id.clcontrol)
    private void clcontrolOnClick(ConstraintLayout clcontrol) {
        int adb = Settings.Secure.getInt(getViewContext().getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
        boolean isAdbOpen = adb > 0;
        if (customDialog != null) {
            if (!isAdbOpen) {
                // If startActivity throws, for example when no activity handles the intent, the
                // error is logged and the hint dialog is still shown.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    getViewContext().startActivity(intent);
                    customDialog.setTitle(getViewContext().getResources().getString(R.string.dialog_detail_open));
                    customDialog.showCustomDialog();
                } catch (Exception e) {
                    Log.e("SettingView", "Cannot open developer settings", e);
                    customDialog.setTitle(getViewContext().getResources().getString(R.string.dialog_detail_open));
                    customDialog.showCustomDialog();
                }

            }
        }
    }

    /**
     * The back arrow leaves the page through BaseLayoutView's pageBack.
     */
    @Event(R.id.setting_back_info)
    private void setting_back_infoClock(ImageView setting_back_info) {
        pageBack();
    }

    /**
     * On each resume the switch_control listener is cleared and then set to this view again.
     */
    @Override
    public void viewResume() {
        super.viewResume();
        switch_control.setOnCheckedChangeListener(null);
        switch_control.setOnCheckedChangeListener(this);
    }

    /**
     * Both dialogs get setConfirmSingle and listeners that do nothing on either button;
     * customDialog's title is set later, just before it is shown.
     */
    private void dialogSetting() {
        customDialog = new CustomDialog(getViewContext());
        customDialog.setConfirmSingle();
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        });

        customDialogLink = new CustomDialog(getViewContext());
        customDialogLink.setConfirmSingle();
        customDialogLink.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onConfirmClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        });
    }

    /**
     * Called back by the SettingPresenter constructor while initView runs, before initVersion
     * reads the field.
     */
    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows whatever presenter.getAppVersionName returns, so presenter must be set and tv_version
     * bound before this call.
     */
    private void initVersion() {
        String appVersionName = presenter.getAppVersionName();
        tv_version.setText(appVersionName);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

    }

    /**
     * Each change is saved at once under the key initView reads at startup, WUGAN_LINK or
     * AUTO_LINK, so the state outlives a rebuilt view.
     */
    private void switchCheckedChangeListener() {
        switch_wugan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.setParam(mContext, "WUGAN_LINK", isChecked);
            }
        });

        switch_auto_link.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.setParam(mContext, "AUTO_LINK", isChecked);
            }
        });
    }

    @ViewInject(R.id.txt_showadb)
    private TextView txt_showadb;
    @ViewInject(R.id.textView_show_text)
    private TextView textView_show_text;
    /**
     * Handler codes in the 0x1xx and 0x2xx ranges stay apart from the raw flag values 0 to 3 that
     * the check callbacks switch on.
     */
    private static final int LINKAPP_DOWNLOAD_NO_INFO = 0x201;
    private static final int LINKAPP_DOWNLOAD_YES_INFO = 0x202;
    private String factoryName;
    private String carType;
    /**
     * Third argument to MainActivity.checkLinkAppDownload: N for the check made during initView, O
     * for the check on a cl_control tap.
     */
    private static final int LINKAPP_ISOPEN_APP_N = 1;
    private static final int LINKAPP_ISOPEN_APP_O = 2;
    /**
     * Null until handlerMessage assigns it, so it must be set before any check callback posts to
     * it.
     */
    private Handler myHandler = null;
    //隐藏红点并弹出升级提示框
    private static final int LINKAPP_INSTALL_NEW_INFO = 0x106;
    //显示红点
    private static final int LINKAPP_INSTALL_NONE_INFO = 0x107;
    /**
     * Install flags reported by the check callback; the two callbacks map the same flag to
     * different handler codes.
     */
    private static final int LINKAPP_INSTALL_NONE = 0x0;
    private static final int LINKAPP_INSTALL_VERSIONDOWN = 0x1;
    //显示已下载的apk
    private static final int LINKAPP_DOWNLOAD_YES = 0x1;
    //显示未下载的apk
    private static final int LINKAPP_DOWNLOAD_NO = 0x0;
    //提示先绑定车型
    private static final int LINKAPP_INTENT_PHONE_NO_CARTYPE_INFO = 0x203;
    private static final int LINKAPP_INSTALL_VERSIONNEW = 0x2;
    private static final int LINKAPP_INTENT_PHONE_NO_CARTYPE = 0x3;
    //隐藏红点
    private static final int LINKAPP_CURRENT_APP_INFO = 0x108;
    //表明当前linkapp未连接wifi
    private static final int LINKAPP_CURRENT_NO_NETWORK_INFO = 0x111;

    /**
     * Created without an explicit Looper, the Handler binds to the looper of the thread running
     * initView. Returning false also lets Handler.handleMessage run, and since it is not
     * overridden here it adds nothing.
     */
    private void handlerMessage() {
        myHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Each such message builds and shows a new upgrade dialog, so repeated taps
                    // can stack separate dialogs.
                    case LINKAPP_INSTALL_NEW_INFO:
                        iv_red_icon_car1.setVisibility(View.GONE);
                        showCurrentUpgradeDialog(getViewContext());
                        break;
                    // No install was found, so the red dot is shown.
                    case LINKAPP_INSTALL_NONE_INFO:
                        iv_red_icon_car1.setVisibility(View.VISIBLE);
                        break;
                    // Hides the dot and shows a short toast from R.string.currentnotwifi.
                    case LINKAPP_CURRENT_NO_NETWORK_INFO:
                        iv_red_icon_car1.setVisibility(View.GONE);
                        showToastShort(getViewContext().getResources().getString(R.string.currentnotwifi));
                        break;
                    // Sets the status text to a fixed downloaded or not-downloaded label.
                    case LINKAPP_DOWNLOAD_YES_INFO:
                        textView_show_text.setText("已下载");
                        break;
                    case LINKAPP_DOWNLOAD_NO_INFO:
                        textView_show_text.setText("未下载");
                        break;
                    // Only clClock posts this code; the startup check maps the same install flag
                    // to LINKAPP_CURRENT_APP_INFO instead.
                    case LINKAPP_INTENT_PHONE_NO_CARTYPE_INFO:
                        showNoBandCarTypeDialog(getViewContext());
                        break;
                    case LINKAPP_CURRENT_APP_INFO:
                        iv_red_icon_car1.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The startup check, run with LINKAPP_ISOPEN_APP_N, never opens a dialog or toast. installFlag
     * 0 shows the red dot, and flags 1, 2 and 3 all just hide it through LINKAPP_CURRENT_APP_INFO,
     * while the download flag still sets the status text as in clClock.
     */
    private void checkLinkAppDownload() {
        MainActivity.checkLinkAppDownload(getViewContext(), factoryName,
                carType, LINKAPP_ISOPEN_APP_N, new CheckLinkAppResultCallBack() {
                    @Override
                    public void checkLinkAppResult(int installFlag, int downloadFlag) {
                        switch (installFlag) {
                            case LINKAPP_INSTALL_NONE:
                                Message message_no_none = new Message();
                                message_no_none.what = LINKAPP_INSTALL_NONE_INFO;
                                myHandler.sendMessage(message_no_none);
                                break;
                            case LINKAPP_INSTALL_VERSIONDOWN:
                                Message message_down = new Message();
                                message_down.what = LINKAPP_CURRENT_APP_INFO;
                                myHandler.sendMessage(message_down);
                                break;
                            case LINKAPP_INSTALL_VERSIONNEW:
                                Message message_no_new = new Message();
                                message_no_new.what = LINKAPP_CURRENT_APP_INFO;
                                myHandler.sendMessage(message_no_new);
                                break;
                            case LINKAPP_INTENT_PHONE_NO_CARTYPE:
                                Message message_not_down = new Message();
                                message_not_down.what = LINKAPP_CURRENT_APP_INFO;
                                myHandler.sendMessage(message_not_down);
                                break;
                        }
                        switch ((downloadFlag)) {
                            case LINKAPP_DOWNLOAD_NO:
                                Message message_downno = new Message();
                                message_downno.what = LINKAPP_DOWNLOAD_NO_INFO;
                                myHandler.sendMessage(message_downno);
                                break;
                            case LINKAPP_DOWNLOAD_YES:
                                Message message_downyes = new Message();
                                message_downyes.what = LINKAPP_DOWNLOAD_YES_INFO;
                                myHandler.sendMessage(message_downyes);
                                break;
                        }

                    }
                });
    }

    /**
     * Each call builds a new dialog titled from R.string.textcurrentdialog; confirming dismisses
     * it, and cancel does nothing.
     */
    private void showCurrentUpgradeDialog(Context currentView) {
        final CustomDialog customDialogdown = new CustomDialog(currentView);
        customDialogdown.setConfirmSingle();
        customDialogdown.setTitle(currentView.getResources().getString(R.string.textcurrentdialog));
        customDialogdown.setConfirmText(currentView.getResources().getString(R.string.btnsure));
        customDialogdown.setDialogOnClickListener(new CustomDialog.DialogClickListener() {

            @Override
            public void onConfirmClickListener() {
                customDialogdown.dismissDialog();
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialogdown.showCustomDialog();
    }

    /**
     * Follows the same pattern as showCurrentUpgradeDialog but with a fixed title asking the user
     * to bind a car type first, and it is reached only from a cl_control tap.
     */
    private void showNoBandCarTypeDialog(Context currentView) {
        final CustomDialog customDialogdown = new CustomDialog(currentView);
        customDialogdown.setConfirmSingle();
        customDialogdown.setTitle("请先绑定车型");
        customDialogdown.setConfirmText(currentView.getResources().getString(R.string.btnsure));
        customDialogdown.setDialogOnClickListener(new CustomDialog.DialogClickListener() {

            @Override
            public void onConfirmClickListener() {
                customDialogdown.dismissDialog();
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialogdown.showCustomDialog();
    }
}
