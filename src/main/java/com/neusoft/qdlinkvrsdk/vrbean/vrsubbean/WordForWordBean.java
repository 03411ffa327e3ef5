package com.neusoft.qdlinkvrsdk.vrbean.vrsubbean;

/**
 * Gson target for the params of an asr.partial event carrying partial_result or final_result.
 */
public class WordForWordBean {

    private String best_result;
    private String result_type;
    private String[] results_recognition;

    public String getBest_result() {
        return best_result;
    }
}
