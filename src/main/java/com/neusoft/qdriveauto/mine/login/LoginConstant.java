/*
 * Integer result codes for the SMS request, login, password change and third-party login outcomes.
 */
package com.neusoft.qdriveauto.mine.login;

/**
 * 我的模块Constant
 *
 */
public class LoginConstant {
	//getSms
	public static final int GETSMS_SUCCESS = 1;
	public static final int GETSMS_FAILURE = 2;
	//login
	public static final int LOGIN_SUCCESS = 3;
	public static final int LOGIN_FAILURE = 4;
	//findPw
	public static final int CHANGE_SUCCESS = 5;
	
	/**
	 * Third-party login codes have their own numbering, separate from the 1 to 5 sequence above.
	 */
	public static final int OTHER_LOGIN_SUCCESS = 2;
	
	public static final int OTHER_LOGIN_FAILURE = -1;
	
	
	
}
