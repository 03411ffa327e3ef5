/*
 * Runs the forgot-password screen: the user types a phone number, requests an SMS code, enters
 * that code and a new password, and submits. Clicks are bound to methods by xUtils @Event
 * annotations; each validates the inputs in order and then calls the presenter. Presenter results
 * come back through the contract callbacks, which post Messages to one Handler so that dialogs,
 * toasts, the countdown and navigation all run on the handler's thread. Reset runs in two steps:
 * checkSms, then resetPassword from onCheckSmsSuccess, then a RESET_SUCCESS message that leaves
 * this page for the password login view.
 */
package com.neusoft.qdriveauto.mine.findpassword;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.passwordlogin.PasswordLoginView;
import com.neusoft.qdriveauto.phone.Utils.NumUtils;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.netty.BaseBean;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FindPasswordView extends BaseLayoutView implements FindPasswordContract.View {

    /**
     * Used as Message.what for countdown ticks; it holds no time value, and it differs from the
     * other codes 1, 2 and RESET_SUCCESS so the handler can tell them apart.
     */
    private final int MSG_COUNT_TIME = 100; //发短信按钮时间
    private final int WHOLE_TIME = 60;//默认60秒
    private final int RESET_SUCCESS = 3;//找回密码成功

    private CustomLoadingDialog customLoadingDialog;
    private Handler handler;
    /**
     * Seconds still shown on the SMS button; counts down from WHOLE_TIME and is set back to
     * WHOLE_TIME only in resetYZMState.
     */
    private int leftTime = WHOLE_TIME;//剩余时间
    private FindPasswordContract.Presenter presenter;// Presenter

    //页面控件对应的布局文件
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.et_find_password_phone)
    private EditText et_find_password_phone;
    @ViewInject(R.id.et_find_password_sms)
    private EditText et_find_password_sms;
    @ViewInject(R.id.et_find_password_reset)
    private EditText et_find_password_reset;
    @ViewInject(R.id.btn_forget_password_reset)
    private Button btn_forget_password_reset;
    @ViewInject(R.id.tv_find_password_get_sms)
    private TextView tv_find_password_get_sms;
    @ViewInject(R.id.iv_find_password_delete_phone)
    private ImageView iv_find_password_delete_phone;
    @ViewInject(R.id.iv_find_password_delete_sms)
    private ImageView iv_find_password_delete_sms;
    @ViewInject(R.id.iv_find_password_delete_reset)
    private ImageView iv_find_password_delete_reset;


    public FindPasswordView(Context context) {
        super(context);
        initView(context);
    }

    public FindPasswordView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public FindPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FindPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 接收presenter构造
     */
    @Override
    public void setPresenter(FindPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 承载页面view构造，方便自身调用
     *
     * @param context 内容
     */
    private void initView(Context context) {
        // The layout must be inflated before MyXUtils.initViewInject, which fills the @ViewInject
        // fields from these views; ctv_title and the edit texts are used just after that.
        inflate(context, R.layout.layout_mine_forget_password, this);
        //初始化presenter后initView,调用自身presenter中方法~
        new FindPasswordPresenter(this);
        MyXUtils.initViewInject(this);

        ctv_title.setTitle(getResources().getString(R.string.text_mine_find_password));

        initEditText();
        customLoadingDialog = new CustomLoadingDialog(context);

        // The Handler is tied to the looper of the thread running initView, so presenter callbacks
        // from any thread reach the widgets on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                //点击发短信
                if (message.what == MSG_COUNT_TIME) {
                    // Countdown trace: the first tick turns 60 into 59 and shows "59s"; each later
                    // tick, one second apart, lowers it by one until "0s" is shown; the tick after
                    // that finds 0 and resets the button.
                    if (leftTime > 0) {
                        leftTime--;
                        tv_find_password_get_sms.setText(leftTime + "s");

                        handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1000);
                    } else {
                        resetYZMState();
                    }

                } else if (message.what == 1) {//调用发短信接口回调
                    customLoadingDialog.dismissCustomDialog();
                    //恢复焦点
                    tv_find_password_get_sms.requestFocus();

                    // arg1 0 carries the server message in the "successMsg" bundle key; arg1 1
                    // shows the fixed resource text instead.
                    if (message.arg1 == 0) {//验证码发送成功提示
                        Bundle bundle = message.getData();
                        String msg_err = bundle.getString("successMsg");
                        showToastShort(msg_err);
                    } else if (message.arg1 == 1) {
                        showToastShort(getResources().getString(R.string.text_mine_login_sms_send_to_your_phone));
                    }

                    handler.sendEmptyMessage(MSG_COUNT_TIME);
                } else if (message.what == 2) {//接口返回错误消息提示
                    Bundle bundle = message.getData();
                    String msg_err = bundle.getString("errMsg");
                    showToastShort(msg_err);
                    customLoadingDialog.dismissCustomDialog();
                    resetYZMState();
                } else if (message.what == RESET_SUCCESS) {//密码重置成功
                    // The current page is popped before the login view is added, so this page is
                    // left and the login view is added after it.
                    pageBack();
                    addViewToPage(6, new PasswordLoginView(getViewContext()), false);
                }

                return false;
            }
        });
    }

    /**
     * 重置发短信时间和状态
     */
    public void resetYZMState(){
        tv_find_password_get_sms.setSelected(false);
        tv_find_password_get_sms.setEnabled(true);
        leftTime = WHOLE_TIME;
        tv_find_password_get_sms.setText("获取验证码");
        handler.removeMessages(MSG_COUNT_TIME);
    }

    /**
     * 初始化输入框，添加监听
     */
    private void initEditText() {
        // The clear icon for phone and for SMS follows text length, so it hides itself when the
        // field becomes empty by any means.
        et_find_password_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除按钮控制
                if (s.length() > 0) {
                    iv_find_password_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_find_password_delete_phone.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_find_password_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除按钮控制
                if (s.length() > 0) {
                    iv_find_password_delete_sms.setVisibility(View.VISIBLE);
                } else {
                    iv_find_password_delete_sms.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The eye icon for the new password follows focus, not content, and so shows even when the
        // field is empty.
        et_find_password_reset.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_find_password_delete_reset.setVisibility(View.VISIBLE);
                } else {
                    iv_find_password_delete_reset.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断确定按钮的状态
     */
    private void setLoginBtState() {
        String phone = et_find_password_phone.getText().toString();
        String sms = et_find_password_sms.getText().toString();
        String reset = et_find_password_reset.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_phone));
            return;
        }
        if (!NumUtils.isTel(phone)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        if (TextUtils.isEmpty(sms)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_sms));
            return;
        }
        if (!NumUtils.isYZM(sms)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_sms_false));
            return;
        }
        if (TextUtils.isEmpty(reset)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_new_password));
            return;
        }
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showToastShort(getResources().getString(R.string.text_loading_fail));
        }
    }

    //---------------------页面点击控制-------------------//

    @Event(value = R.id.iv_find_password_delete_phone)
    private void deletePhoneOnClick(ImageView ib) {
        // The clear icon is hidden here as well; the TextWatcher for this field would also hide it
        // once the text is empty.
        if (et_find_password_phone.getText().toString().length() > 0) {
            et_find_password_phone.setText("");
            ib.setVisibility(View.GONE);
        }
    }

    @Event(value = R.id.iv_find_password_delete_sms)
    private void deleteSmsOnClick(ImageView ib) {
        if (et_find_password_sms.getText().toString().length() > 0) {
            et_find_password_sms.setText("");
            ib.setVisibility(View.GONE);
        }
    }

    //可见性判断开关
    private boolean isShow = true;

    @Event(value = R.id.iv_find_password_delete_reset)
    private void deleteResetOnClick(ImageView ib) {
        if (isShow) {
            //隐藏密码
            et_find_password_reset.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //切换标志
            isShow = false;
            //按钮样式切换
            ib.setImageResource(R.mipmap.mine_btn_eye_p);
        } else {
            //显示密码
            et_find_password_reset.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //切换标志
            isShow = true;
            //按钮样式切换
            ib.setImageResource(R.mipmap.mine_btn_eye_n);
        }
        //重新定位光标位置
        et_find_password_reset.setSelection(et_find_password_reset.getText().length());

    }

    @Event(value = R.id.tv_find_password_get_sms)
    private void getSmsOnClick(TextView tv) {
        String phone = et_find_password_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_phone));
            return;
        }
        if (!NumUtils.isTel(phone)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        // When there is no network the toast is shown and the button stays enabled, so the user
        // can tap again.
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showToastShort(getResources().getString(R.string.text_loading_fail));
        } else {
            //计时期间禁止重复点击
            tv.setEnabled(false);
            tv.setSelected(true);
            customLoadingDialog.showCustomDialog();
            presenter.getSms(getViewContext(), phone);
        }
    }

    @Event(value = R.id.btn_forget_password_reset)
    private void btnResetPassword(Button bt) {

        String phone = et_find_password_phone.getText().toString();
        String sms = et_find_password_sms.getText().toString();
        String reset = et_find_password_reset.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_phone));
            return;
        }
        if (!NumUtils.isTel(phone)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        if (TextUtils.isEmpty(sms)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_sms));
            return;
        }
        if (!NumUtils.isYZM(sms)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_sms_false));
            return;
        }
        if (TextUtils.isEmpty(reset)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_new_password));
            return;
        }
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showToastShort(getResources().getString(R.string.text_loading_fail));
        } else {
            // Only the code check is sent here; the reset call waits for onCheckSmsSuccess.
            presenter.checkSms(sms, phone);
        }

    }

    //--------------------------接口回调处理---------------------//
    @Override
    public void onGetSmsSuccess(BaseBean baseBean) {
        Message message = new Message();
        message.what = 1;//页面msg
        // errcode 1 selects the fixed resource text, and any other code shows baseBean's errmsg.
        // Both still count as a successful send and start the countdown.
        if (baseBean.getErrcode() == 1) { //恢复发短信按钮正确提示
            message.arg1 = 1;
        } else {
            message.arg1 = 0;//弹baseBean提示
            Bundle bundle = new Bundle();
            bundle.putString("successMsg", baseBean.getErrmsg());
            message.setData(bundle);
        }

        handler.sendMessage(message);
    }

    @Override
    public void onGetSmsFailure(int errCode, String errmsg) {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg", errmsg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onCheckSmsSuccess() {
        // Called straight on the callback's thread, not through the handler. It reads the phone
        // and password fields at this moment, so edits made after the submit click are what get
        // sent.
        presenter.resetPassword(
                et_find_password_phone.getText().toString(),
                et_find_password_reset.getText().toString());
    }

    @Override
    public void onCheckSmsFailure(int errCode, String errmsg) {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg", errmsg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onResetSuccess() {
        Message message = new Message();
        message.what = RESET_SUCCESS;
        handler.sendMessage(message);

    }

    @Override
    public void onResetFailure(int errCode, String errmsg) {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg", errmsg);
        message.setData(bundle);
        handler.sendMessage(message);
    }


}
