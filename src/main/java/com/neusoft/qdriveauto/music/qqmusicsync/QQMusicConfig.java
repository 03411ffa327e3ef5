/*
 * String constants for the QQ music link: two platform values, both "phone", plus open-id app
 * credentials.
 */
package com.neusoft.qdriveauto.music.qqmusicsync;

public class QQMusicConfig {
	public static final String tttt = "phone";// 手机平台
	public static final String BIND_PLATFORM = "phone";// 绑定平台
	public static final String OPENID_APPID = "YOUR_OPENID_APPID";
	public static final String OPENID_APP_PRIVATE_KEY = "YOUR_OPENID_APP_PRIVATE_KEY";
}
