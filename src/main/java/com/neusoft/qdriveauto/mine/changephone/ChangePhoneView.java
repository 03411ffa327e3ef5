/*
 * Screen for changing the phone number of a signed-in account, or for binding a phone when no user
 * is signed in, built around a numeric keypad widget. Keypad clicks arrive through the button
 * listener and go to the presenter. The presenter's results come back through the contract
 * callbacks, and most of these are turned into Message codes sent to the keypad's handler. Login
 * completion arrives separately as an EventBus event. Each constructor registers with EventBus in
 * initView, and viewDestroy undoes that registration.
 */
package com.neusoft.qdriveauto.mine.changephone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.keyboard.KeyboardView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.eventbusbean.LoginEventBean;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class ChangePhoneView extends BaseLayoutView implements ChangePhoneContract.View, KeyboardView.OnButtonsClickListener {
    @ViewInject(value = R.id.cl_change_phone_keyboard)
    private KeyboardView cl_change_phone_keyboard;

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;

    private ChangePhoneContract.Presenter mPresenter;
    /**
     * -1 selects the replace-phone flow in onClickLogin; any other value selects bendedLogin. Only
     * the Bundle constructor changes it.
     */
    private int loginType = -1;
    /**
     * Request parameters for checkCanBind. The Bundle constructor replaces this map with the
     * parsed "loginData" JSON, and onClickGetSms adds "phoneNumber".
     */
    private Map<String, Object> data_map = new HashMap<>();

    public ChangePhoneView(Context context) {
        super(context);
        initView(context);
    }

    public ChangePhoneView(Context context, Bundle bundle) {
        super(context, bundle);
        // Bundle.getInt returns 0 when the key is absent, so a view built this way uses
        // bendedLogin unless the bundle stores -1.
        loginType = bundle.getInt("loginType");
        Log.e("hou", "loginType==" + loginType);

        // Gson parses into an untyped HashMap, so any numbers in the JSON come back as Double
        // values.
        data_map = new Gson().fromJson(bundle.getString("loginData"), HashMap.class);
        Log.e("hou", "data_map==" + data_map);
        initView(context);
    }

    public ChangePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChangePhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void setPresenter(ChangePhoneContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Order matters here. The layout must be inflated before MyXUtils injects the annotated
     * fields, and the keypad field must be injected before the listener is set on it. Creating the
     * presenter calls setPresenter, so mPresenter is set from this point on.
     */
    private void initView(Context context) {
        EventBus.getDefault().register(this);
        inflate(context, R.layout.layout_mine_changephone, this);
        new ChangePhonePresenter(ChangePhoneView.this);
        MyXUtils.initViewInject(this);
        cl_change_phone_keyboard.setOnButtonsClickListener(this);

        // Signed in with a phone number gives the change-phone title and button text. Signed in
        // with an empty number keeps the layout's own texts. Not signed in gives the bind-phone
        // texts.
        if (UserUtils.getInstance().getUserInfo() != null) {
            Log.e("hou", "UserUtils.getInstance().getUserInfo()==" + UserUtils.getInstance().getUserInfo());

            if (!StringUtils.isEmpty(UserUtils.getInstance().getUserInfo().getPhoneNumber())) {
                ctv_title.setTitle(getString(R.string.text_mine_change_phone));
                cl_change_phone_keyboard.btn_login.setText(getString(R.string.text_mine_change));
            }
        } else {
            ctv_title.setTitle(getString(R.string.text_mine_change_bend_phone));
            cl_change_phone_keyboard.btn_login.setText(getString(R.string.text_mine_change_bend));
        }

        changeView();

    }

    /**
     * Only an SMS code is typed on this screen, so the keypad's password field is hidden.
     */
    private void changeView() {
        cl_change_phone_keyboard.tv_login_password.setVisibility(View.GONE);
    }

    @Override
    public void onClickGetSms(final String phoneNum) {
        Log.e("hou", "cl_change_phone_keyboard onClickGetSms phoneNum==" + phoneNum);
        if (UserUtils.getInstance().getUserInfo() != null) {
            mPresenter.getSms(phoneNum);
        } else {
            data_map.put("phoneNumber", phoneNum);
            Log.e("hou", "onClickGetSms data_map ==" + new Gson().toJson(data_map));
            mPresenter.checkCanBind(data_map);
        }
        cl_change_phone_keyboard.customLoadingDialog.showCustomDialog();

    }

    @Override
    public void onClickLogin(final String phoneNum, String passWord) {
        if (loginType == -1) {
            mPresenter.replacePhone(phoneNum, passWord);
        } else {
            mPresenter.bendedLogin(phoneNum, passWord);
        }
    }

    @Override
    public void onGetSmsSuccess(BaseBean bean) {
        Message msg = new Message();
        msg.what = 1;
        Log.e("hou", "onGetSmsSuccess bean.getErrmsg()== " + bean.getErrmsg());
        if (bean.getErrcode() == 1) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
            Bundle bundle = new Bundle();
            bundle.putString("successMsg", bean.getErrmsg());
            msg.setData(bundle);
        }

        cl_change_phone_keyboard.handler.sendMessage(msg);
    }

    @Override
    public void onGetSmsFailure(int errorCode, String errorMessage) {
        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg", errorMessage);
        msg.setData(bundle);
        cl_change_phone_keyboard.handler.sendMessage(msg);
    }

    /**
     * Delivered on the main thread whenever a LoginEventBean is posted. It sends what 3 and closes
     * the loading dialog, and it is the only login-success signal this view handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePhoneLoginState(LoginEventBean loginEventBean) {
        Log.e("hou", "ChangePhoneView loginState");
        Message message = new Message();
        message.what = 3;
        cl_change_phone_keyboard.handler.sendMessage(message);
        cl_change_phone_keyboard.customLoadingDialog.dismissCustomDialog();
    }

    @Override
    public void onLoginFailure(String errorMessage) {
        Message message = new Message();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("loginErrMsg", errorMessage);
        message.setData(bundle);
        cl_change_phone_keyboard.handler.sendMessage(message);
    }

    @Override
    public void onCheckCanBendFailure(String errorMessage) {
        showToastShort(errorMessage);
        cl_change_phone_keyboard.customLoadingDialog.dismissCustomDialog();
        cl_change_phone_keyboard.resetYZMState();
    }

    @Override
    public void onCheckCanBendSuccess(BaseBean bean) {
        Log.e("hou", "onCheckCanBendSuccess");
        if (bean.getErrcode() == 1) {
            showToastShort(getViewContext().getString(R.string.text_mine_login_sms_send_to_your_phone));
        } else if (bean.getErrcode() == -1) {
            showToastShort(bean.getErrmsg());
        }

        cl_change_phone_keyboard.customLoadingDialog.dismissCustomDialog();
        cl_change_phone_keyboard.tv_get_sms.setEnabled(false);
        cl_change_phone_keyboard.tv_get_sms.setSelected(true);
        // starts the SMS resend countdown
        cl_change_phone_keyboard.handler.sendEmptyMessage(100);
    }

    @Override
    public void onChangeSuccess() {
        Message message = new Message();
        message.what = 5;
        cl_change_phone_keyboard.handler.sendMessage(message);
    }

    @Override
    public void onChangeFailure(int errorCode, String errorMessage) {
        Message message = new Message();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("loginErrMsg", errorMessage);
        message.setData(bundle);
        Log.e("hou", "s==" + errorMessage);
        cl_change_phone_keyboard.handler.sendMessage(message);
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        EventBus.getDefault().unregister(this);
    }
}
