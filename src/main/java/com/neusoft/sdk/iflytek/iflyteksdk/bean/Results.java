/*
 * One entry of SemanticForm.results: binds domain, intent and score, plus the nested "object" as a
 * Result holding the slot values; score reads 0.0 when absent.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

import com.google.gson.annotations.SerializedName;

public class Results {

    @SerializedName("domain")
    public String domain;
    @SerializedName("intent")
    public String intent;
    @SerializedName("score")
    public float score;


    @SerializedName("object")
    public Result object;


    @Override
    public String toString() {
        return "Results{" +
                "domain='" + domain + '\'' +
                ", intent='" + intent + '\'' +
                ", object=" + object +
                ", score=" + score +
                '}';
    }
}
