/*
 * Timer task that, when it runs and the manager's sendAppStatusTimer is still set, starts data
 * reception, sends the app status, then starts the write and read heartbeats in that order;
 * otherwise it only logs.
 */
package com.neusoft.interconnection.linkconnection;

import com.neusoft.interconnection.utils.Logger;

import java.util.TimerTask;

class ConnectionManager$1 extends TimerTask {
    private ConnectionManager manager;

    ConnectionManager$1(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.sendAppStatusTimer != null) {
            Logger.e("sendAppStatusTimer sendAppStatusTimer != null");
            manager.StartReceiveData();
            manager.sendAppStatus2();
            manager.startWriteHeartBeat();
            manager.startReadHeartBeat();
        } else {
            Logger.e("sendAppStatusTimer sendAppStatusTimer == null");
        }
    }
}
