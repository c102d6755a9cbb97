package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.LoginkNotify;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one row of xn_m_logink_notify to a LoginkNotify.
 */
public class LoginkNotifyRowMapper implements RowMapper<LoginkNotify> {

	@Override
	public LoginkNotify mapRow(ResultSet rs, int rowNum) throws SQLException {
		LoginkNotify rst = new LoginkNotify();
		rst.setId(rs.getString("id"));
		rst.setAgentCode(rs.getString("agent_code"));
		rst.setNotifyXml(rs.getString("notify_xml"));
		rst.setType(rs.getString("type"));
		// status and ver read as 0 when NULL.
		rst.setStatus(rs.getInt("status"));
		rst.setReponseData(rs.getString("reponse_data"));
		rst.setVer(rs.getInt("ver"));
		return rst;
	}

}
