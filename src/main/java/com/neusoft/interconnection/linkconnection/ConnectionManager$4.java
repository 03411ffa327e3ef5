/*
 * Runnable that writes the manager's whole status message buffer, from offset 0 to its length,
 * through Write.
 */
package com.neusoft.interconnection.linkconnection;

class ConnectionManager$4 implements Runnable {
    private ConnectionManager manager;

    ConnectionManager$4(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.Write(manager.statusMessage.getBuffer(), 0, manager.statusMessage.getBuffer().length);
    }
}
