/*
 * Listener for USB link events: connected, disconnected, and a failed connection.
 */
package com.neusoft.interconnection.linkconnection.conninterface;

public interface LinkConnectionInterface {

	void onUSBConnected();

	void onUSBDisconnected();

	void onUSBFail();
}
