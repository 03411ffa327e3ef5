package com.neusoft.sdk.wangyilibinter.bean;

/**
 * Answer of /music/rank/search; code 200 means ok.
 */
public class SearchBean {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }
}
