/*
 * Top of the Gson model: binds "merged_res" to MergedRes, which leads to SemanticForm; null if
 * absent.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

import com.google.gson.annotations.SerializedName;

public class Root {

    @SerializedName("merged_res")
    public MergedRes merged_res;

    @Override
    public String toString() {
        return "Root{" +
                "merged_res=" + merged_res +
                '}';
    }
}
