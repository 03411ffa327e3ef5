package com.neusoft.qdlinkvrsdk.vrbean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a wake-up event (wp.data or wp.error): the error code and the wake word that was
 * heard.
 */
public class WakeUpResult {

    private int errorCode;
    private String errorDesc;
    private String word;

    /**
     * Reads errorCode, errorDesc and word from the event's params. Params that are not JSON give
     * error code -1.
     */
    public static WakeUpResult parseJson(String name, String params) {
        WakeUpResult result = new WakeUpResult();
        try {
            JSONObject json = new JSONObject(params == null ? "" : params);
            result.errorCode = json.optInt("errorCode", 0);
            result.errorDesc = json.optString("errorDesc", null);
            result.word = json.optString("word", null);
        } catch (JSONException e) {
            result.errorCode = -1;
            result.errorDesc = name + ": " + params;
        }
        return result;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getWord() {
        return word;
    }
}
