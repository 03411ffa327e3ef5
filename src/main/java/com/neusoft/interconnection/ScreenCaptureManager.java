/*
 * Front-end singleton that drives screen capture and the Wi-Fi link. startScreenCapture records
 * the main class and presentation view, stores the current orientation in MiConstUtil, and binds
 * ScreenCaptureService. Once bound, the service binder receives those stored values, and most
 * later calls forward to that binder only while it is non-null. Wi-Fi discovery, device selection
 * and mode changes forward to the WifiConnectManager singleton, and this object registers as that
 * manager's callback to relay connection results and device lists to the app's own
 * WifiConnectCallback. stopScreenCapture tears down both sides and unbinds.
 */
package com.neusoft.interconnection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.ViewGroup;

import com.neu.ssp.mirror.screencap.service.ScreenCaptureService;
import com.neu.ssp.mirror.screencap.utils.MiConstUtil;
import com.neusoft.interconnection.bean.SearchDevice;
import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;
import com.neusoft.interconnection.wificonnection.WifiConnectCallback;
import com.neusoft.interconnection.wificonnection.WifiConnectManager;

import java.io.IOException;
import java.util.List;

public class ScreenCaptureManager implements WifiConnectCallback{
	private static ScreenCaptureManager instance;
	private Context context;
	ViewGroup presentationView;
	/**
	 * Set in onServiceConnected and cleared on disconnect or stop; the null checks in the
	 * forwarding methods make them no-ops until the service is bound.
	 */
	ScreenCaptureService.MyBinder myBinder;
	Class mainClassName;
	/**
	 * The app's listener; connection results and device lists from WifiConnectManager reach it
	 * only through this object.
	 */
	private WifiConnectCallback wifiConnectCallback;
	public static final int WIFI_CONNECTED_MODE_HOTSPOT = 0;
	public static final int WIFI_CONNECTED_MODE_DIRECT = 1;
	private ScreenCaptureManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance, so the context passed on the first call is the one kept
	 * and later context arguments are ignored.
	 */
	public static ScreenCaptureManager getInstance(Context context){
		if (null == instance) {
			instance = new ScreenCaptureManager(context);
		}
		return instance;
	}
	
	public void setWifiConnectCallback(WifiConnectCallback wifiConnectCallback){
		this.wifiConnectCallback =wifiConnectCallback;
	}
	
	/**
	 * Both fields are assigned before bindService because onServiceConnected reads them to
	 * configure the binder; the synchronized block shares this object's lock with
	 * stopScreenCapture, so a start and a stop do not interleave.
	 */
	public void startScreenCapture(Class mainClassName,ViewGroup presentationView){
		synchronized (this) {
		this.mainClassName=mainClassName;
		ConnConstant.mainIsCreate = true;
		this.presentationView = presentationView;
		Logger.e("startScreenCapture myContext.getResources().getConfiguration().orientation:"+context.getResources().getConfiguration().orientation
				+",MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE:"+MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE);
		// Portrait maps to 0 and any other orientation to 1, e.g. a device held sideways stores 1.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE = 0;
		} else {
				MiConstUtil.VALUE_APP_PORTAIT_OR_LANDSCAPE = 1;
		}
		if (null != context) {
			Intent intent = new Intent(context, ScreenCaptureService.class);
			// BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later,
			// asynchronously, in screenCapServiceConnection.
			context.bindService(intent, screenCapServiceConnection, Context.BIND_AUTO_CREATE);
		}
		}
	}

	/**
	 * onServiceDisconnected runs only when the connection to the service is lost, not on
	 * unbindService, which is why stopScreenCapture clears myBinder itself.
	 */
	private ServiceConnection screenCapServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			myBinder = null;
			Logger.e("bind fail onServiceDisconnected()");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (null != service) {
				// The cast relies on the service returning its own MyBinder within this process.
				myBinder = (ScreenCaptureService.MyBinder) service;
				myBinder.setMainClassName(mainClassName);
				myBinder.setPresentationView(presentationView);
				// Only when a link is already up; otherwise the presentation type is left as the
				// service has it.
				if (myBinder.isLink()) {
					// same presentation type as changeInApp()
					myBinder.resetPresentationTypeMirror(983057);
				}
				Logger.e("bind success onServiceConnected()");
			}
		}
	};
	
	public void startWifiConnect(Context context){
		// Both calls use the context passed here, not the stored one; this instance is registered
		// as the callback after the socket connect is started.
		WifiConnectManager.getInstance(context).startSocketConnect();
		WifiConnectManager.getInstance(context).setWifiConnectCallback(this);
	}
	
	/**
	 * Order matters: the presentation type is reset while the binder is still usable, the sockets
	 * are closed, then the service is unbound and the binder reference dropped.
	 */
	public void stopScreenCapture() {
		synchronized (this) {
		ConnConstant.mainIsCreate = false;
		if (null != myBinder) {
			Logger.e("stopScreenCapture() null != myBinder");
			// same presentation type as changeOutApp()
			myBinder.resetPresentationTypeMirror(983058);
		}
		WifiConnectManager.getInstance(context).stopSocketConnect();
		this.stopNetworkCommunication();
		// unbindService throws IllegalArgumentException when the connection is not bound, e.g. a
		// stop without a prior start; the exception is logged and teardown still finishes.
		try{
		if (null != screenCapServiceConnection) {
			Logger.e("stopScreenCapture() screenCapServiceConnection != null");
			context.unbindService(screenCapServiceConnection);
		}}catch(Exception e){
			Logger.e("stopScreenCapture() Exception e:"+e.toString());
		}
		// Cleared here because an explicit unbind does not trigger onServiceDisconnected.
		myBinder = null;

		}
		
	}
	
	/**
	 * Resets the link mode to 0 and closes the client socket, then the server socket; a failed
	 * close is only printed, so the remaining steps still run. It then signals onUSBDisconnected
	 * through the link connection interface and marks Wi-Fi disconnected in WifiConnectManager.
	 */
	public void stopNetworkCommunication(){
		LinkConfig.getInstance().setLinkMode(0);
		if(LinkConfig.getInstance().getWifiSocket() != null){
			try {
				LinkConfig.getInstance().getWifiSocket().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(LinkConfig.getInstance().getWifiServerSocket() != null){
			try {
				LinkConfig.getInstance().getWifiServerSocket().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        if(LinkConfig.getInstance().getLinkConnectionInterface()!= null) {
			LinkConfig.getInstance().getLinkConnectionInterface().onUSBDisconnected();
        }
		if(this.context != null){
			WifiConnectManager.getInstance(context).setDisConnectedWifi();
		}
	}
	
	public void exitScreenCapture(ViewGroup presentationView){
		if (null != myBinder) {
			myBinder.getPresentationView(presentationView);
		}
	}
	
	public void changeDisplayToArOrFa(boolean isChange) {
		if (myBinder != null) {

			myBinder.changeDisplayToArOrFa(isChange);
		}

	}
	
	public void changeInApp(){
		if (null != myBinder) {
			myBinder.resetPresentationTypeMirror(983057);
		}
	}
	
	public void changeOutApp(){
		if (null != myBinder) {
			myBinder.resetPresentationTypeMirror(983058);
		}
	}
	
	/**
	 * Ignored while a USB link is active, so a Wi-Fi device is added only when USB is not in use.
	 */
	public void connectDevice(SearchDevice searchDevice){
		if(!LinkConfig.getInstance().isUsbLink()){
			if(null != context){
				WifiConnectManager.getInstance(context).addDevice(searchDevice);
			}
		}
	}
	
	public void changeWifiConnectedMode(int wifiConnectedMode){
		if(null != context){
			WifiConnectManager.getInstance(context).setWifiConnectedMode(wifiConnectedMode);
		}
	}
	
	/**
	 * Passes 1 to setWifiDeviceListData, where refreshWifiDevice passes 0; true means the request
	 * was forwarded, false only that no context was stored.
	 */
	public boolean stopSearchWifiDevice(){
		if(null != context){
			WifiConnectManager.getInstance(context).setWifiDeviceListData(1);
			return true;
		}else{
			return false;
		}
	}

	public boolean refreshWifiDevice(){
		if(null != context){
			WifiConnectManager.getInstance(context).setWifiDeviceListData(0);
			return true;
		}else{
			return false;
		}
	}
	
	public void startDiscovery(){
		if(null != context){
			WifiConnectManager.getInstance(context).startDiscovery();
		}
	}
	
	public void stopDiscovery(){
		if(null != context){
			WifiConnectManager.getInstance(context).stopDiscovery();
		}
	}
	
	public void setPresentationView(ViewGroup presentationViewContainer){
		if (myBinder != null) {
			myBinder.setPresentationView(presentationViewContainer);
		}
	}
	
	public void updatePresentationView(ViewGroup presentationViewContainer){
		if (myBinder != null) {
			myBinder.updatePresentationView(presentationViewContainer);
		}
	}

	/**
	 * The link mode is set to 1 only when an app callback is registered; without one, the success
	 * is neither recorded nor relayed.
	 */
	@Override
	public void replyConnectSuccess() {
		if(wifiConnectCallback != null ){
			LinkConfig.getInstance().setLinkMode(1);
			wifiConnectCallback.replyConnectSuccess();
		}
	}

	@Override
	public void replayDeviceList(List<SearchDevice> deviceList) {
		if(wifiConnectCallback != null ){
			wifiConnectCallback.replayDeviceList(deviceList);
		}
	}
}
