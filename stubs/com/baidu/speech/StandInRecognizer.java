// Stand-in for the Baidu recogniser ("asr"): it hears the words of the system property speech.utterance, not a microphone.
package com.baidu.speech;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * asr.start answers asr.ready, then asr.partial with the words (partial_result, final_result, and
 * nlu_result with the understanding in data), asr.end and asr.finish. The property may hold
 * several utterances separated by "|": each asr.start hears the next one, and after the last
 * nothing is heard (asr.finish with error 7). asr.cancel drops what is not yet delivered; asr.stop
 * lets the pending result through. Car audio named by "infile" is not listened to either.
 */
class StandInRecognizer extends StandInEngine {

    static final String UTTERANCE_PROPERTY = "speech.utterance";

    private static String setting;
    private static int next;

    /**
     * The next utterance of the setting; a changed setting starts from its first one again.
     */
    static synchronized String nextUtterance() {
        String value = System.getProperty(UTTERANCE_PROPERTY, "");
        if (!value.equals(setting)) {
            setting = value;
            next = 0;
        }
        String[] parts = value.trim().isEmpty() ? new String[0] : value.split("\\|");
        return next < parts.length ? parts[next++].trim() : "";
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            start(params);
        } else if ("asr.cancel".equals(name)) {
            dropPending();
        }
    }

    private void start(String params) {
        String text = nextUtterance();
        Log.i("SpeechStandIn", "asr.start " + params + " hears: \"" + text + "\"");
        try {
            emit(0, "asr.ready", "{}", null);
            if (text.isEmpty()) {
                emit(600, "asr.end", "{}", null);
                emit(600, "asr.finish", finish(7, 7001, "No recognition result match."), null);
                return;
            }
            emit(300, "asr.partial", words("partial_result", text), null);
            emit(600, "asr.partial", words("final_result", text), null);
            boolean nlu = params != null && new JSONObject(params).optString("nlu", "disable").startsWith("enable");
            if (nlu) {
                byte[] understanding = StandInNlu.understand(text).getBytes(StandardCharsets.UTF_8);
                emit(600, "asr.partial", words("nlu_result", text), understanding);
            }
            emit(600, "asr.end", "{}", null);
            emit(600, "asr.finish", finish(0, 0, "Speech Recognize success."), null);
        } catch (JSONException e) {
            dropPending();
            emit(0, "asr.finish", "{\"error\":5,\"sub_error\":5001,\"desc\":\"bad params\"}", null);
        }
    }

    private static String words(String type, String text) throws JSONException {
        return new JSONObject()
                .put("results_recognition", new JSONArray().put(text))
                .put("result_type", type)
                .put("best_result", text)
                .toString();
    }

    private static String finish(int error, int subError, String desc) throws JSONException {
        return new JSONObject()
                .put("error", error)
                .put("sub_error", subError)
                .put("desc", desc)
                .put("origin_result", new JSONObject().put("err_no", error).put("sn", "stand-in"))
                .toString();
    }
}
