package com.neusoft.interconnection.utils;

import android.os.Build;

import com.neusoft.interconnection.linkconnection.conninterface.LinkConnectionInterface;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;

/**
 * Process-wide state of the car link: the chosen link mode (0 USB, 1 Wi-Fi), the mode that is up
 * (-1 none), the Wi-Fi sockets and this phone's own name and UUID as the car sees them.
 */
public class LinkConfig {
    /** Time of the last disconnect; a new session waits timeInterval ms after it. */
    public static volatile long checkSendAppStatus = 0;
    public static long timeInterval = 5000;
    /** Set once mirror frames flow over Wi-Fi. */
    public static volatile boolean datongflag = false;
    /** Id of the foreground notification of ScreenCaptureService. */
    public static int notificationId = 1;

    private static LinkConfig instance;

    private volatile int linkMode = 0;
    private volatile int currentLinkMode = -1;
    private volatile boolean usbLink = false;
    private volatile Socket wifiSocket;
    private volatile ServerSocket wifiServerSocket;
    private volatile DatagramSocket datagramSocket;
    private volatile DatagramPacket sendPack;
    private volatile int mirrorPort;
    private volatile String uuidName = "";
    private volatile LinkConnectionInterface linkConnectionInterface;
    private final String deviceUUID = UUID.randomUUID().toString();

    private LinkConfig() {
    }

    public static synchronized LinkConfig getInstance() {
        if (instance == null) {
            instance = new LinkConfig();
        }
        return instance;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getCurrentLinkMode() {
        return currentLinkMode;
    }

    public void setCurrentLinkMode(int currentLinkMode) {
        this.currentLinkMode = currentLinkMode;
    }

    public boolean isUsbLink() {
        return usbLink;
    }

    public void setUsbLink(boolean usbLink) {
        this.usbLink = usbLink;
    }

    public Socket getWifiSocket() {
        return wifiSocket;
    }

    public void setWifiSocket(Socket wifiSocket) {
        this.wifiSocket = wifiSocket;
    }

    public ServerSocket getWifiServerSocket() {
        return wifiServerSocket;
    }

    public void setWifiServerSocket(ServerSocket wifiServerSocket) {
        this.wifiServerSocket = wifiServerSocket;
    }

    public DatagramSocket getDatagramSocket() {
        return datagramSocket;
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public DatagramPacket getSendPack() {
        return sendPack;
    }

    public void setSendPack(DatagramPacket sendPack) {
        this.sendPack = sendPack;
    }

    public int getMirrorPort() {
        return mirrorPort;
    }

    public void setMirrorPort(int mirrorPort) {
        this.mirrorPort = mirrorPort;
    }

    /** Name of the Wi-Fi Direct car being joined; "" when none. */
    public String getUuidName() {
        return uuidName;
    }

    public void setUuidName(String uuidName) {
        this.uuidName = uuidName;
    }

    /** This phone's name as sent to the car. */
    public String getDeviceName() {
        return Build.MODEL;
    }

    /** This phone's UUID as sent to the car; one per run of the app. */
    public String getDeviceUUID() {
        return deviceUUID;
    }

    public LinkConnectionInterface getLinkConnectionInterface() {
        return linkConnectionInterface;
    }

    public void setLinkConnectionInterface(LinkConnectionInterface linkConnectionInterface) {
        this.linkConnectionInterface = linkConnectionInterface;
    }
}
