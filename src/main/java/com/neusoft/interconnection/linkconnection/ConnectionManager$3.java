/*
 * Runnable that sends the manager's header message buffer, with the bytes of payloadText, through
 * sendWithHeader.
 */
package com.neusoft.interconnection.linkconnection;

class ConnectionManager$3 implements Runnable {
    private ConnectionManager manager;

    ConnectionManager$3(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sendWithHeader(manager.headerMessage.getBuffer(), manager.payloadText.getBytes());
    }
}
