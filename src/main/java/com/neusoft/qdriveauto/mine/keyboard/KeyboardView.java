/*
 * Provides a phone-number and SMS-code login screen driven by an on-screen digit pad instead of
 * the system keyboard. Touching a field picks the target for the digit, backspace and clear keys,
 * and every edit re-runs setLoginBtState to enable or disable the get-code and login buttons.
 * Validated get-code and login presses are handed to an OnButtonsClickListener, which must be set
 * before either button is pressed. Results come back as messages on the public handler, which also
 * drives the 60-second resend countdown, shows toasts and moves to the next page on success.
 */
package com.neusoft.qdriveauto.mine.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.passwordlogin.PasswordLoginView;
import com.neusoft.qdriveauto.mine.personinfo.PersonInfoView;
import com.neusoft.qdriveauto.phone.Utils.NumUtils;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class KeyboardView extends BaseLayoutView implements View.OnClickListener {

    @ViewInject(R.id.tv_one)
    private TextView tv_one;
    @ViewInject(R.id.tv_two)
    private TextView tv_two;
    @ViewInject(R.id.tv_three)
    private TextView tv_three;
    @ViewInject(R.id.tv_four)
    private TextView tv_four;
    @ViewInject(R.id.tv_five)
    private TextView tv_five;
    @ViewInject(R.id.tv_six)
    private TextView tv_six;
    @ViewInject(R.id.tv_seven)
    private TextView tv_seven;
    @ViewInject(R.id.tv_eight)
    private TextView tv_eight;
    @ViewInject(R.id.tv_nine)
    private TextView tv_nine;
    @ViewInject(R.id.tv_zero)
    private TextView tv_zero;
    @ViewInject(R.id.tv_get_sms)
    public TextView tv_get_sms;
    @ViewInject(R.id.iv_delete_num)
    private ImageView iv_delete_num;
    @ViewInject(R.id.iv_delete_phone)
    private ImageView iv_delete_phone;
    @ViewInject(R.id.iv_delete_sms)
    private ImageView iv_delete_sms;
    @ViewInject(R.id.tv_phonenum)
    public EditText tv_phonenum;
    @ViewInject(R.id.tv_sms)
    public EditText tv_sms;
    @ViewInject(R.id.btn_login)
    public Button btn_login;
    @ViewInject(R.id.tv_login_password)
    public TextView tv_login_password;


    /**
     * Which field the digit pad edits: 0 phone, 1 SMS code, -1 none yet, in which case setNumber
     * ignores digits. Being static, its value is shared by all instances and carries over into a
     * newly created KeyboardView.
     */
    private static int input_type = -1;
    /**
     * Mirror of the phone field's text; setNumber appends to this and writes it back into the
     * field.
     */
    private String tv_input_phone_num = "";
    private String tv_input_sms = "";

    /**
     * Countdown tick code, kept apart from the result codes 1 to 5 that the same handler also
     * handles.
     */
    public final int MSG_COUNT_TIME = 100;

    /**
     * Length of the resend countdown in seconds; leftTime counts down from it and resetYZMState
     * restores it.
     */
    private final int WHOLE_TIME = 60;
    /**
     * Public so results can be posted from outside; this class itself only posts MSG_COUNT_TIME.
     */
    public Handler handler;
    private int leftTime = WHOLE_TIME;
    public CustomLoadingDialog customLoadingDialog;

    public KeyboardView(Context context, Bundle data) {
        super(context, data);
        initView(context);
    }

    public KeyboardView(Context context) {
        super(context);
        initView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before view injection, since the injected fields are looked up in
        // the inflated layout, and every later init step uses those fields.
        inflate(context, R.layout.layout_mine_login_keyboard, this);
        MyXUtils.initViewInject(this);
        customLoadingDialog = new CustomLoadingDialog(getViewContext());

        initListener();

        Log.e("hou", "initListener ==" + System.currentTimeMillis());
        initEditText();
        Log.e("hou", "initEditText ==" + System.currentTimeMillis());
        initHandler();
        Log.e("hou", "initHandler ==" + System.currentTimeMillis());
    }

    private void initEditText() {
        // Suppresses the system soft keyboard so the on-screen digit keys are the only input.
        tv_phonenum.setShowSoftInputOnFocus(false);
        tv_sms.setShowSoftInputOnFocus(false);
        tv_phonenum.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor.
                input_type = 0;
                return false;
            }
        });
        tv_sms.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                input_type = 1;
                return false;
            }
        });
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The first tick arrives right after a send succeeds and turns 60 into 59s; each
                // tick reschedules itself one second later until leftTime is 0, so the label runs
                // 59s down to 0s and the next tick, about 60 seconds after the first, calls
                // resetYZMState.
                if (msg.what == MSG_COUNT_TIME) {
                    if (leftTime > 0) {
                        leftTime--;
                        tv_get_sms.setText(leftTime + "s");
                        handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1000);
                    } else {
                        resetYZMState();
                    }
                } else if (msg.what == 1) {
                    customLoadingDialog.dismissCustomDialog();
                    tv_get_sms.requestFocus();

                    if (msg.arg1 == 0) {
                        String successMsg = msg.getData().getString("successMsg");
                        showToastShort(successMsg);
                    } else if (msg.arg1 == 1) {
                        showToastShort(getResources().getString(R.string.text_mine_login_sms_send_to_your_phone));
                    }

                    handler.sendEmptyMessage(MSG_COUNT_TIME);
                } else if (msg.what == 2) {
                    showToastShort(msg.getData().getString("errMsg"));
                    customLoadingDialog.dismissCustomDialog();
                    resetYZMState();
                } else if (msg.what == 3) {
                    customLoadingDialog.dismissDialog();
                    Log.e("hou", " keyboardview LoginConstant.LOGIN_SUCCESS");
                    showToastShort(getViewContext().getResources().getString(R.string.text_mine_login_success));
                    addViewToPage(6, new PersonInfoView(getViewContext()), true);
                } else if (msg.what == 4) {
                    customLoadingDialog.dismissDialog();
                    showToastShort(msg.getData().getString("loginErrMsg"));
                } else if (msg.what == 5) {
                    showToastShort(getString(R.string.text_mine_change_phone_success));
                    pageBack();
                }
                return false;
            }
        });
    }

    private void initListener() {
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_six.setOnClickListener(this);
        tv_seven.setOnClickListener(this);
        tv_eight.setOnClickListener(this);
        tv_nine.setOnClickListener(this);
        tv_zero.setOnClickListener(this);
    }

    /**
     * Checks run in the order phone present, phone format, code present, code format, network; the
     * first failure shows its toast and returns before the loading dialog appears.
     */
    @Event(value = {R.id.btn_login})
    private void loginBtnOnClick(Button btn_login) {
        Log.e("hou", "keyboard loginBtnOnClick");
        String phone_str = tv_phonenum.getText().toString();
        if (TextUtils.isEmpty(phone_str)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        if (!NumUtils.isTel(phone_str)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        String sms_str = tv_sms.getText().toString();
        if (TextUtils.isEmpty(sms_str)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_sms));
            return;
        }
        if (!NumUtils.isYZM(sms_str)) {
            showToastShort(getResources().getString(R.string.text_mine_login_please_input_sms_false));
            return;
        }
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showToastShort(getResources().getString(R.string.text_loading_fail));
            return;
        }
        // The dialog stays up until the handler receives result 3 or 4.
        customLoadingDialog.showCustomDialog();
        Log.e("hou","onButtonsClickListener=="+onButtonsClickListener);
        onButtonsClickListener.onClickLogin(phone_str, sms_str);
    }

    @Override
    public void onClick(View view) {
        // Maps each digit key to its digit; any other view is ignored.
        switch (view.getId()) {
            case R.id.tv_one:
                setNumber("1");
                break;
            case R.id.tv_two:
                setNumber("2");
                break;
            case R.id.tv_three:
                setNumber("3");
                break;
            case R.id.tv_four:
                setNumber("4");
                break;
            case R.id.tv_five:
                setNumber("5");
                break;
            case R.id.tv_six:
                setNumber("6");
                break;
            case R.id.tv_seven:
                setNumber("7");
                break;
            case R.id.tv_eight:
                setNumber("8");
                break;
            case R.id.tv_nine:
                setNumber("9");
                break;
            case R.id.tv_zero:
                setNumber("0");
                break;
        }
    }

    /**
     * Appends one digit to the buffer of the field chosen by input_type and writes it back, e.g.
     * phone buffer 138 plus 0 gives 1380 with the cursor at the end; the field's clear icon is
     * shown and button state recomputed.
     */
    public void setNumber(String num) {
        if (input_type == 0) {
            iv_delete_phone.setVisibility(VISIBLE);
            tv_input_phone_num = tv_input_phone_num + num;
            tv_phonenum.setText(tv_input_phone_num);
            tv_phonenum.setSelection(tv_phonenum.getText().toString().length());
            setLoginBtState();
        } else if (input_type == 1) {
            iv_delete_sms.setVisibility(VISIBLE);
            tv_input_sms = tv_input_sms + num;
            tv_sms.setText(tv_input_sms);
            tv_sms.setSelection(tv_sms.getText().toString().length());
            setLoginBtState();
        }
    }

    /**
     * Clears the phone field and its buffer and makes it the pad's target; does nothing when the
     * field is already empty.
     */
    @Event(value = {R.id.iv_delete_phone})
    private void deleteAllPhoneOnClick(ImageView iv_delete_phone) {
        if (tv_phonenum.getText().toString().length() > 0) {
            tv_phonenum.setText("");
            tv_input_phone_num = "";
            input_type = 0;
            iv_delete_phone.setVisibility(GONE);
            setLoginBtState();
        }
    }

    /**
     * Same as the phone clear, for the SMS code field and its buffer.
     */
    @Event(value = {R.id.iv_delete_sms})
    private void deleteAllSmsOnClick(ImageView iv_delete_sms) {
        if (tv_sms.getText().toString().length() > 0) {
            tv_sms.setText("");
            tv_input_sms = "";
            input_type = 1;
            iv_delete_sms.setVisibility(GONE);
            setLoginBtState();
        }
    }

    /**
     * Checks only phone and network, since no code is needed to request one.
     */
    @Event(value = {R.id.tv_get_sms})
    private void getSmsOnClick(TextView tv_get_sms) {
        String phone_str = tv_phonenum.getText().toString();
        if (TextUtils.isEmpty(phone_str)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        if (!NumUtils.isTel(phone_str)) {
            showToastShort(getResources().getString(R.string.text_mine_login_phone_form_false));
            return;
        }
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showToastShort(getResources().getString(R.string.text_loading_fail));
            return;
        }
        // Selected marks a running countdown and keeps setLoginBtState from re-enabling the
        // button; only resetYZMState, reached through handler result 2 or the end of the
        // countdown, clears it.
        tv_get_sms.setEnabled(false);
        tv_get_sms.setSelected(true);
        Log.e("hou","keyboard getSmsOnClick phone_str=="+phone_str);
        onButtonsClickListener.onClickGetSms(phone_str);
    }

    /**
     * Ends the countdown: selected must be cleared before setLoginBtState so the get-code button
     * can be re-enabled, and removing pending ticks stops a running countdown from continuing.
     */
    public void resetYZMState() {
        tv_get_sms.setSelected(false);
        setLoginBtState();
        leftTime = WHOLE_TIME;
        // Restores the button's original label in place of the seconds count.
        tv_get_sms.setText("获取验证码");
        handler.removeMessages(MSG_COUNT_TIME);
    }

    /**
     * Login starts disabled and is enabled only when the phone passes isTel and the code passes
     * isYZM. The get-code button is disabled for a missing or invalid phone and enabled for a
     * valid one unless a countdown is running; it is never disabled here while the phone is valid.
     */
    private void setLoginBtState() {
        btn_login.setEnabled(false);
        String phone_str = tv_phonenum.getText().toString();
        String sms_str = tv_sms.getText().toString();
        if (TextUtils.isEmpty(phone_str)) {
            tv_get_sms.setEnabled(false);
            return;
        }
        if (!NumUtils.isTel(phone_str)) {
            tv_get_sms.setEnabled(false);
            return;
        }
        if (!tv_get_sms.isSelected()) {
            tv_get_sms.setEnabled(true);
        }
        if (TextUtils.isEmpty(sms_str)) {
            return;
        }
        if (!NumUtils.isYZM(sms_str)) {
            return;
        }
        btn_login.setEnabled(true);
        btn_login.setTextColor(getViewContext().getResources().getColor(R.color.white));
    }

    /**
     * Backspace drops the last character of the target field, e.g. 138 becomes 13, and resyncs the
     * buffer from the field text; with an empty field or no target it only recomputes button
     * state.
     */
    @Event(value = {R.id.iv_delete_num})
    private void deleteNumOnClick(ImageView iv_delete_num) {
        if (input_type == 0) {
            if (tv_phonenum.getText().toString().length() > 0) {
                int num = tv_phonenum.getText().toString().length();
                tv_input_phone_num = tv_phonenum.getText().subSequence(0, num - 1).toString();
                tv_phonenum.setText(tv_input_phone_num);
                tv_phonenum.setSelection(tv_phonenum.getText().toString().length());
            }
        } else if (input_type == 1) {
            if (tv_sms.getText().toString().length() > 0) {
                int num = tv_sms.getText().toString().length();
                tv_input_sms = tv_sms.getText().subSequence(0, num - 1).toString();
                tv_sms.setText(tv_input_sms);
                tv_sms.setSelection(tv_sms.getText().toString().length());
            }
        }
        setLoginBtState();
    }

    @Event(value = {R.id.tv_login_password})
    private void loginPassword(TextView tv_login_password) {
        Log.e("hou","loginPassword");
        // Uses the same addViewToPage arguments as a successful login, but opens password login
        // instead.
        addViewToPage(6, new PasswordLoginView(getViewContext()), true);
    }

    /**
     * Receives already validated input: onClickGetSms after phone and network checks, onClickLogin
     * after phone, code and network checks.
     */
    public interface OnButtonsClickListener {
        void onClickGetSms(String phone);

        void onClickLogin(String phone, String sms);
    }

    private OnButtonsClickListener onButtonsClickListener;

    /**
     * Must be called before the get-code or login button is pressed, since both click handlers
     * call the listener without a null check.
     */
    public void setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
        Log.e("hou", "this.onButtonsClickListener==" + this.onButtonsClickListener);
    }
}
