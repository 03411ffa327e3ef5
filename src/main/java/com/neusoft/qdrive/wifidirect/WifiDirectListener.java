package com.neusoft.qdrive.wifidirect;

/**
 * Events of WifiDirectManager: the peer list changed, and joining or leaving a P2P group.
 */
public interface WifiDirectListener {
    void onDeviceListUpdate();

    void onJoinGroupStart();

    void onJoinGroupSucceed(boolean isGroupOwner, String groupOwnerMac, String groupOwnerIp, String groupNetworkName, String groupPassphrase);

    void onJoinGroupFail(int reasonCode, int errorNumber);

    void onLeaveGroup();
}
