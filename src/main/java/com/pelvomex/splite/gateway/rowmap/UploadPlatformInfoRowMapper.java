/*
 * Maps one row of an upload-platform detail record into an UploadPlatformDetails: request and
 * response data with type, status, result, delete flag and audit columns.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.UploadPlatformDetails;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UploadPlatformInfoRowMapper implements RowMapper<UploadPlatformDetails> {
	
	@Override
	public UploadPlatformDetails mapRow(ResultSet rs, int rowNum) throws SQLException {
		UploadPlatformDetails rst = new UploadPlatformDetails();
		rst.setId(rs.getString("id"));
		rst.setUploadPlatformId(rs.getString("upload_platform_id"));
		// The label is spelled requset_data, matching the setter, so renaming the column means
		// changing this label too.
		rst.setRequsetData(rs.getString("requset_data"));
		rst.setResponseData(rs.getString("response_data"));
		rst.setType(rs.getString("type"));
		// status, is_delete and ver are read with getInt, so SQL NULL becomes 0.
		rst.setStatus(rs.getInt("status"));
		rst.setResult(rs.getString("result"));
		rst.setIsDelete(rs.getInt("is_delete"));
		rst.setCreater(rs.getString("creater"));
		// getDate keeps only the date part of create_time and modify_time.
		rst.setCreateTime(rs.getDate("create_time"));
		rst.setModifier(rs.getString("modifier"));
		rst.setModifyTime(rs.getDate("modify_time"));
		rst.setVer(rs.getInt("ver"));
		return rst;
	}
}
