/*
 * Reads a single comma-separated code column and unpacks it into the enterprise code, identity,
 * key and API URL of an upload bean; a blank or null code yields an empty bean.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.alct56.openapi.param.UploadAlctParamBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.RowMapper;

public class UploadAlctParamRowMapper implements RowMapper<UploadAlctParamBean> {

	@Override
	public UploadAlctParamBean mapRow(ResultSet rs, int rowNum) throws SQLException {
		UploadAlctParamBean uploadAlctParam = new UploadAlctParamBean();
		String code = rs.getString("code");
		if(StringUtils.isBlank(code)){
			return uploadAlctParam;
		}
		// For "c1,i1,k1,u1" the four parts fill the setters in that order; fewer than four parts
		// throws ArrayIndexOutOfBoundsException, and so does a trailing empty part, because split
		// drops it.
		String [] params = code.split(",");
		uploadAlctParam.setEnterpriseCode(params[0]);
		uploadAlctParam.setEnterpriseIdentity(params[1]);
		uploadAlctParam.setEnterpriseKey(params[2]);
		uploadAlctParam.setApiUrl(params[3]);
		return uploadAlctParam;
	}

}
