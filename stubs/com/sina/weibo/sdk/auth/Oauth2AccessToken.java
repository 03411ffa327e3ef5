// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth): the token of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";

    public boolean isSessionValid() {
        return token.length() > 0;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
