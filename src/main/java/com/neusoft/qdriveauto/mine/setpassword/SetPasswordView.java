/*
 * A screen for setting a first password or changing an existing one. initView inflates the layout
 * and creates the presenter, which registers itself through setPresenter. It then injects the
 * annotated views and chooses the title, and whether the original-password row is shown, based on
 * whether the stored user password is empty. The confirm button checks the input and then calls
 * one of the presenter's edit overloads. The results come back through onEditSuccess and
 * onEditFailure, which post messages to a Handler, so navigation and toasts run on that Handler's
 * thread. Each eye icon switches its field between masked and plain text.
 */
package com.neusoft.qdriveauto.mine.setpassword;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.utils.MD5Generator;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SetPasswordView extends BaseLayoutView implements SetPasswordContract.View {
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.cl_setpassword_original)
    private ConstraintLayout cl_setpassword_original;
    @ViewInject(R.id.et_setpassword_original)
    private EditText et_setpassword_original;
    @ViewInject(R.id.et_setpassword_now)
    private EditText et_setpassword_now;
    @ViewInject(R.id.et_setpassword_confirm)
    private EditText et_setpassword_confirm;
    @ViewInject(R.id.btn_setpassword_confirm)
    private Button btn_setpassword_confirm;
    @ViewInject(R.id.iv_original)
    private ImageView iv_original;//眼睛图标
    @ViewInject(R.id.iv_now)
    private ImageView iv_now;
    @ViewInject(R.id.iv_confirm)
    private ImageView iv_confirm;

    /**
     * These flags record whether each field currently shows plain text. All of them start false,
     * matching the masking applied at the end of initView.
     */
    private boolean isShow_original = false;
    private boolean isShow_now = false;
    private boolean isShow_confirm = false;
    private static final int SETPASSWORD_SUCCESS = 0;
    private static final int SETPASSWORD_FAILURE = 1;
    private SetPasswordContract.Presenter presenter;
    private Handler handler;
    public SetPasswordView(Context context) {
        super(context);
        initView(context);
    }
    public SetPasswordView(Context context, Bundle params) {
        super(context, params);
        initView(context);
    }
    public SetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public SetPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    @Override
    public void setPresenter(SetPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }
    private void initView(Context context){
        // The layout must be inflated before the @ViewInject fields are filled, and those fields
        // are used straight after.
        inflate(context, R.layout.layout_mine_setpassword, this);
        // The presenter is not stored here; its constructor calls setPresenter(this).
        new SetPasswordPresenter(this);
        MyXUtils.initViewInject(this);
        // An empty stored password means first-time mode, which hides the original-password row.
        if (StringUtils.isEmpty(UserUtils.getInstance().getUserInfo().getPassword())) {//第一次设置密码
            ctv_title.setTitle(getResources().getString(R.string.text_mine_setpassword));
            cl_setpassword_original.setVisibility(View.GONE);
        }else {//修改密码
            ctv_title.setTitle(getResources().getString(R.string.text_mine_setpassword_change));
            cl_setpassword_original.setVisibility(View.VISIBLE);
        }
        // The Handler is bound to the Looper of the thread that runs initView.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SETPASSWORD_SUCCESS:
                        pageBack();
                        break;
                    case SETPASSWORD_FAILURE:
                        // The key "failure" must match the one that onEditFailure puts in the
                        // bundle.
                        String failure = msg.getData().getString("failure");
                        showToastShort(failure);
                        break;
                }
                // Returning false lets Handler.handleMessage run as well; the base Handler's
                // handleMessage does nothing.
                return false;
            }
        });
        // Each eye icon is visible only while its own field has focus.
        et_setpassword_original.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_original.setVisibility(View.VISIBLE);
                }else {
                    iv_original.setVisibility(View.GONE);
                }
            }
        });
        et_setpassword_now.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_now.setVisibility(View.VISIBLE);
                }else {
                    iv_now.setVisibility(View.GONE);
                }
            }
        });
        et_setpassword_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_confirm.setVisibility(View.VISIBLE);
                }else {
                    iv_confirm.setVisibility(View.GONE);
                }
            }
        });
        et_setpassword_original.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_setpassword_now.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_setpassword_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Switching between password and plain transformation flips the flag and swaps the icon:
     * mine_btn_eye_p while masked, mine_btn_eye_n while plain.
     */
    @Event({R.id.iv_original})
    private void originalOnClick(ImageView iv_original){
        if(isShow_original){//显示密码，点击图片后隐藏密码
            et_setpassword_original.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShow_original = false;
            iv_original.setImageResource(R.mipmap.mine_btn_eye_p);
        }else {//隐藏密码，点击图片后显示密码
            et_setpassword_original.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShow_original = true;
            iv_original.setImageResource(R.mipmap.mine_btn_eye_n);
        }
        // After the switch, the cursor is put back at the end of the text.
        et_setpassword_original.setSelection(et_setpassword_original.getText().length());
    }
    /**
     * The same toggle as for the original field, applied to the new-password field.
     */
    @Event({R.id.iv_now})
    private void nowOnClick(ImageView iv_now){
        if(isShow_now){//显示密码，点击图片后隐藏密码
            et_setpassword_now.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShow_now = false;
            iv_now.setImageResource(R.mipmap.mine_btn_eye_p);
        }else {//隐藏密码，点击图片后显示密码
            et_setpassword_now.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShow_now = true;
            iv_now.setImageResource(R.mipmap.mine_btn_eye_n);
        }
        et_setpassword_now.setSelection(et_setpassword_now.getText().length());
    }
    /**
     * The same toggle again, for the confirm field.
     */
    @Event({R.id.iv_confirm})
    private void confirmOnClick(ImageView iv_confirm){
        if(isShow_confirm){//显示密码，点击图片后隐藏密码
            et_setpassword_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShow_confirm = false;
            iv_confirm.setImageResource(R.mipmap.mine_btn_eye_p);
        }else {//隐藏密码，点击图片后显示密码
            et_setpassword_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShow_confirm = true;
            iv_confirm.setImageResource(R.mipmap.mine_btn_eye_n);
        }
        et_setpassword_confirm.setSelection(et_setpassword_confirm.getText().length());
    }

    @Event({R.id.btn_setpassword_confirm})
    private void btnOnClick(Button btn_setpassword_confirm){
        String now = et_setpassword_now.getText().toString();
        String confirm = et_setpassword_confirm.getText().toString();
        if(TextUtils.isEmpty(now)){
            showToastShort(getString(R.string.text_mine_setpassword_please_input_new));
            return;
        }
        if(!isPassWord(now)){
            showToastShort(getString(R.string.text_mine_setpassword_password_standard));
            return;
        }
        if(!now.equals(confirm)){
            showToastShort(getString(R.string.text_mine_setpassword_password_different));
            return;
        }
        // This reads the public password field, where initView used getPassword(); both treat
        // empty as first-time mode.
        if (TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().password)) {//第一次设置密码
            // The first-time path sends the MD5 hash of the new password.
            presenter.edit(MD5Generator.getMD5EncryptedString(now));
        } else {
            // The change path requires a non-empty original that differs from the new password,
            // then passes both strings as typed.
            String original = et_setpassword_original.getText().toString();
            if(TextUtils.isEmpty(original)){
                showToastShort(getString(R.string.text_mine_setpassword_please_input_original));
                return;
            }
            if (original.equals(now)) {
                showToastShort(getString(R.string.text_mine_setpassword_password_same));
                return;
            } else {
                presenter.edit(original, now);
            }
        }
    }

    /*判断密码是否符合格式规范
    * 密码为6-20位字母、数字或特殊字符
    * */
    private boolean isPassWord(String passWord) {
        // Accepts 6 to 20 characters drawn only from ASCII letters, digits and . @ ! # $ % ^ & * (
        // ). For example "Pass.123" passes, while "pass_word1" fails on the underscore and spaces
        // or non-ASCII letters also fail.
        String pattern = "^([a-z0-9A-Z\\.\\@\\!\\#\\$\\%\\^\\&\\*\\(\\)]){6,20}$";
        return match(pattern, passWord);
    }

    //正则表达式
    private boolean match(String pattern, String dataStr) {
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(dataStr);
        return m.matches();
    }
    @Override
    public void onEditSuccess() {
        // Posting to the handler moves pageBack onto the handler's thread, whatever thread the
        // callback arrives on.
        Message message = new Message();
        message.what = SETPASSWORD_SUCCESS;
        handler.sendMessage(message);
    }

    @Override
    public void onEditFailure(int errorId, String failure) {
        Message message = new Message();
        message.what = SETPASSWORD_FAILURE;
        Bundle bundle = new Bundle();
        bundle.putString("failure",failure);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
