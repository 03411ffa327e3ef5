/*
 * Extends the AMap OfflineMapProvince with two fields for list display: whether the province row
 * is expanded, and a row type taken from the three VALUE_TYPE constants. The copy constructor
 * builds a new instance from an existing province one property at a time. Every instance starts
 * collapsed and of normal type, including ones built by copying.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.bean;

import com.amap.api.maps.offlinemap.OfflineMapProvince;

public class MyOfflineMapProvince extends OfflineMapProvince {

	public static final int VALUE_TYPE_DOWNLOAD_HEADER = 0;
	public static final int VALUE_TYPE_CITY_LIST_HEADER = 1;
	public static final int VALUE_TYPE_NORMAL = 2;
	
	/**
	 * 是否处于展开状态
	 */
	private boolean isOpen = false;
	/**
	 * 省的类型
	 */
	private int type = VALUE_TYPE_NORMAL;	

	public MyOfflineMapProvince() {
		super();
	}
	
	/**
	 * Copies ten properties through the inherited getters and setters, so the argument must not be
	 * null.
	 */
	public MyOfflineMapProvince(OfflineMapProvince offlineMapProvince) {
		super();
		setCityList(offlineMapProvince.getCityList());
		setCompleteCode(offlineMapProvince.getcompleteCode());
		setJianpin(offlineMapProvince.getJianpin());
		setPinyin(offlineMapProvince.getPinyin());
		setProvinceCode(offlineMapProvince.getProvinceCode());
		setProvinceName(offlineMapProvince.getProvinceName());
		setSize(offlineMapProvince.getSize());
		setState(offlineMapProvince.getState());
		setUrl(offlineMapProvince.getUrl());
		setVersion(offlineMapProvince.getVersion());		
	}
	
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
