package com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean;

/**
 * Gson target for origin_result in the params of asr.finish.
 */
public class OriginResult {

    private int err_no;
    private String sn;
}
