/*
 * Defines what the login screen and its presenter say to each other. The presenter starts SMS,
 * WeChat, QQ and Weibo requests. The view receives each outcome through a matching success or
 * failure callback. For the third-party calls, the raw response strings or error messages are
 * passed through unchanged.
 */
package com.neusoft.qdriveauto.mine.login;

import android.content.Context;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.netty.BaseBean;

import java.util.Map;

/**
 * Login相关 Contract
 *
 */
public interface LoginContract {

	/**
	 * Each Presenter request reports back through one of these pairs. The QQ request answers
	 * through the QQ user-info pair.
	 */
	interface View extends BaseView<Presenter> {
		void onGetSmsSuccess(BaseBean baseBean);
		void onGetSmsFailure(int code, String errMsg);
		
		void onLoginFailure(String errMsg);
		
		void onGetWeChatOpenIdSuccess(String openId);
		void onGetWeChatOpenIdFailure(String errorMsg);
		
		void onGetWeChatUserInfoSuccess(String userInfo);
		void onGetWeChatUserInfoFailure(String errorMsg);
		
		void onGetQQUserInfoSuccess(String userInfo);
		void onGetQQUserInfoFailure(String errorMsg);
		
		void onGetWeiboInfoSuccess(String result);
		void onGetWeiboInfoFailure(String errorMsg);
	}

	interface Presenter extends BasePresenter {

        void getSms(String key);

        void getWeChatOpenId(String wx_code);

        void getWeChatUserInfo(String access_token, String openId);

        void getQQUnionID(String access_token, String openId);

        void getWeiboUserInfo(Map<String, String> parameter);

        void syncData(Context context);

	}
}
