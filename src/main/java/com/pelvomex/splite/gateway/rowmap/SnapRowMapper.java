/*
 * Maps one row to a Snap holding only channel_id and device_no; other selected columns are
 * ignored, and SQL NULL stays null.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.Snap;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SnapRowMapper implements RowMapper<Snap> {

	@Override
	public Snap mapRow(ResultSet rs, int rowNum) throws SQLException {
		Snap snap = new Snap();
		snap.setChannelId(rs.getString("channel_id"));
		snap.setDeviceNo(rs.getString("device_no"));
		return snap;
	}

}
