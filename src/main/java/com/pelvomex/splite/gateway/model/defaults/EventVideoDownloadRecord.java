package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

import java.util.Date;

/**
 * A video download request (nx_event_video_download_record) to pass on to the device platform.
 * An update object carries only the id and either isSync or ver.
 */
public class EventVideoDownloadRecord extends BaseModel {

	private String eventVideoDownloadRecordId;

	private String deviceNo;

	private Integer channelNo;

	private Date startTime;

	private Date endTime;

	private String label;

	/**
	 * Non-null marks the record as synchronised.
	 */
	private Boolean isSync;

	/**
	 * Attempts so far.
	 */
	private Long ver;

	public String getEventVideoDownloadRecordId() {
		return eventVideoDownloadRecordId;
	}

	public void setEventVideoDownloadRecordId(String eventVideoDownloadRecordId) {
		this.eventVideoDownloadRecordId = eventVideoDownloadRecordId;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public Integer getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(Integer channelNo) {
		this.channelNo = channelNo;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Boolean getIsSync() {
		return isSync;
	}

	public void setIsSync(Boolean isSync) {
		this.isSync = isSync;
	}

	public Long getVer() {
		return ver;
	}

	public void setVer(Long ver) {
		this.ver = ver;
	}

}
