/*
 * Maps one row of a process definition into a Process: name, type, status and message, the user
 * id, token, private key and app key, and its main API, attribute and index.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.Process;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class XNProcessRowMapper implements RowMapper<Process> {

	@Override
	public Process mapRow(ResultSet rs, int rowNum) throws SQLException {
		Process process = new Process();
		process.setId(rs.getString("id"));
		process.setProcessName(rs.getString("process_name"));
		process.setProcessType(rs.getString("process_type"));
		process.setStatus(rs.getString("status"));
		process.setMessage(rs.getString("message"));
		// getDate keeps only the date of create_time and drops the time of day.
		process.setCreateTime(rs.getDate("create_time"));
		process.setUserID(rs.getString("user_id"));
		process.setToken(rs.getString("token"));
		process.setPrivateKey(rs.getString("private_key"));
		process.setAppKey(rs.getString("appkey"));
		process.setMainAPI(rs.getString("main_api"));
		process.setMainAttr(rs.getString("main_attr"));
		// main_index comes from getInt, so SQL NULL reads as 0.
		process.setMainIndex(rs.getInt("main_index"));
		return process;
	}

}
