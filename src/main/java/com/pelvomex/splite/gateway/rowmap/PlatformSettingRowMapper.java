package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.PlatformSetting;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps the ten columns of a platform setting.
 */
public class PlatformSettingRowMapper implements RowMapper<PlatformSetting> {

	@Override
	public PlatformSetting mapRow(ResultSet rs, int rowNum) throws SQLException {
		PlatformSetting rst = new PlatformSetting();
		rst.setId(rs.getString("id"));
		rst.setAgentCode(rs.getString("agent_code"));
		rst.setSmsSn(rs.getString("sms_sn"));
		rst.setSmsPassword(rs.getString("sms_password"));
		rst.setSmsSign(rs.getString("sms_sign"));
		rst.setAppDownloadUrl(rs.getString("app_download_url"));
		rst.setAppName(rs.getString("app_name"));
		rst.setCallCenter(rs.getString("call_center"));
		// is_delete reads as 0 when NULL.
		rst.setIsDelete(rs.getLong("is_delete"));
		// A NULL channel_code stays null, so the default sender is used.
		rst.setChannelCode(rs.getObject("channel_code") == null ? null : rs.getInt("channel_code"));
		return rst;
	}

}
