// Stand-in for Baidu speech's EventManagerFactory: "asr" gives the text-fed recogniser, "wp" an idle wake-up engine.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        if ("asr".equals(name)) {
            return new StandInRecognizer();
        }
        if ("wp".equals(name)) {
            return new StandInWakeUp();
        }
        throw new IllegalArgumentException("unknown speech engine: " + name);
    }
}
