/*
 * Timer task that watches write inactivity against manager.lastWriteTime and hands the manager to
 * access$5900 when the gap grows too large.
 */
package com.neusoft.interconnection.linkconnection;

import com.neusoft.interconnection.utils.Logger;

import java.util.TimerTask;

class ConnectionManager$5 extends TimerTask {
    private ConnectionManager manager;

    ConnectionManager$5(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long endTime = System.currentTimeMillis();
        // Example: lastWriteTime 1000 and now 4500 give a gap of 3500, above 3000, so it fires.
        if (endTime - manager.lastWriteTime > 3000) {
            Logger.e("sendHeartBeat():endWriteCount-writeCount:" + (endTime - manager.lastWriteTime));
            ConnectionManager.access$5900(manager);
        }
    }
}
