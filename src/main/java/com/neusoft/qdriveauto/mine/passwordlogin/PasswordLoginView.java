/*
 * Builds the password-login screen and carries login results back through the event bus. Each
 * constructor registers with EventBus, inflates the layout, links a PasswordLoginPresenter,
 * injects views and wires the field listeners; viewDestroy unregisters. Edits to either field
 * re-evaluate whether the login button is enabled, and the eye icon toggles password masking.
 * Pressing login shows a loading dialog and sends the credentials through QDNettyUtils. The result
 * arrives as a LoginEventBean on the main thread, which closes the dialog and either toasts the
 * error or returns to MineView.
 */
package com.neusoft.qdriveauto.mine.passwordlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdriveauto.mine.findpassword.FindPasswordView;
import com.neusoft.qdriveauto.phone.Utils.NumUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.eventbusbean.LoginEventBean;
import com.neusoft.qdsdk.utils.QDNettyUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 密码登录界面
 */
public class PasswordLoginView extends BaseLayoutView implements PasswordLoginContract.View {
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.et_password_login_phone)
    private EditText et_password_login_phone;
    @ViewInject(R.id.et_password_login_password)
    private EditText et_password_login_password;

    @ViewInject(R.id.tv_forget_password)
    private TextView tv_forget_password;

    @ViewInject(R.id.btn_password_login)
    private Button btn_password_login;

    @ViewInject(R.id.iv_password)
    private ImageView iv_password;

    private CustomLoadingDialog customLoadingDialog;

    private PasswordLoginContract.Presenter presenter;


    /**
     * True while the password is shown in plain text; it starts false to match the masking set in
     * initView.
     */
    private boolean isShow = false;
    @Override
    public void setPresenter(PasswordLoginContract.Presenter presenter) {
         this.presenter = presenter;
    }

    public PasswordLoginView(Context viewContext) {
        super(viewContext);
        initView(viewContext);
    }

    public PasswordLoginView(Context viewContext, Bundle bundle) {
        super(viewContext, bundle);
        initView(viewContext);
    }

    public PasswordLoginView(Context viewContext, AttributeSet attrs) {
        super(viewContext, attrs);
        initView(viewContext);
    }

    public PasswordLoginView(Context viewContext, AttributeSet attrs, int defStyleAttr) {
        super(viewContext, attrs, defStyleAttr);
        initView(viewContext);
    }

    private void initView(Context viewContext) {
        // Must be balanced by viewDestroy, which unregisters; until then this view receives every
        // LoginEventBean posted on the default bus.
        EventBus.getDefault().register(this);
        inflate(viewContext, R.layout.layout_mine_passwordlogin,this);
        new PasswordLoginPresenter(this);

        // Injection has to follow inflate and precede the title call and initEditText, both of
        // which dereference injected fields.
        MyXUtils.initViewInject(this);
        ctv_title.setTitle(getResources().getString(R.string.text_mine_password_login));

        initEditText();
        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        // Masking is set explicitly so the field starts hidden whatever the layout declares, in
        // step with isShow being false.
        et_password_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }


    private void initEditText() {
        // Both text watchers act in onTextChanged, so the button state follows every edit,
        // including deletions.
        et_password_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setLoginBtState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The eye icon is visible only while the password field has focus, so masking can be
        // toggled only while typing there.
        et_password_login_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_password.setVisibility(VISIBLE);
                } else {
                    iv_password.setVisibility(GONE);
                }
            }
        });

        et_password_login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setLoginBtState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Starts disabled and returns early on each failed check, so only a phone value accepted by
     * NumUtils together with a non-empty password re-enables it; for example, clearing the
     * password leaves the button disabled.
     */
    private void setLoginBtState() {
        btn_password_login.setEnabled(false);
        String etPhoneString = et_password_login_phone.getText().toString();
        String etPasswordString = et_password_login_password.getText().toString();

        if (!NumUtils.checkNumberAndAccountWithRegex(etPhoneString)) {
            return;
        }
        if (TextUtils.isEmpty(etPasswordString)) {
            return;
        }

        btn_password_login.setEnabled(true);
        // White text is applied only on the enabling path.
        btn_password_login.setTextColor(getResources().getColor(R.color.white));
    }

    private boolean checkNumberAndAccountWithRegex(String inputStr) {
        String patternStr = String.valueOf(inputStr);
        boolean isPhoneNumber = Pattern.matches("^1[\\d]{10}", patternStr);
        boolean isAccount = Pattern.matches("^[\\d]*", patternStr);
        return isPhoneNumber || isAccount;
    }


    @Event(R.id.iv_password)
    private void onClickImage(ImageView ivPassword) {
        // A true isShow means plain text, so the tap masks again and shows mine_btn_eye_p;
        // otherwise it unmasks and shows mine_btn_eye_n.
        if (isShow) {
            et_password_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShow = false;
            ivPassword.setImageResource(R.mipmap.mine_btn_eye_p);
        } else {
            et_password_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShow = true;
            ivPassword.setImageResource(R.mipmap.mine_btn_eye_n);
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        et_password_login_password.setSelection(et_password_login_password.getText().length());
    }

    @Event(R.id.btn_password_login)
    private void onClickBtn(Button btnPasswordLogin) {
        // The dialog stays up until passwordLoginState handles a FAILURE or SUCCESS event.
        customLoadingDialog.showCustomDialog();
        // Credentials are sent as typed, without trimming; the outcome is handled by the event-bus
        // subscriber below, not through this call.
        QDNettyUtils.Login.login(et_password_login_phone.getText().toString(),et_password_login_password.getText().toString());
    }

    @Event(R.id.tv_forget_password)
    private void onClickForgetPassword(TextView tv_forget_password) {
        addViewToPage(6,new FindPasswordView(getViewContext()),true);
    }

    /**
     * 登录状态
     * @param loginEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void passwordLoginState(LoginEventBean loginEventBean){
        // Runs on the main thread, so UI calls are allowed here. Both handled codes dismiss the
        // loading dialog, and any other code leaves it showing. On success the view toasts and
        // calls pageBack with MineView.class.
        switch(loginEventBean.getCode()){
            case FAILURE:
                customLoadingDialog.dismissDialog();
                showToastShort(loginEventBean.getMessage());
                break;
            case SUCCESS:
                customLoadingDialog.dismissDialog();
                Log.e("dbg","passwordLoginState SUCCESS");
                showToastShort(getString(R.string.text_mine_login_success));
                pageBack(MineView.class);
                break;
        }
    }
    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // Unregistering stops later login events from reaching this view once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
