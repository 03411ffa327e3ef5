/*
 * Callback for AbstractSubject, receiving the boolean passed to each notification.
 */
package com.neusoft.qdrivezeusbase.monitor;

public interface UpdateListener {
    void update(boolean operation);
}
