// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request sent to the WeChat app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
