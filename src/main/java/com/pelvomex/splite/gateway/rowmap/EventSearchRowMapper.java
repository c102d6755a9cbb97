package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.EventSearch;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one overdue-document row to an EventSearch. The queries alias the document id as
 * douctmentID.
 */
public class EventSearchRowMapper implements RowMapper<EventSearch> {

	@Override
	public EventSearch mapRow(ResultSet rs, int rowNum) throws SQLException {
		EventSearch rst = new EventSearch();
		rst.setDouctmentID(rs.getString("douctmentID"));
		return rst;
	}

}
