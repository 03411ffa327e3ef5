/*
 * Listens on UDP port 18463 for framed discovery broadcasts and keeps the distinct senders in
 * foundDevices, which a 2-second timer hands to the listener and then clears. It also tracks the
 * Wi-Fi Direct peers that WifiDirectManager reports, and registers itself as that manager's
 * listener. run() starts the timer, initialises Wi-Fi Direct, then binds the socket and loops on
 * blocking receives. wifiConnectedMode picks which list reaches the listener: 0 means the UDP list
 * from the timer, and 1 means the Wi-Fi Direct list. The receive thread and the timer thread share
 * foundDevices under replyLock, and addDevice builds an acknowledgement packet on a worker thread
 * and stores it in LinkConfig.
 */
package com.neusoft.interconnection.wificonnection;

import android.content.Context;
import android.util.Log;

import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.utils.Utilities;
import com.neusoft.qdrive.wifidirect.WifiDirectListener;
import com.neusoft.qdrive.wifidirect.WifiDirectManager;
import com.neusoft.qdrive.wifidirect.WifiDirectManager.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpReceiveDataThread extends Thread implements WifiDirectListener {
	
	private static final String LOG_TAG = "UdpReceiveDataThread";
    /**
     * Broadcasts arrive on this port; the acknowledgement packet built by addDevice is addressed
     * to SEND_PORT on the sender's IP.
     */
    private static final int RECEIVE_PORT = 18463;
    private static final int SEND_PORT = 18464;
    /**
     * A frame is laid out as this header, a 4-character total length, a 2-character field, a tag,
     * a 4-character payload length, and then the JSON payload; the parsing offsets and the ACK
     * length below count these widths.
     */
    private static final String MSG_HEADER = "QDrive_SSPLink_UDP_MSG";
    private static final String CONNECT_BROADCAST_TAG = "Connect_Broadcast";
    private static final String BROADCAST_ACK_TAG = "Broadcast_ACK";
    private Context context = null;
    /**
     * Checked only between receives, so clearing it ends the loop only after the blocking receive
     * in progress returns or throws.
     */
    private boolean receiveFlag = true;
    private DatagramSocket  socket ;	
	/**
	 * Overwritten with the source address of every packet received, and passed on to addDevice or
	 * searchDeviceList.
	 */
	private String carIp = "";
	/**
	 * Written into the MirrorPort field of each acknowledgement.
	 */
	public int mirrorPort = 0;
    UdpReceiveListener listener;
    
    private Timer replyTimer = null;
    private TimerTask replyTimerTask = null;
    
    /**
     * 0 lets the timer deliver foundDevices; 1 delivers replyDeviceList from onDeviceListUpdate,
     * setWifiConnectedMode or setReturnWifiDeviceListData.
     */
    int wifiConnectedMode = 0;
    /**
     * Compared with WifiConnectManager.RETURN_DEVICE_DATA_YES, which is 0, so lists are delivered
     * until another value is set.
     */
    int returnDeviceListType = 0;
    /**
     * Cleared after each timer delivery, so each report holds only the devices heard since the
     * previous tick.
     */
    List<SearchDevice> foundDevices = new ArrayList<SearchDevice>();
    private Lock receiveLock = new ReentrantLock();
	Lock replyLock =  new ReentrantLock();
	Lock addDeviceLock = new ReentrantLock();
    
    private WifiDirectManager wifiDirectManager = null;
    private List<Device> directDeviceList;
    /**
     * Rebuilt on each Wi-Fi Direct list update and kept between updates, so a later mode or flag
     * change can resend it.
     */
    private List<SearchDevice> replyDeviceList = null;
    private Lock deviceListLock = new ReentrantLock();

    /**
     * Called from the timer thread, from addDevice worker threads and from WifiDirectManager
     * callbacks, not only from this thread.
     */
    interface UdpReceiveListener {

        void replayDeviceList(List<SearchDevice> searchDeviceList);
	
        void replayUdpMessageFail();

        void replayUdpMessageSuccess();
    }
    
    public UdpReceiveDataThread(int mirrorPort, Context ctx) {
        this.mirrorPort = mirrorPort;
        context = ctx;
        Logger.e("new UdpReceiveDataThread this.mirrorPort:" + this.mirrorPort);
    }
    
	/**
	 * Passing false also uninitialises Wi-Fi Direct right away, while the receive loop stops only
	 * after its next packet.
	 */
	public void setReceiveFlag(boolean flag) {
		this.receiveFlag = flag;
		Logger.e("UdpReceiveDataThread unInitialize()");
    	if(wifiDirectManager != null) {
			wifiDirectManager.uninitialize();
		}	
	}
	
	/**
	 * Resets the stored target name and restarts Wi-Fi Direct discovery.
	 */
	public void setDisConnectedWifi(){
		LinkConfig.getInstance().setUuidName("");
		Logger.e("udp receiveDataThread auto disConnectedWifi");
		if(wifiDirectManager != null){
			wifiDirectManager.startDiscovery();
		}
	}
	
	public void setUdpReceiveListener(UdpReceiveListener linstener){
		this.listener = linstener;
	}

	@Override
	public void run() {
		super.run();
		// The timer and Wi-Fi Direct start before the socket is bound, so they keep running even
		// if binding fails below.
		startReplyDeviceListTimer();
		initWifiDirectGroupOwner();
		// Binding happens only if no socket exists yet.
		if(socket == null) {
	        Log.e(LOG_TAG, "UdpReceiveDataThread run()");
	        try {
	            // Created unbound so that address reuse can be enabled before bind; the socket is
	            // also published to LinkConfig.
	            socket = new DatagramSocket(null);
	            LinkConfig.getInstance().setDatagramSocket(socket);
	            socket.setReuseAddress(true);
	    		socket.bind(new InetSocketAddress(RECEIVE_PORT));
	    		// Datagrams longer than 1024 bytes are cut to this buffer's size.
	    		byte[] recvBuf = new byte[1024];//创建一个字节数组，用来存储接收到的字节
	            DatagramPacket recvPacket //创建接收类型的数据报
	                    = new DatagramPacket(recvBuf , recvBuf.length);    
	            while (receiveFlag) {
					receiveLock.lock();
	                try {
	                    /*注意，该方法为一个阻塞方法，如果一直没接收到数据报就一直停在此处*/ 
	                    socket.receive(recvPacket);
	                    String strRecv = new String(recvPacket.getData(), 0,  
	                            recvPacket.getLength());
						carIp =  recvPacket.getAddress().getHostAddress();
						
	                    Log.e(LOG_TAG, "receive data:" + strRecv + ",host ip is carIp:= :" + carIp + ",receiveFlag:" + receiveFlag);
						
                        // skip header, length fields and tag to reach the JSON payload
                        String strDevice = strRecv.substring(MSG_HEADER.length() + 4 + 2 + CONNECT_BROADCAST_TAG.length() + 4 );
                        JSONObject jsonObject = new JSONObject(strDevice);
                        String deviceUUID = jsonObject.getString("DeviceUUID");
                        String deviceName = jsonObject.getString("DeviceName");
                        Log.e(LOG_TAG, "receive data:" + strRecv + ",deviceName :" + deviceName + ",uuidName:" + LinkConfig.getInstance().getUuidName());
                        // When the stored name contains the sender's DeviceName, discovery stops
                        // and an acknowledgement is built for the sender's IP at once; any other
                        // sender is only recorded as a found device.
                        if(LinkConfig.getInstance().getUuidName().contains(deviceName)){
                        	Log.e(LOG_TAG, "contains:name 包含:");
                        	if(wifiDirectManager != null){
                    			wifiDirectManager.stopDiscovery();
                    		}
							addDevice(mirrorPort, carIp);
                        }else{ 
                        	Log.e(LOG_TAG, "contains:name 不包含:");
                        	searchDeviceList(strRecv,MSG_HEADER,CONNECT_BROADCAST_TAG,carIp);
                        }
	                    
	                } catch (Exception e) {
	                    Log.e(LOG_TAG, "receive data exception:" + e.toString());
	                } finally {
						receiveLock.unlock();
					}
	            }
	        }catch(SocketException e){
	        	Log.e(LOG_TAG, "new DatagramSocket SocketException e:" + e.toString());  
	        } catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	

	/**
	 * Records a sender only when the text contains both the header and the tag. Duplicates are
	 * judged by the UUID and IP pair, so the same UUID heard from two IPs is stored twice.
	 * resourceId 1 marks the UDP source, which addDevice(int, SearchDevice) routes to the
	 * acknowledgement path.
	 */
	public void searchDeviceList(String strRecv,String msgHead,String connectBroadCast,String carIp) {
		if(strRecv.contains(msgHead)  && strRecv.contains(connectBroadCast) ){
			int startPosition2 = msgHead.length() + 4 + 2 + connectBroadCast.length()  + 4;
			String strDevice = strRecv.substring(startPosition2);
            try {
                JSONObject jsonObject = new JSONObject(strDevice);
                String deviceUUID = jsonObject.getString("DeviceUUID");
                String deviceName = jsonObject.getString("DeviceName");
                Logger.e("searchDeviceList,"+"DeviceUUID:"+deviceUUID+",DeviceName:"+deviceName+",ip:"+carIp);
                SearchDevice tempDevice = new SearchDevice();
                tempDevice.setDeviceUUID(deviceUUID);
                tempDevice.setDeviceName(deviceName);
                tempDevice.setDeviceIp(carIp);
                tempDevice.setResourceId(1);
                // Held while foundDevices is read and changed, because the timer thread copies and
                // clears the same list under this lock.
                replyLock.lock();
                try {
                if(foundDevices == null || foundDevices.size()==0){
                	foundDevices.add(tempDevice);
                	Logger.e("currentDevice1===:"+foundDevices.size());
                }
                else {
                	Logger.e("currentDevice2===:"+foundDevices.size());
                	boolean isSearch = false;
                	for(int k=0;k<foundDevices.size();k++){
                		if(foundDevices.get(k).getDeviceUUID().equals(tempDevice.getDeviceUUID())
                				&& foundDevices.get(k).getDeviceIp().equals(tempDevice.getDeviceIp())){
                			isSearch = true;
                			Logger.e("currentDevice3===:"+foundDevices.size());
                		}
                	}
                	if(!isSearch){
                		foundDevices.add(tempDevice);
					}
				}
                } finally {
                	replyLock.unlock();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
		
	}
	
	/**
	 * Cancels any earlier timer and task before making new ones, so only one delivery task runs.
	 * The first run comes after 2000 ms and then every 2000 ms.
	 */
	public void startReplyDeviceListTimer(){
    	try{
			if (replyTimer != null) {
				replyTimer.purge();
				replyTimer.cancel();
				replyTimer = null;
			}
		}catch(Exception e){
			Logger.e("Exception e:"+e.toString());
		}	
		try{	
			if (replyTimerTask != null) {
				replyTimerTask.cancel();
				replyTimerTask = null;
			}
		}catch(Exception e){
			Logger.e("Exception e:"+e.toString());
		}
    	replyTimer = new Timer();
    	replyTimerTask =  new TimerTask() {
			public void run() {
    			Logger.e("current device list size() replayDeviceListTimerTask run():" + foundDevices.size() );
				replyLock.lock();
				try{
                         // Delivers only in UDP mode (0) with list return enabled; otherwise
                         // foundDevices keeps growing until a tick does deliver.
                         if (wifiConnectedMode == 0 && returnDeviceListType == WifiConnectManager.RETURN_DEVICE_DATA_YES) {
				    	   if(listener != null){
	                            // The listener gets a copy, so the clear on the next line does not
	                            // empty the list it received.
	                            listener.replayDeviceList(new ArrayList<SearchDevice>(foundDevices));
								foundDevices.clear();
	                    	}
                        }
				}finally {
					replyLock.unlock();
				}
			}
    	};
    	try {
    	  replyTimer.schedule(replyTimerTask, 2000, 2000);
		} catch (Exception e) {

		}
	}
    
    /**
     * Cancels the timer and its task; foundDevices keeps whatever it holds.
     */
    public void stopReplyDeviceListTimer(){
    	try{
			if (replyTimer != null) {
				replyTimer.purge();
				replyTimer.cancel();
				replyTimer = null;
			}
		}catch(Exception e){
			Logger.e("Exception e:"+e.toString());
		}	
		try{	
			if (replyTimerTask != null) {
				replyTimerTask.cancel();
				replyTimerTask = null;
			}
		}catch(Exception e){
			Logger.e("Exception e:"+e.toString());
		}
	}
	
	/**
	 * Switching to mode 1 with list return enabled resends the last Wi-Fi Direct list at once, if
	 * one has arrived.
	 */
	public void setWifiConnectedMode(int mode){
		wifiConnectedMode = mode;
		Logger.e("set wifi connected mode type:"+wifiConnectedMode);
		if(wifiConnectedMode == 1 && returnDeviceListType == WifiConnectManager.RETURN_DEVICE_DATA_YES){
			if(listener != null && replyDeviceList != null){
            	listener.replayDeviceList(replyDeviceList);
        	}
		}
	}

	/**
	 * Enabling list return while in mode 1 resends the last Wi-Fi Direct list at once, as
	 * setWifiConnectedMode does.
	 */
	public void setReturnWifiDeviceListData(int data){
		returnDeviceListType = data;
		Logger.e("set wifi is return device list type:"+returnDeviceListType);
		if(wifiConnectedMode == 1 && returnDeviceListType == WifiConnectManager.RETURN_DEVICE_DATA_YES){
			if(listener != null && replyDeviceList != null){
            	listener.replayDeviceList(replyDeviceList);
        	}
		}
	}

	/**
	 * Builds the acknowledgement on a new thread and stores the packet in LinkConfig without
	 * sending it here. A success callback therefore means the packet was built, and addDeviceLock
	 * keeps concurrent builds one at a time.
	 */
	public void addDevice(final int mirrorPort,final String carIp) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				addDeviceLock.lock();
				try {
					Log.e(LOG_TAG, "port deviceUUID:" + LinkConfig.getInstance().getDeviceUUID() + ",deviceName:" + LinkConfig.getInstance().getDeviceName());
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("ControlPort", 0);
						jsonObject.put("MirrorPort", mirrorPort);
						jsonObject.put("AudioPort", 0);
						jsonObject.put("OS", 0);
						jsonObject.put("DeviceName", LinkConfig.getInstance().getDeviceName());
						jsonObject.put("DeviceUUID", LinkConfig.getInstance().getDeviceUUID());
						// With org.json, putting null removes the key, so DeviceFeature is absent
						// from the message.
						jsonObject.put("DeviceFeature", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String message = jsonObject.toString();
					Log.e(LOG_TAG, "addDevice port:" + message);
					// With the 13-character ACK tag this is 22+4+2+13+4 = 45 plus the payload
					// length; for a 100-character payload it gives 145.
					int totalLength = MSG_HEADER.length() + 4 + 2 + BROADCAST_ACK_TAG.length() + 4 + message.length();
					Logger.e("addDeviceRun 当前连接的 mirrorPort:" + mirrorPort + ",carIp:" + carIp);
					byte[] sendBuf = (MSG_HEADER + Utilities.getHexStringFour(totalLength) + Utilities.getHexStringTwo(13) + BROADCAST_ACK_TAG + Utilities.getHexStringFour(message.length()) + message).getBytes();
					// An IP literal needs no lookup; if the address cannot be resolved, the
					// listener gets the fail callback instead.
					InetAddress addr = InetAddress.getByName(carIp);
					DatagramPacket sendPack = new DatagramPacket(sendBuf, sendBuf.length, addr, SEND_PORT);
					LinkConfig.getInstance().setSendPack(sendPack);
					if (listener != null) {
						listener.replayUdpMessageSuccess();
					}

				}catch (UnknownHostException e1){
					Logger.e("UnknownHostException e:"+e1.toString());
					if(listener != null){
						listener.replayUdpMessageFail();
					}
				}catch (IOException e) {
					Logger.e("IOException e:"+e.toString());
					if(listener != null){
						listener.replayUdpMessageFail();
					}
				}finally {
					addDeviceLock.unlock();
				}
		}}).start();
	}


	/**
	 * resourceId 1 means a UDP-found device, which gets the same acknowledgement build as above
	 * using the device's IP. resourceId 2 means a Wi-Fi Direct peer: its name is stored so that
	 * run() acknowledges it when it broadcasts, and a connection is requested by its UUID, which
	 * holds the peer's device address. Other ids do nothing.
	 */
	public void addDevice(final int mirrorPort,final SearchDevice deivce) {
		switch (deivce.getResourceId()){
			case 1:
				new Thread(new Runnable() {
					@Override
					public void run() {
						addDeviceLock.lock();
						try {
							Log.e(LOG_TAG, "wifidirect deviceUUID:" + LinkConfig.getInstance().getDeviceUUID() + ",deviceName:" + LinkConfig.getInstance().getDeviceName());
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("ControlPort", 0);
								jsonObject.put("MirrorPort", mirrorPort);
								jsonObject.put("AudioPort", 0);
								jsonObject.put("OS", 0);
								jsonObject.put("DeviceName", LinkConfig.getInstance().getDeviceName());
								jsonObject.put("DeviceUUID", LinkConfig.getInstance().getDeviceUUID());
								jsonObject.put("DeviceFeature", null);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String message = jsonObject.toString();
							Log.e(LOG_TAG, "addDevice wifiDirect:" + message);
							int totalLength = MSG_HEADER.length() + 4 + 2 + BROADCAST_ACK_TAG.length() + 4 + message.length();
							Logger.e("addDeviceRun 当前连接的 mirrorPort:" + mirrorPort + ",carIp:" + deivce.getDeviceIp());
							byte[] sendBuf = (MSG_HEADER + Utilities.getHexStringFour(totalLength) + Utilities.getHexStringTwo(13) + BROADCAST_ACK_TAG + Utilities.getHexStringFour(message.length()) + message).getBytes();
							InetAddress addr = InetAddress.getByName(deivce.getDeviceIp());
							DatagramPacket sendPack = new DatagramPacket(sendBuf, sendBuf.length, addr, SEND_PORT);
							LinkConfig.getInstance().setSendPack(sendPack);
							if (listener != null) {
								listener.replayUdpMessageSuccess();
							}

						}catch (UnknownHostException e1){
							Logger.e("UnknownHostException e:"+e1.toString());
							if(listener != null){
						listener.replayUdpMessageFail();
					}
						}catch (IOException e) {
							Logger.e("IOException e:"+e.toString());
							if(listener != null){
						listener.replayUdpMessageFail();
					}
						}finally {
							addDeviceLock.unlock();
						}
					}}).start();
				break;
			case 2:
				if( wifiDirectManager != null){
					LinkConfig.getInstance().setUuidName(deivce.getDeviceName());
					wifiDirectManager.connectDevice(deivce.getDeviceUUID());
				}
				break;
		}

	}


	/**
	 * Registers this object as the manager's listener, which is what routes onDeviceListUpdate and
	 * the group callbacks here; the numeric arguments are passed through as they stand.
	 */
	private void initWifiDirectGroupOwner(){

		Logger.e("UdpReceiveDataThread initWiFiDirectGroupOwner()");
		wifiDirectManager = WifiDirectManager.getInstance();
		wifiDirectManager.initialize(context,
				48,
				0,
				0,
				this);
	}

	public void startDiscovery(){
		if(wifiDirectManager != null){
			wifiDirectManager.startDiscovery();
		}
	}

	public void stopDiscovery(){
		if(wifiDirectManager != null){
			wifiDirectManager.stopDiscovery();
		}
	}

	private void uninitializeWifiDirect(){
    	Logger.e("UdpReceiveDataThread unInitialize()");
    	if(wifiDirectManager != null) {
			wifiDirectManager.uninitialize();
		}
	}

	/**
	 * Rebuilds replyDeviceList from the manager's current list, marking each entry with resourceId
	 * 2, and delivers it only in mode 1 with list return enabled. A null list leaves the previous
	 * replyDeviceList in place.
	 */
	@Override
	public void onDeviceListUpdate() {
		deviceListLock.lock();
		try {
			directDeviceList = wifiDirectManager.getDeviceList();
			if (directDeviceList != null) {
				Logger.e("directThread onDeviceListUpdate() directDeviceList != null");
				replyDeviceList = new ArrayList<SearchDevice>();
				for (int i = 0; i < directDeviceList.size(); i++) {
					SearchDevice device = new SearchDevice();
					device.setResourceId(2);
					device.setDeviceUUID(directDeviceList.get(i).deviceAddress);
					device.setDeviceName(directDeviceList.get(i).deviceName);
					device.setStatus(directDeviceList.get(i).status);
					device.setOwner(directDeviceList.get(i).isOwner);
					replyDeviceList.add(device);
				}
				if (wifiConnectedMode == 1 && returnDeviceListType == WifiConnectManager.RETURN_DEVICE_DATA_YES) {
					if(listener != null) {
						listener.replayDeviceList(replyDeviceList);
					}
				}
			}else{
				Logger.e("directThread onDeviceListUpdate() directDeviceList == null");
			}
		}finally {
			deviceListLock.unlock();
		}
	}

	/**
	 * This and the other group callbacks below only log.
	 */
	@Override
	public void onJoinGroupStart() {
		Logger.e("directThread onJoinGroupStart()");
	}

	@Override
	public void onJoinGroupSucceed(boolean isGroupOwner, String groupOwnerMac, String groupOwnerIp, String groupNetworkName, String groupPassphrase) {
		Logger.e("directThread onJoinGroupSucceed() isGroupOwner:"+isGroupOwner+",groupOwnerMac:"+groupOwnerMac+",groupOwnerIp:"+groupOwnerIp+",groupNetworkName:"+groupNetworkName+",groupPassphrase:"+groupPassphrase);
	}

	@Override
	public void onJoinGroupFail(int reasonCode, int errorNumber) {
		Logger.e("directThread onJoinGroupFail() reasonCode:"+reasonCode+",errorNumber:"+errorNumber);
	}

	@Override
	public void onLeaveGroup() {
		Logger.e("directThread onLeaveGroup()");
	}
}
