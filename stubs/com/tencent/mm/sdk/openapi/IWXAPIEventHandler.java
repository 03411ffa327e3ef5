// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): receives what the WeChat app sends back.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
