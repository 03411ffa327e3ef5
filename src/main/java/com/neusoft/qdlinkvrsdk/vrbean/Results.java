/*
 * One scored interpretation inside SemanticForm.results, holding domain and intent strings, a
 * confidence score and the Result slot object; a missing score reads as 0.
 */
package com.neusoft.qdlinkvrsdk.vrbean;

import com.google.gson.annotations.SerializedName;

public class Results {

    @Override
    public String toString() {
        return "Results{" +
                "domain='" + domain + '\'' +
                ", intent='" + intent + '\'' +
                ", object=" + object +
                ", score=" + score +
                '}';
    }

    @SerializedName("domain")
    public String domain;
    @SerializedName("object")
    public Result object;
    @SerializedName("score")
    public float score;
    @SerializedName("intent")
    public String intent;


}
