/*
 * Wraps a Runnable and passes run() straight to it, adding no behaviour or ordering.
 */
package com.neusoft.qdrivezeusbase.threadmanager;

public class PriorityRunnable implements Runnable {

    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
