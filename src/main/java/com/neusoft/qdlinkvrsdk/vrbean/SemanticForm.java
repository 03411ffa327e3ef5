/*
 * Carries the recognizer's parsed output: error number, app id, raw and parsed text, and the
 * candidate Results array. Absent numeric keys read as 0; absent results stay null, which
 * Arrays.toString prints as null.
 */
package com.neusoft.qdlinkvrsdk.vrbean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class SemanticForm {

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
}
