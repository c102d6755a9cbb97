/*
 * Turns one row of a settle-file query into a SettleFile by column label, so the calling SQL must
 * select every column named here or the getter throws SQLException.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.SettleFile;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SettleFileRowMapper implements RowMapper<SettleFile> {

	@Override
	public SettleFile mapRow(ResultSet rs, int rowNum) throws SQLException {
		SettleFile settleFile = new SettleFile();
		settleFile.setId(rs.getString("id"));
		settleFile.setFileToken(rs.getString("file_token"));
		settleFile.setFileName(rs.getString("file_name"));
		settleFile.setSettleDate(rs.getString("settle_date"));
		// getLong gives 0 when file_length is SQL NULL, so a missing length looks the same as an
		// empty file.
		settleFile.setFileLength(rs.getLong("file_length"));
		settleFile.setSecuNo(rs.getString("secu_no"));
		settleFile.setFileType(rs.getString("file_type"));
		return settleFile;
	}
	
}
