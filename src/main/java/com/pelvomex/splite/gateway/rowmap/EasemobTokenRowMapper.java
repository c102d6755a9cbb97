package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.EasemobToken;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one stored Easemob token.
 */
public class EasemobTokenRowMapper implements RowMapper<EasemobToken> {

	@Override
	public EasemobToken mapRow(ResultSet rs, int rowNum) throws SQLException {
		EasemobToken rst = new EasemobToken();
		rst.setClientId(rs.getString("client_id"));
		rst.setClientSecret(rs.getString("client_secret"));
		rst.setAppUuid(rs.getString("app_uuid"));
		rst.setAccessToken(rs.getString("access_token"));
		// getTimestamp, not getDate: the expiry check needs the time of day.
		rst.setExpiresDate(rs.getTimestamp("expires_date"));
		rst.setCreateTime(rs.getTimestamp("create_time"));
		return rst;
	}

}
