/*
 * Mutable data holder for one discovered device, handed to WifiConnectManager by connectDevice and
 * delivered to the app in lists through replayDeviceList.
 */
package com.neusoft.interconnection.bean;

public class SearchDevice {
	private String deviceUUID;
	private String deviceName;
	private String deviceIp;
	private int resourceId;
	/**
	 * status and isOwner are public, so they can be changed directly as well as through the
	 * accessors.
	 */
	public int status;
	public boolean isOwner;
	
	public String getDeviceUUID() {
		return deviceUUID;
	}
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDeviceIp() {
		return deviceIp;
	}
	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}
	public int getResourceId() {
		return resourceId;
	}
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isOwner() {
		return isOwner;
	}
	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}
	
	
}
