package com.neusoft.qdsdk.netty;

/**
 * Common part of every reply and push payload: errcode -1 (or -2, -10 for some codes) marks a
 * failure, with errmsg telling why.
 */
public class BaseBean {
    protected int errcode;
    protected String errmsg;

    public BaseBean() {
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
