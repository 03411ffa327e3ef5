/*
 * Runs the login screen, which offers SMS-code login through an embedded keyboard and third-party
 * login through WeChat, Weibo and QQ. Each third-party path shows a loading dialog, gets an access
 * token from that platform's SDK, has the presenter fetch the user's profile, fills a per-platform
 * map and passes it to QDNettyUtils.Login.otherLogin. Login results come back as EventBus events:
 * LoginEventBean ends an SMS login and returns to MineView, while OtherLoginBean either reports an
 * error or, for code 2, opens ChangePhoneView. Presenter callbacks for SMS requests are passed to
 * the keyboard's handler as Messages. The view registers with EventBus when built and unregisters
 * in viewDestroy.
 */
package com.neusoft.qdriveauto.mine.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdriveauto.mine.changephone.ChangePhoneView;
import com.neusoft.qdriveauto.mine.keyboard.KeyboardView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.bean.eventbusbean.LoginEventBean;
import com.neusoft.qdsdk.bean.eventbusbean.OtherLoginBean;
import com.neusoft.qdsdk.common.CommonEnum;
import com.neusoft.qdsdk.log.NetLog;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the LoginContract view, takes activity results from MainActivity so the QQ and Weibo
 * SDKs can finish authorisation, and handles the keyboard's login and get-code buttons.
 */
public class LoginView extends BaseLayoutView implements LoginContract.View, MainActivity.OnActivityResultReturn,
        KeyboardView.OnButtonsClickListener {
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.tv_login_wechat)
    private TextView tv_login_wechat;
    @ViewInject(R.id.tv_login_weibo)
    private TextView tv_login_weibo;
    @ViewInject(R.id.tv_login_qq)
    private TextView tv_login_qq;
    @ViewInject(R.id.cl_keyboard)
    private KeyboardView cl_keyboard;
    /**
     * Set only through setPresenter; initView builds a LoginPresenter with this view but keeps no
     * reference to it, so this stays null unless that presenter calls setPresenter.
     */
    private LoginContract.Presenter mPresenter;


    private static final String TAG = "LoginView";
    /**
     * Type codes stored in loginType just before each otherLogin call, and later passed to
     * ChangePhoneView under the "loginType" key.
     */
    private static final int WECHAT_LOGIN = 1;
    private static final int QQ_LOGIN = 2;
    private static final int WEIBO_LOGIN = 3;

    /**
     * WeChat access token and openid, taken from the openid response and then passed to the
     * user-info request; openId is also overwritten by the QQ path and read back in
     * onGetQQUserInfoSuccess.
     */
    private String token = "";
    private String openId = "";
    /**
     * Filled piece by piece across asynchronous callbacks and never cleared, so a retry overwrites
     * entries key by key and keeps any entry the new attempt does not set.
     */
    private Map<String, Object> wx_data = new HashMap<>();
    private Map<String, Object> wb_data = new HashMap<>();
    private Map<String, Object> qq_data = new HashMap<>();

    private SsoHandler mSsoHandler;

    private CustomLoadingDialog customLoadingDialog;

    /**
     * Static, so it is shared by every LoginView instance and keeps its value when the view is
     * rebuilt; it stays -1 until a third-party path reaches otherLogin.
     */
    private static int loginType = -1;

    public LoginView(Context context) {
        super(context);
        Log.e(TAG, "LoginView(Context context)");
        initView(context);
    }

    public LoginView(Context context, Bundle bundle) {
        super(context, bundle);
        Log.e(TAG, " LoginView(Context context, Bundle bParam) ");
        initView(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e(TAG, "LoginView(Context context, @Nullable AttributeSet attrs)");
        initView(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e(TAG, "LoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)");
        initView(context);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * The order matters: the layout must be inflated before MyXUtils injects the annotated fields,
     * and ctv_title and cl_keyboard are only non-null after injection.
     */
    private void initView(Context context) {
        EventBus.getDefault().register(this);
        inflate(context, R.layout.layout_mine_login, this);
        new LoginPresenter(this);
        //初始化注解框架ioc注入
        MyXUtils.initViewInject(this);
        Log.e(TAG, "MyXUtils.initViewInject ==" + System.currentTimeMillis());

        // Makes this view the receiver of MainActivity's activity results, which onResult forwards
        // to the QQ and Weibo SDKs.
        MainActivity.getInstance().setOnActivityResultReturn(this);
        Log.e(TAG, "setOnActivityResultReturn ==" + System.currentTimeMillis());
        ctv_title.setTitle(getResources().getString(R.string.text_mine_phone_login));
        Log.e(TAG, "setTitle ==" + System.currentTimeMillis());
        customLoadingDialog = new CustomLoadingDialog(getViewContext());
        Log.e(TAG, "CustomLoadingDialog ==" + System.currentTimeMillis());
        cl_keyboard.setOnButtonsClickListener(this);
        Log.e(TAG, "setOnButtonsClickListener ==" + System.currentTimeMillis());
        // The SSO handler is bound to MainActivity rather than to this view's context, matching
        // the activity that gets the authorisation result.
        mSsoHandler = new SsoHandler(MainActivity.getInstance());
        Log.e(TAG, "SsoHandler ==" + System.currentTimeMillis());
    }


    @Event({R.id.tv_login_wechat})
    private void loginWeChatOnClick(TextView tv_login_wechat) {
        customLoadingDialog.showCustomDialog();
        loginWeChat(MyApplication.getMyApplication().wxapi);

    }

    /**
     * If WeChat is not installed, the method shows a toast, hides the dialog and stops; otherwise
     * it sends an auth request and the answer comes back through onResp.
     */
    public void loginWeChat(IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            showToastShort(getViewContext().getString(R.string.text_mine_login_wechat_not_found));
            customLoadingDialog.dismissCustomDialog();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds; onResp does not compare it.
        req.state = "" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /**
     * On ERR_OK, an auth response gives its token field as the code for the openid request, and a
     * share response only hides the dialog; any other error code hides the dialog too.
     */
    public void onResp(BaseResp resp) {
        String code;
        Log.e(TAG, "resp.errCode==" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    code = ((SendAuth.Resp) resp).token;
                    Log.e(TAG, "token received");
                    Log.e(TAG, "getWeChatOpenId");
                    mPresenter.getWeChatOpenId(code);
                }
                if (resp instanceof SendMessageToWX.Resp) {
                    customLoadingDialog.dismissCustomDialog();
                }
                break;
            default:
                customLoadingDialog.dismissCustomDialog();
                break;
        }
    }

    @Override
    public void onGetWeChatOpenIdSuccess(String data) {
        // Expects a JSON object whose "wx_result" entry is itself JSON text, so it is parsed
        // twice; for example a wx_result of {"access_token":"A","openid":"O"} sets token to A and
        // openId to O and then requests user info with (A, O).
        Map map = new Gson().fromJson(data, HashMap.class);
        Map map2 = new Gson().fromJson(map.get("wx_result").toString(), HashMap.class);
        if (null != map2) {
            // Without access_token the login stops here with a failure toast.
            if (!map2.containsKey("access_token")) {
                customLoadingDialog.dismissCustomDialog();
                showToastShort(getViewContext().getString(R.string.text_mine_login_failure));
                return;
            }
            token = map2.get("access_token").toString();
            openId = map2.get("openid").toString();
            Log.e(TAG, "openid:" + openId);
            mPresenter.getWeChatUserInfo(token, openId);
        }
    }

    @Override
    public void onGetWeChatOpenIdFailure(String error) {
        showToastShort(getViewContext().getString(R.string.text_mine_login_failure) + error);
        customLoadingDialog.dismissCustomDialog();
    }

    @Override
    public void onGetWeChatUserInfoSuccess(String data) {
        Log.e(TAG, "arg0.result======" + data);
        Map map3 = new Gson().fromJson(data, HashMap.class);
        Log.e(TAG, "map3=====" + map3);
        if (null != map3) {
            // The array order fixes which profile value goes under each wx_data key below; sex is
            // joined with "" because Gson reads untyped numbers as Double, so a sex of 1 becomes
            // "1.0".
            String[] user_wx_info = new String[]{
                    openId,
                    map3.get("unionid").toString(),
                    map3.get("headimgurl").toString(),
                    map3.get("nickname").toString(),
                    map3.get("sex") + "",
                    map3.get("city").toString(),
            };

            // Without READ_PHONE_STATE permission the login fails here; if no TelephonyManager is
            // returned, wx_data is not filled but otherLogin is still called with whatever the map
            // holds.
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) getViewContext().getSystemService(getViewContext().TELEPHONY_SERVICE);
            if (null != tm) {
                Log.e(TAG, "ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE)==" + ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE));
                if (ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    customLoadingDialog.dismissCustomDialog();
                    showToastShort(getViewContext().getString(R.string.text_mine_login_failure));
                    return;
                }

                wx_data.put("wxId", user_wx_info[0]);
                wx_data.put("wxUnionId", user_wx_info[1]);
                wx_data.put("wxImageUrl", user_wx_info[2]);
                wx_data.put("wxNickname", user_wx_info[3]);
                wx_data.put("wxSex", user_wx_info[4]);
                wx_data.put("wxAddress", user_wx_info[5]);
            }
            // Set before otherLogin so that otherLoginState puts the right type in the
            // ChangePhoneView bundle.
            loginType = WECHAT_LOGIN;
            QDNettyUtils.Login.otherLogin(CommonEnum.LoginType.WX, wx_data);
        }
    }

    @Override
    public void onGetWeChatUserInfoFailure(String error) {
        showToastShort(getViewContext().getString(R.string.text_mine_login_failure) + error);
        customLoadingDialog.dismissCustomDialog();
    }

    @Event({R.id.tv_login_weibo})
    private void loginWeiboOnClick(TextView tv_login_weibo) {
        customLoadingDialog.showCustomDialog();
        loginWeibo();

    }

    /**
     * Authorisation goes through the Weibo client SSO flow; onResult passes the activity result to
     * mSsoHandler.authorizeCallBack, which calls this listener.
     */
    private void loginWeibo() {
        mSsoHandler.authorizeClientSso(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                if (null == oauth2AccessToken) {
                    Log.e(TAG, "oauth2AccessToken == null");
                    customLoadingDialog.dismissCustomDialog();
                    showToastShort(getViewContext().getString(R.string.text_mine_login_weibo_failure));
                } else {
                    // A valid session hides the dialog before the profile request, so no dialog
                    // shows while onGetWeiboInfoSuccess and otherLogin run.
                    if (oauth2AccessToken.isSessionValid()) {
                        customLoadingDialog.dismissCustomDialog();
                        String uid = oauth2AccessToken.getUid();
                        String access_token = oauth2AccessToken.getToken();

                        Map<String, String> query_weibo = new HashMap<>();
                        query_weibo.put("access_token", access_token);
                        query_weibo.put("uid", uid);
                        mPresenter.getWeiboUserInfo(query_weibo);
                    } else {
                        customLoadingDialog.dismissCustomDialog();
                        showToastShort(getViewContext().getString(R.string.text_mine_login_weibo_failure));
                    }
                }
            }

            @Override
            public void cancel() {
                customLoadingDialog.dismissCustomDialog();
                showToastShort(getViewContext().getString(R.string.text_mine_login_weibo_failure));
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                customLoadingDialog.dismissCustomDialog();
                // One specific error code picks the Weibo-not-found message; every other failure,
                // and a null error, shows the general Weibo failure message.
                if (null != errorMessage && "8000".equals(errorMessage.getErrorCode())) {
                    showToastShort(getViewContext().getString(R.string.text_mine_login_weibo_not_found));
                } else {
                    showToastShort(getViewContext().getString(R.string.text_mine_login_weibo_failure));
                }
            }
        });

    }


    @Event({R.id.tv_login_qq})
    private void loginQQOnClick(TextView tv_login_qq) {
        customLoadingDialog.showCustomDialog();
        loginQQ();
    }

    private Tencent mTencent;

    /**
     * Stops early with a toast when no QQ client is available; otherwise a new Tencent instance is
     * made on each click and login runs with scope "all".
     */
    private void loginQQ() {
        if (!AppUtil.isQQClientAvailable(getViewContext())) {
            showToastShort(getViewContext().getString(R.string.text_mine_login_qq_not_found));
            customLoadingDialog.dismissCustomDialog();
            return;
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getViewContext());
        Log.e(TAG, "mTencent==" + mTencent);
        Log.e(TAG, "MainActivity.getInstance()==" + MainActivity.getInstance());
        // The same iUiListener is passed again in onResult to Tencent.onActivityResultData, which
        // is how the login result reaches it.
        mTencent.login(MainActivity.getInstance(), "all", iUiListener);
    }

    /**
     * Checks the login result first: a null object or an empty JSON object ends the login with a
     * failure toast, and anything else goes to initOpenidAndToken.
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            //先判断是否成功
            if (null == object) {
                customLoadingDialog.dismissCustomDialog();
                showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
                return;
            }
            JSONObject jsonObject = (JSONObject) object;
            if (null != jsonObject && jsonObject.length() == 0) {
                customLoadingDialog.dismissCustomDialog();
                showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
                return;
            }
            initOpenidAndToken(jsonObject);
        }

        @Override
        public void onError(UiError uiError) {
            customLoadingDialog.dismissCustomDialog();
            showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
        }

        @Override
        public void onCancel() {
            customLoadingDialog.dismissCustomDialog();
            showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
        }
    };

    /**
     * getString throws if access_token, expires_in or openid is missing, and the outer catch then
     * hides the dialog and shows the failure toast; if any of the three is empty the method
     * returns without further action.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        Log.e(TAG, "initOpenidAndToken");
        try {
            // This local token hides the WeChat token field, and the inner listener captures it
            // for the union-id request.
            final String token = jsonObject.getString("access_token");
            final String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                // Token and openid must be set on mTencent before getQQToken is read, because
                // UserInfo is built from that token.
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                UserInfo info = new UserInfo(getViewContext(), mTencent.getQQToken());
                //qq返回的数据
                android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) getViewContext().getSystemService(getViewContext().TELEPHONY_SERVICE);
                if (null != tm) {
                    Log.e(TAG, "ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE)==" + ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE));
                    if (ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // Profile results arrive on this listener; cancel and error only show the
                    // failure toast.
                    info.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object arg0) {
                            if (arg0 == null) {
                                return;
                            }
                            try {
                                JSONObject response = (JSONObject) arg0;
                                String sex = response.getString("gender");
                                String addresses = response.getString("city");

                                String figureUrl = response.getString("figureurl");
                                figureUrl.replaceAll("/", "");

                                Log.e(TAG, "ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE)==" + ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE));
                                // Without READ_PHONE_STATE the callback returns before writing any
                                // profile data.
                                if (ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }

                                Map<String, Object> map = new HashMap<>();
                                qq_data.put("iconUrlQq", figureUrl);
                                // Gender text "男" maps to 1 and every other value, including "女",
                                // to 0.
                                int new_sex = 0;
                                if ("男".equals(sex)) {
                                    new_sex = 1;
                                } else if ("女".equals(sex)) {
                                    new_sex = 0;
                                }

                                qq_data.put("sexQq", new_sex);
                                qq_data.put("nickNameQq", response.getString("nickname"));
                                qq_data.put("addressQq", addresses);

                                // The union id comes from a separate presenter request, whose
                                // result reaches onGetQQUserInfoSuccess to finish qq_data.
                                mPresenter.getQQUnionID(token, openId);
                            } catch (Exception e) {
                                showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
                            }
                        }

                        @Override
                        public void onCancel() {
                            showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
                        }

                        @Override
                        public void onError(UiError arg0) {
                            showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
                        }
                    });
                }
            }
        } catch (Exception e) {
            customLoadingDialog.dismissCustomDialog();
            showToastShort(getViewContext().getString(R.string.text_mine_login_qq_failure));
        }
    }

    @Override
    public void onGetQQUserInfoSuccess(String msg) {
        Log.e(TAG, "msg=====" + msg);
        // Keeps only the text between the first "(" and the first ")" and parses it as JSON; for a
        // message like x({"unionid":"U"}) this gives {"unionid":"U"} and sets qqUnionId to U.
        msg = msg.substring(msg.indexOf("(") + 1, msg.indexOf(")"));
        Log.e(TAG, "json====" + msg);
        Map maper = new Gson().fromJson(msg, HashMap.class);
        Log.e(TAG, "map3=====" + maper);
        qq_data.put("openIdQq", openId);
        qq_data.put("qqUnionId", maper.get("unionid"));
        Log.e(TAG, "onGetQQUserInfoSuccess qq_data=====" + qq_data);
        // Set right before otherLogin so that a later code-2 event reports QQ as the login type.
        loginType = QQ_LOGIN;
        NetLog.e("onGetQQUserInfoSuccess");
        QDNettyUtils.Login.otherLogin(CommonEnum.LoginType.QQ, qq_data);
    }

    @Override
    public void onGetQQUserInfoFailure(String error) {
        showToastShort(getViewContext().getString(R.string.text_mine_login_failure) + error);
        customLoadingDialog.dismissCustomDialog();
    }

    /**
     * Reads the five profile fields with getString, so a missing field throws and only a Weibo
     * failure toast is shown.
     */
    @Override
    public void onGetWeiboInfoSuccess(String data) {

        try {
            JSONObject json = new JSONObject(data);
            Log.e(TAG, "json=" + json);
            String idStr = json.getString("idstr");
            String name = json.getString("name");
            String profile_image_url = json.getString("profile_image_url");
            String gender = json.getString("gender");
            String Location = json.getString("location");

            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) getViewContext().getSystemService(getViewContext().TELEPHONY_SERVICE);
            if (null != tm) {
                Log.e(TAG, "ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE)==" + ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE));
                // Without READ_PHONE_STATE the method returns before filling wb_data or calling
                // otherLogin.
                if (ActivityCompat.checkSelfPermission(getViewContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                wb_data.put("openIdSinawb", idStr);
                wb_data.put("nickNameSinawb", name);
                wb_data.put("iconUrlSinawb", profile_image_url);
                // Gender "m" maps to 1 and every other value, "f" included, maps to 0.
                int newSex = 0;
                if ("m".equals(gender)) {
                    newSex = 1;
                } else if ("f".equals(gender)) {
                    newSex = 0;
                }

                wb_data.put("sexSinawb", newSex);
                wb_data.put("addressSinawb", Location);

                loginType = WEIBO_LOGIN;
                QDNettyUtils.Login.otherLogin(CommonEnum.LoginType.WB, wb_data);
            }
        } catch (Exception e) {
            showToastShort(getViewContext().getString(R.string.text_mine_login_weibo_failure));
        }


    }

    @Override
    public void onGetWeiboInfoFailure(String error) {
        showToastShort(error);
        customLoadingDialog.dismissCustomDialog();
    }

    /**
     * Runs on the main thread because it touches the dialog and navigation; SUCCESS_SET_PASSWORD
     * is treated the same as SUCCESS, and codes other than these three are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEventBean loginEventBean) {
        Log.e(TAG, "loginState");
        Log.e(TAG, "LoginEventBean bean.getCode()==" + loginEventBean.getCode());
        switch (loginEventBean.getCode()) {
            case FAILURE:
                customLoadingDialog.dismissDialog();
                showToastShort(loginEventBean.getMessage());
                break;
            case SUCCESS_SET_PASSWORD:
            case SUCCESS:
                customLoadingDialog.dismissDialog();
                showToastShort(getString(R.string.text_mine_login_success));
                Log.e(TAG, "loginState SUCCESS");
                // On success the view goes back to MineView.
                pageBack(MineView.class);
                break;
        }
    }

    /**
     * Runs on the main thread; code -1 shows the server message and code 2 opens ChangePhoneView,
     * while any other code leaves the dialog as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherLoginState(OtherLoginBean otherLoginBean) {
        Log.e(TAG, "OtherLoginBean bean.getCode()==" + otherLoginBean.getCode());
        Log.e(TAG, "OtherLoginBean bean==" + new Gson().toJson(otherLoginBean.getData()));
        switch (otherLoginBean.getCode()) {
            case -1:
                showToastShort(otherLoginBean.getMessage());
                customLoadingDialog.dismissCustomDialog();
                break;
            case 2:
                customLoadingDialog.dismissCustomDialog();
                Bundle bundle = new Bundle();
                // loginType is static, so the value passed here is the type of the most recent
                // third-party path that reached otherLogin.
                bundle.putInt("loginType", loginType);

                // The event data is serialised back to JSON text because a Bundle cannot hold the
                // object as is.
                bundle.putString("loginData", new Gson().toJson(otherLoginBean.getData()));
                addViewToPage(6, new ChangePhoneView(getViewContext(), bundle), false);
                break;
        }
    }

    /**
     * Every activity result is passed to whichever SDK objects exist, since this method does not
     * filter by request code.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (null != mTencent) {
            Log.e(TAG, "mTencent == " + mTencent);
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        if (null != mSsoHandler) {
            Log.e(TAG, "mSsoHandler == " + mSsoHandler);
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void viewPause() {
        super.viewPause();
    }

    /**
     * Unregistering from EventBus balances the register call in initView; the MainActivity result
     * receiver set there is not reset here.
     */
    @Override
    public void viewDestroy() {
        super.viewDestroy();
        Log.e(TAG, "LoginView viewDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends message code 1 to the keyboard's handler, with arg1 1 when errcode is 1, and otherwise
     * arg1 0 with the server message under "successMsg"; the keyboard decides how to show each
     * case.
     */
    @Override
    public void onGetSmsSuccess(BaseBean obj) {
        Log.e(TAG, "LoginView onGetSmsSuccess");

        Message message = new Message();
        message.what = 1;
        if (obj.getErrcode() == 1) {
            message.arg1 = 1;
        } else {

            message.arg1 = 0;
            Bundle bundle = new Bundle();
            bundle.putString("successMsg", obj.getErrmsg());
            message.setData(bundle);
        }
        cl_keyboard.handler.sendMessage(message);
    }

    /**
     * Sends message code 2 with the error text under "errMsg"; the errcode argument is not passed
     * on.
     */
    @Override
    public void onGetSmsFailure(int errcode, String errmsg) {
        Log.e(TAG, "LoginView onGetSmsFailure");
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg", errmsg);
        message.setData(bundle);
        cl_keyboard.handler.sendMessage(message);
    }

    /**
     * Sends message code 4 with the error text under "loginErrMsg" for the keyboard to show.
     */
    @Override
    public void onLoginFailure(String errMsg) {
        Message message = new Message();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("loginErrMsg", errMsg);
        message.setData(bundle);
        cl_keyboard.handler.sendMessage(message);
    }


    /**
     * Calls the network layer directly instead of the presenter, and no dialog is shown; the
     * result comes back as a LoginEventBean handled by loginState.
     */
    @Override
    public void onClickLogin(String phone, String code) {
        Log.e(TAG, "loginBtnOnClick");
        QDNettyUtils.Login.smsLogin(phone, code);
    }

    /**
     * Shows the loading dialog before asking the presenter for an SMS code; the result comes back
     * through onGetSmsSuccess or onGetSmsFailure.
     */
    @Override
    public void onClickGetSms(String phone) {
        Log.e(TAG, "LoginView onClickGetSms");
        customLoadingDialog.showCustomDialog();
        mPresenter.getSms(phone);
    }
}
