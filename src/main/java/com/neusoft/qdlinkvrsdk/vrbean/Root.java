/*
 * Top of the Gson-mapped reply: parsing the whole JSON into Root reaches the form through
 * merged_res.
 */
package com.neusoft.qdlinkvrsdk.vrbean;

import com.google.gson.annotations.SerializedName;

public class Root {

    @Override
    public String toString() {
        return "Root{" +
                "merged_res=" + merged_res +
                '}';
    }

    @SerializedName("merged_res")
    public MergedRes merged_res;
}
