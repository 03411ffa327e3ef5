// Stand-in for the Baidu speech engines' event delivery: listeners hear events on the main thread, in order.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class StandInEngine implements EventManager {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers an event to every listener after delayMs on the main thread.
     */
    void emit(long delayMs, final String name, final String params, final byte[] data) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                int length = data == null ? 0 : data.length;
                for (EventListener listener : listeners) {
                    listener.onEvent(name, params, data, 0, length);
                }
            }
        }, this, android.os.SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Drops the events not yet delivered.
     */
    void dropPending() {
        handler.removeCallbacksAndMessages(this);
    }
}
