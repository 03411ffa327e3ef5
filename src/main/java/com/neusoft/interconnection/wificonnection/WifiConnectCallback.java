/*
 * Receives the found-device lists and the connection-success notices relayed by
 * WifiConnectManager.
 */
package com.neusoft.interconnection.wificonnection;

import com.neusoft.interconnection.bean.SearchDevice;

import java.util.List;

public interface WifiConnectCallback {

    void replayDeviceList(List<SearchDevice> searchDeviceList);
	
	void replyConnectSuccess();
}
