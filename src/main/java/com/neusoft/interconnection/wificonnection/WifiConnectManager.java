/*
 * A singleton front for the UDP and Wi-Fi Direct discovery thread. startSocketConnect picks a free
 * random port, records it as the mirror port, and starts a UdpReceiveDataThread with this object
 * as its listener. The other control methods forward to that thread and do nothing when it is not
 * running, so startSocketConnect must come first. The thread's listener callbacks are passed on to
 * the registered WifiConnectCallback.
 */
package com.neusoft.interconnection.wificonnection;

import android.content.Context;
import android.util.Log;

import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.interconnection.utils.LinkConfig;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.List;
import java.util.Random;

public class WifiConnectManager implements UdpReceiveDataThread.UdpReceiveListener {

	private static WifiConnectManager instance;
	private UdpReceiveDataThread udpReceiveThread;
	private	Context context;
	private	int localPort = 0;
	private WifiConnectCallback callback;
	public static final int bufferSize = 10 * 1024 * 1024;
	/**
	 * YES equals 0, the thread's default for returnDeviceListType, so device lists flow until
	 * setWifiDeviceListData changes it.
	 */
	public static final int RETURN_DEVICE_DATA_YES = 0;
	public static final int RETURN_DEVICE_DATA_NO = 1;


	public void setWifiConnectCallback(WifiConnectCallback callback) {
		this.callback = callback;
	}

	private WifiConnectManager(Context ctx) {
		context = ctx;
	}

	/**
	 * The context from the first call is kept, and contexts passed later are ignored.
	 */
	public static WifiConnectManager getInstance(Context ctx){
		if(instance == null)
           instance = new WifiConnectManager(ctx);
		return  instance;
	}

	/**
	 * Each call makes a new thread on a newly chosen port and replaces the reference to any thread
	 * started before.
	 */
	public void startSocketConnect(){
		localPort = getNoUseLocalPort();
		LinkConfig.getInstance().setMirrorPort(localPort);
		udpReceiveThread = new UdpReceiveDataThread(localPort,context);
		udpReceiveThread.setUdpReceiveListener(this);
		udpReceiveThread.start();
	}

	/**
	 * Stops the receive loop and the timer, then drops the reference, so forwarding calls do
	 * nothing until startSocketConnect runs again.
	 */
	public void stopSocketConnect(){
		if(udpReceiveThread != null){
			udpReceiveThread.setReceiveFlag(false);
			udpReceiveThread.stopReplyDeviceListTimer();
			udpReceiveThread.interrupt();
			udpReceiveThread = null;
		}
	}

	/**
	 * The local port chosen at start is passed along to become the MirrorPort in the
	 * acknowledgement.
	 */
	public void addDevice(final SearchDevice device) {
         if(udpReceiveThread != null && device != null){
		 	udpReceiveThread.addDevice(localPort,device);
		 }
	}


	public void setWifiConnectedMode(int mode){
		if(udpReceiveThread != null){
			udpReceiveThread.setWifiConnectedMode(mode);
		}
	}

	public void setWifiDeviceListData(int data){
		if(udpReceiveThread != null){
			udpReceiveThread.setReturnWifiDeviceListData(data);
		}
	}

	/**
	 * Clears the current link mode in LinkConfig even when no thread is running.
	 */
	public void setDisConnectedWifi(){
		LinkConfig.getInstance().setCurrentLinkMode(-1);
		if(udpReceiveThread != null){
			udpReceiveThread.setDisConnectedWifi();
		}
	}

	public void startDiscovery(){
		if(udpReceiveThread != null){
			udpReceiveThread.startDiscovery();
		}
	}

	public void stopDiscovery(){
		if(udpReceiveThread != null){
			udpReceiveThread.stopDiscovery();
		}
	}

	@Override
	public void replayUdpMessageSuccess() {
		if(callback != null){
			callback.replyConnectSuccess();
		}
	}

	@Override
	public void replayUdpMessageFail() {
	}

	@Override
	public void replayDeviceList(List<SearchDevice> searchDeviceList) {
		if(callback != null){
			callback.replayDeviceList(searchDeviceList);
		}
	}

	/**
	 * nextInt(55535) returns 0 to 55534, so ports range from 10001 to 65535. A candidate is kept
	 * only if a test socket binds to it and is closed again; a SocketException sets the flag and
	 * another port is drawn.
	 */
	public static int getNoUseLocalPort() {
		int port;
		boolean falg;
		do {
			Random random = new Random();
			port = 10001 + random.nextInt(55535);
			falg = false;
			try {
				DatagramSocket ds = new DatagramSocket(port);
				ds.close();
			} catch (SocketException ex) {
				String strlog="SocketException:"+ex.toString();
				Log.e("portcheck",strlog);
				falg = true;
			}
			String strlog1="UdpRecThread getNoUseLocalPort() falg"+falg+",random:"+port;
			Log.e("portcheck",strlog1);

		} while (falg);
		return port;
	}
}
