/*
 * Timer task that watches read inactivity. When more than 5000 ms have passed since
 * manager.lastReadTime and packetFormat is "5A5A", it logs the gap and the link mode. In link mode
 * 1 it then calls closeWifiButton; mode 0 and other modes do nothing.
 */
package com.neusoft.interconnection.linkconnection;

import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;

import java.util.TimerTask;

class ConnectionManager$6 extends TimerTask {
    private ConnectionManager manager;

    ConnectionManager$6(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long endTime = System.currentTimeMillis();
        // In the "!BIN" or "DEFULT" format a read gap never triggers anything, however long it is.
        if (endTime - manager.lastReadTime > 5000 && manager.packetFormat.equals("5A5A")) {
            Logger.e("sendHeartBeat():endReadCount - readCount :" + (endTime - manager.lastReadTime) + ",LinkConfig.getInstance().getLinkMode():" + LinkConfig.getInstance().getLinkMode());
            switch (LinkConfig.getInstance().getLinkMode()) {
                case 0:
                    break;
                case 1:
                    manager.closeWifiButton();
                    break;
                default:
            }
        }
    }
}
