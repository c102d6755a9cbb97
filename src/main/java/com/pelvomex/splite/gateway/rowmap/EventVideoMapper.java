package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.EventVideoDownloadRecord;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one row of nx_event_video_download_record.
 */
public class EventVideoMapper implements RowMapper<EventVideoDownloadRecord> {

	@Override
	public EventVideoDownloadRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
		EventVideoDownloadRecord rst = new EventVideoDownloadRecord();
		rst.setEventVideoDownloadRecordId(rs.getString("event_video_download_record_id"));
		rst.setDeviceNo(rs.getString("device_no"));
		// A NULL channel_no stays null.
		rst.setChannelNo(rs.getObject("channel_no") == null ? null : rs.getInt("channel_no"));
		// getTimestamp keeps the time of day, which is sent on as yyyy-MM-dd HH:mm:ss.
		rst.setStartTime(rs.getTimestamp("start_time"));
		rst.setEndTime(rs.getTimestamp("end_time"));
		rst.setLabel(rs.getString("label"));
		rst.setIsSync(rs.getBoolean("is_sync"));
		// ver reads as 0 when NULL.
		rst.setVer(rs.getLong("ver"));
		return rst;
	}

}
