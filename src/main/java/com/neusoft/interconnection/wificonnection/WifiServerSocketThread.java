/*
 * Opens a TCP server on the mirror port taken from LinkConfig, sends the prepared UDP packet, then
 * blocks until one client connects. The accepted socket is stored in LinkConfig and the uuid name
 * is cleared. The socket is tuned with no delay, 10 MiB buffers and keep-alive. Its streams, plus
 * a 1024-byte buffered output stream, are stored in ConnConstant, and the listener is told with
 * link mode 1. An IOException at any step sets mode -1 and calls onUSBFail instead.
 */
package com.neusoft.interconnection.wificonnection;

import com.neusoft.interconnection.linkconnection.conninterface.LinkConnectionInterface;
import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ServerSocket;

public class WifiServerSocketThread extends Thread {

    /**
     * A null listener means neither success nor failure is reported and the link mode is never
     * changed; set it before start() so that run is sure to see it.
     */
    LinkConnectionInterface linkConnectionInterface;
    public void setLinkConnectionInterface(LinkConnectionInterface linkConnectionInterface) {
        this.linkConnectionInterface = linkConnectionInterface;
    }

    public void run() {
        super.run();
        int mirrorPort = LinkConfig.getInstance().getMirrorPort();
        Logger.e("start wifiserversocketthread run() mirrorPort:" + mirrorPort);
        try {
            // The port is bound before the datagram goes out, so it is already listening when the
            // peer receives the packet.
            LinkConfig.getInstance().setWifiServerSocket(new ServerSocket(mirrorPort));

            LinkConfig.getInstance().getDatagramSocket().send(LinkConfig.getInstance().getSendPack());
            // accept blocks this thread until a single client connects; the server socket stays
            // open in LinkConfig afterwards.
            LinkConfig.getInstance().setWifiSocket(LinkConfig.getInstance().getWifiServerSocket().accept());
            LinkConfig.getInstance().setUuidName("");
            LinkConfig.getInstance().getWifiSocket().setTcpNoDelay(true);
            // 发送缓冲区
            LinkConfig.getInstance().getWifiSocket().setSendBufferSize(1048576 * 10);
            // 接收缓冲区
            LinkConfig.getInstance().getWifiSocket().setReceiveBufferSize(1048576 * 10);
            LinkConfig.getInstance().getWifiSocket().setKeepAlive(true);
            ConnConstant.wifiInputStream = LinkConfig.getInstance().getWifiSocket().getInputStream();
            ConnConstant.wifiOutputStream = LinkConfig.getInstance().getWifiSocket().getOutputStream();
            // Bytes written through this wrapper collect in the 1024-byte buffer until it fills or
            // is flushed.
            ConnConstant.wifiBufferedOutputStream = new BufferedOutputStream(ConnConstant.wifiOutputStream, 1024);
            if (linkConnectionInterface != null){
                Logger.e("linkConnectionInterface != null onUSBConnected()");
                LinkConfig.getInstance().setCurrentLinkMode(1);
                linkConnectionInterface.onUSBConnected();
                LinkConfig.getInstance().setLinkConnectionInterface(linkConnectionInterface);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("IOException e:" + e.toString());
            if (linkConnectionInterface != null){
                // Mode -1 marks failure, whether binding, sending the datagram or accepting the
                // client failed.
                LinkConfig.getInstance().setCurrentLinkMode(-1);
                linkConnectionInterface.onUSBFail();
            }
        }
        return;
    }
}
