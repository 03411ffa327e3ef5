/*
 * Carries out login-screen requests for the view it is built with. SMS codes go through
 * LoginModel. The WeChat, QQ and Weibo calls are sent with xUtils HTTP, and their raw response
 * string or error message is handed to the matching view callback. The view must be set in the
 * constructor before any request, because every callback reports through that one field.
 * Cancellation and completion are not reported to the view.
 */
package com.neusoft.qdriveauto.mine.login;

import android.content.Context;
import android.util.Log;

import com.neusoft.qdriveauto.mine.login.inter.LoginGetSmsCallback;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Login Presenter
 *
 */
public class LoginPresenter implements LoginContract.Presenter {

	private LoginView myLoginView;

    private Map<String, Object> map;

	private static final String TAG = "hou";

	/**
	 * Only a non-null view is stored and given this presenter back, which links the two both ways.
	 */
	public LoginPresenter(LoginView loginView) {
		if (null != loginView) {
			this.myLoginView = loginView;
			this.myLoginView.setPresenter(this);
		}
	}

	@Override
	public void start() {

	}

    @Override
    public void getSms(String userPhone) {
        // Relays the model's result to the view without changing it.
        LoginModel.getSms(userPhone, new LoginGetSmsCallback() {
            @Override
            public void onGetSmsSuccess(BaseBean baseBean) {
                myLoginView.onGetSmsSuccess(baseBean);
            }

            @Override
            public void onGetSmsFailure(int code, String errMsg) {
                myLoginView.onGetSmsFailure(code, errMsg);
            }
        });
    }

    @Override
    public void syncData(Context context) {

    }

    @Override
    public void getWeChatOpenId(String wx_code) {

        // The code is sent as a single body field named params that holds the HashMap's toString
        // form, for example {wx_code=abc}.
        RequestParams params = new RequestParams(MUrls.GETWXTOKEN);
        Map map = new HashMap();
        try {
            map.put("wx_code", wx_code);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the map size, which is 1 after the put above.
        Log.e(TAG, "token_map size==" + map.size());
        params.addBodyParameter("params", map.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "str received");
                myLoginView.onGetWeChatOpenIdSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // getMessage() can be null, and that null is passed to the view as the error text.
                Log.e(TAG, "throwable.getMessage()==" + throwable.getMessage());
                myLoginView.onGetWeChatOpenIdFailure(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void getWeChatUserInfo(String accessToken, String openId) {


        // The token and openId are joined into the query string as given, without encoding.
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo?access_token="
                + accessToken + "&openid=" + openId);

        // A GET whose response body goes to the view unparsed.
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                myLoginView.onGetWeChatUserInfoSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myLoginView.onGetWeChatUserInfoFailure(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void getQQUnionID(String accessToken, String openId) {


        // Only the access token and a unionid=1 flag are sent, and the raw response reaches the
        // view as QQ user info.
        RequestParams params = new RequestParams("https://graph.qq.com/oauth2.0/me?access_token="
                + accessToken + "&unionid=1");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "getQQUnionID onSuccess ==" + result);
                myLoginView.onGetQQUserInfoSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myLoginView.onGetQQUserInfoFailure(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void getWeiboUserInfo(Map<String, String> parameter) {
        // Builds the query by appending &key=value for each entry after a ?, so {uid=7} gives
        // WEIBOXXURL?&uid=7. A null or empty map leaves just the trailing ?. Entry order follows
        // the map's key iteration.
        String path = new String(MUrls.WEIBOXXURL + "?");
        if (parameter != null && parameter.size() != 0) {
            for (String key : parameter.keySet()) {
                path = path + "&" + key + "=" + parameter.get(key);
            }
        }
        RequestParams params = new RequestParams(path);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                myLoginView.onGetWeiboInfoSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                myLoginView.onGetWeiboInfoFailure(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


}
