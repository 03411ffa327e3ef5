// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso): Weibo sign-in is not available here, so every sign-in is reported cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorizeClientSso(WbAuthListener listener) {
        listener.cancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // No Weibo activity is ever started, so no result belongs to it.
    }
}
