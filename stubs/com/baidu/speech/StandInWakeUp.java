// Stand-in for the Baidu wake-up engine ("wp"): an idle engine that never hears a wake word; wp.stop ends it with wp.exit.
package com.baidu.speech;

import android.util.Log;

class StandInWakeUp extends StandInEngine {

    private boolean listening;

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("wp.start".equals(name)) {
            Log.i("SpeechStandIn", "wake-up started, no microphone is heard here: " + params);
            listening = true;
        } else if ("wp.stop".equals(name) && listening) {
            listening = false;
            emit(0, "wp.exit", "{}", null);
        }
    }
}
