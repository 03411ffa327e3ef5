/*
 * Middle level of the Gson model: Root.merged_res holds this, and its one field binds
 * "semantic_form", null when absent.
 */
package com.neusoft.sdk.iflytek.iflyteksdk.bean;

import com.google.gson.annotations.SerializedName;

public class MergedRes {

    @SerializedName("semantic_form")
    public SemanticForm semantic_form;

    @Override
    public String toString() {
        return "MergedRes{" +
                "semantic_form=" + semantic_form +
                '}';
    }
}
