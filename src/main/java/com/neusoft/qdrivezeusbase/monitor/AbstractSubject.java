/*
 * Keeps a list of UpdateListener objects and calls each with a boolean whenever a subclass decides
 * to notify them. Subclasses implement operation and call notifyAllUpdateListener to pass the flag
 * on.
 */
package com.neusoft.qdrivezeusbase.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 被观察者
 */
public abstract class AbstractSubject {

    /**
     * A copy-on-write list lets a listener add or remove listeners during a notification without a
     * ConcurrentModificationException; that loop goes on over the list as it was when it started.
     */
    private final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();

    public void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void removeUpdateListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread; the same listener
     * added twice is called twice.
     */
    protected void notifyAllUpdateListener(boolean operation) {
        for (UpdateListener listener : listeners) {
            listener.update(operation);
        }
    }

    public abstract void operation(boolean operation);
}
