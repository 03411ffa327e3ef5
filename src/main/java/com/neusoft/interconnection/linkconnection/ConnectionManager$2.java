/*
 * Timer task that asks the owning manager to check screen capture support each time it runs.
 */
package com.neusoft.interconnection.linkconnection;

import java.util.TimerTask;

class ConnectionManager$2 extends TimerTask {
    private ConnectionManager manager;

    ConnectionManager$2(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.checkScreenCaptureSupport();
    }
}
