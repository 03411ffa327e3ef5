// Stand-in for QQ connect (com.tencent.connect.auth): the signed-in user's token.
package com.tencent.connect.auth;

public class QQToken {
    public String accessToken;
    public String expiresIn;
    public String openId;
}
