// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the answer to a shared message.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Resp extends BaseResp {
    }
}
