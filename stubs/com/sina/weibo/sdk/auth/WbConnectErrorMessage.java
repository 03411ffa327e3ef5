// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth): why a Weibo sign-in failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    private String errorCode = "";

    public String getErrorCode() {
        return errorCode;
    }
}
