/*
 * Binds the "semantic_form" object: appid and err_no stay 0 when their keys are absent, so a
 * missing err_no reads the same as 0. results is null when absent, and toString still works
 * because Arrays.toString prints a null array as "null".
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class SemanticForm {

    @SerializedName("appid")
    public int appid;
    @SerializedName("err_no")
    public int err_no;
    @SerializedName("parsed_text")
    public String parsed_text;
    @SerializedName("raw_text")
    public String raw_text;
    @SerializedName("results")
    public Results[] results;

    @Override
    public String toString() {
        return "SemanticForm{" +
                "appid=" + appid +
                ", err_no=" + err_no +
                ", parsed_text='" + parsed_text + '\'' +
                ", raw_text='" + raw_text + '\'' +
                ", results=" + Arrays.toString(results) +
                '}';
    }
}
