/*
 * Plain holder for a finished-session report: desc, error, sub_error and an origin result, each
 * reached only through its getter and setter. Nothing is validated or defaulted, so every field is
 * null until something sets it.
 */
package com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean;

public class FinishBean {
    private String desc;
    private String sub_error;
    private OriginResult origin_result;
    private String error;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSub_error() {
        return sub_error;
    }

    public void setSub_error(String sub_error) {
        this.sub_error = sub_error;
    }

    public OriginResult getOrigin_result() {
        return origin_result;
    }

    public void setOrigin_result(OriginResult origin_result) {
        this.origin_result = origin_result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
