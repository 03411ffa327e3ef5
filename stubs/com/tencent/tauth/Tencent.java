// Stand-in for QQ connect (com.tencent.tauth): QQ sign-in is not available here, so every login is reported cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken qqToken = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.accessToken = accessToken;
        qqToken.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        qqToken.openId = openId;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // No QQ activity is ever started, so no result belongs to it.
        return false;
    }
}
