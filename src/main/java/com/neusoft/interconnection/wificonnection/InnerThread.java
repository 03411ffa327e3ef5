/*
 * Sets up the TCP socket held by LinkConfig for a Wi-Fi link and then reports the connection to
 * the outer thread's listener. The setup turns off Nagle delay, asks for 1 MiB send and receive
 * buffers and enables keep-alive. It then stores the socket's streams in ConnConstant, sets link
 * mode 1 and calls onUSBConnected. If any of these steps throws an IOException, the socket is
 * closed instead.
 */
package com.neusoft.interconnection.wificonnection;

import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;

import java.io.IOException;
import java.net.Socket;

class InnerThread implements Runnable {

    /**
     * The outer thread is read only for its linkConnectionInterface field, which is reachable
     * because both classes share a package.
     */
    private WifiServerSocketThread outerThread;
    private Socket socket=null;
    public InnerThread(WifiServerSocketThread outerThread, Socket socket) {
        this.outerThread = outerThread;
        this.socket=socket;
    }
    @Override
    public void run() {
        try {
            // 不等待，有数据马上发送
            LinkConfig.getInstance().getWifiSocket().setTcpNoDelay(true);
            // 发送缓冲区
            LinkConfig.getInstance().getWifiSocket().setSendBufferSize(1048576);
            // 接收缓冲区
            LinkConfig.getInstance().getWifiSocket().setReceiveBufferSize(1048576);
            LinkConfig.getInstance().getWifiSocket().setKeepAlive(true);
            // These assignments replace any streams left in the static ConnConstant fields by an
            // earlier connection.
            ConnConstant.wifiInputStream = LinkConfig.getInstance().getWifiSocket().getInputStream();
            ConnConstant.wifiOutputStream = LinkConfig.getInstance().getWifiSocket().getOutputStream();
            // With no listener, the streams are still stored, but the link mode is left unchanged
            // and no callback runs.
            if (outerThread.linkConnectionInterface != null){
                Logger.e("linkConnectionInterface != null onUSBConnected()");
                // Mode 1 is set before the callback, so a callback that reads LinkConfig already
                // sees the connected mode.
                LinkConfig.getInstance().setCurrentLinkMode(1);
                outerThread.linkConnectionInterface.onUSBConnected();
                LinkConfig.getInstance().setLinkConnectionInterface(outerThread.linkConnectionInterface);
            }
        } catch (IOException e) {
            Logger.e("wifi socket setup failed: " + e.getMessage());
            // The close call is wrapped in its own try because close can also throw an
            // IOException.
            try {
                LinkConfig.getInstance().getWifiSocket().close();
            } catch (IOException closeError) {
                Logger.e("wifi socket close failed: " + closeError.getMessage());
            }
        }
    }
}
