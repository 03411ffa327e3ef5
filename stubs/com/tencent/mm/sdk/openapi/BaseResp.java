// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the WeChat app's answer to a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
