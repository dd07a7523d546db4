/*
 * Serializable holder for where a device is picked up and where it is returned. Both places are
 * stored as given and pass through StringUtil.nullToEmpty only when read.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 设备取还信息
 */
public class OrderDeviceInfo implements Serializable {
	/**
	 * Explicit version id keeps serialized copies compatible while it stays unchanged.
	 */
	private static final long serialVersionUID = 11001L;
	
	private String device_get_place = "";
	private String device_back_place = "";
	
	public String getDevice_get_place() {
		return StringUtil.nullToEmpty(device_get_place);
	}
	public void setDevice_get_place(String device_get_place) {
		this.device_get_place = device_get_place;
	}
	public String getDevice_back_place() {
		return StringUtil.nullToEmpty(device_back_place);
	}
	public void setDevice_back_place(String device_back_place) {
		this.device_back_place = device_back_place;
	}
}
