// Stand-in for Baidu TTS's SpeechSynthesizer: no voice; speak() logs the text and runs the listener's start, progress and finish.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Texts are handled one after another on the engine's own thread, about 50 ms a character, with
 * utterance id "0". stop() ends the current text and drops the queued ones without further
 * callbacks. synthesize() hands 16 kHz 16-bit mono silence, 0.2 s a character, to the listener.
 * speak() and synthesize() return 0 when the text is queued; an empty text is refused at once with
 * the engine's code {@link #ERROR_TEXT_EMPTY} and reaches no listener.
 */
public class SpeechSynthesizer {

    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "MIX_MODE_HIGH_SPEED_SYNTHESIZE";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";

    /** The engine's return code for an empty text. */
    public static final int ERROR_TEXT_EMPTY = -300;

    private static final String TAG = "SpeechStandIn";
    private static final String UTTERANCE_ID = "0";
    private static final long MS_PER_CHAR = 50;
    private static final int SILENCE_BYTES_PER_CHAR = 16000 * 2 / 5;
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private final AtomicInteger generation = new AtomicInteger();
    private final ExecutorService engine = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tts-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void auth(TtsMode mode) {
    }

    public void initTts(TtsMode mode) {
        Log.i(TAG, "TTS ready, " + mode + " " + params);
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setStereoVolume(float left, float right) {
        params.put("stereo_volume", left + "," + right);
    }

    public int speak(final String text) {
        if (text == null || text.isEmpty()) {
            return ERROR_TEXT_EMPTY;
        }
        final int run = generation.get();
        engine.execute(new Runnable() {
            @Override
            public void run() {
                SpeechSynthesizerListener l = listener;
                if (l == null || run != generation.get()) {
                    return;
                }
                Log.i(TAG, "TTS speaks: " + text);
                l.onSynthesizeStart(UTTERANCE_ID);
                l.onSpeechStart(UTTERANCE_ID);
                for (int i = 1; i <= text.length(); i++) {
                    try {
                        Thread.sleep(MS_PER_CHAR);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (run != generation.get()) {
                        return;
                    }
                    l.onSpeechProgressChanged(UTTERANCE_ID, i);
                }
                l.onSynthesizeFinish(UTTERANCE_ID);
                l.onSpeechFinish(UTTERANCE_ID);
            }
        });
        return 0;
    }

    public int synthesize(final String text) {
        if (text == null || text.isEmpty()) {
            return ERROR_TEXT_EMPTY;
        }
        final int run = generation.get();
        engine.execute(new Runnable() {
            @Override
            public void run() {
                SpeechSynthesizerListener l = listener;
                if (l == null || run != generation.get()) {
                    return;
                }
                Log.i(TAG, "TTS synthesizes: " + text);
                l.onSynthesizeStart(UTTERANCE_ID);
                for (int i = 1; i <= text.length() && run == generation.get(); i++) {
                    l.onSynthesizeDataArrived(UTTERANCE_ID, new byte[SILENCE_BYTES_PER_CHAR], i, 0);
                }
                l.onSynthesizeFinish(UTTERANCE_ID);
            }
        });
        return 0;
    }

    public void stop() {
        generation.incrementAndGet();
    }
}
