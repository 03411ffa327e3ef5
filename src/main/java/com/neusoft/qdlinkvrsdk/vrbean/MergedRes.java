/*
 * Middle Gson layer: Root holds this, and it holds the SemanticForm parsed from key semantic_form.
 */
package com.neusoft.qdlinkvrsdk.vrbean;

import com.google.gson.annotations.SerializedName;

public class MergedRes {

    @Override
    public String toString() {
        return "MergedRes{" +
                "semantic_form=" + semantic_form +
                '}';
    }

    @SerializedName("semantic_form")
    public SemanticForm semantic_form;
}
