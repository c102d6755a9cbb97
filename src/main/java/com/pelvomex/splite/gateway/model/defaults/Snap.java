package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * Device channel picked for a random snapshot. Only the device number and the channel are kept;
 * the channel is posted to the platform as the form field channelNo.
 */
public class Snap extends BaseModel {

	/**
	 * 通道号, read from nx_device_vehicle.channel_id.
	 */
	private String channelId;

	/**
	 * 设备编号
	 */
	private String deviceNo;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

}
