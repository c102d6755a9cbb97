package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.ExpenseMobileUserInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one overdue notice. The labels are the column aliases of the notice query.
 */
public class ExpenseMobileUserInfoRowMapper implements RowMapper<ExpenseMobileUserInfo> {

	@Override
	public ExpenseMobileUserInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
		ExpenseMobileUserInfo rst = new ExpenseMobileUserInfo();
		rst.setId(rs.getString("id"));
		rst.setPushMethod(rs.getString("pushMethod"));
		// getObject is checked first, so a NULL code stays null instead of 0.
		rst.setCode(rs.getObject("code") == null ? null : rs.getLong("code"));
		rst.setSendUserID(rs.getString("sendUserID"));
		rst.setSendUserName(rs.getString("sendUserName"));
		rst.setContent(rs.getString("content"));
		rst.setMessageTemplateID(rs.getString("messageTemplateID"));
		rst.setMobile(rs.getString("mobile"));
		rst.setReceiveUserID(rs.getString("receiveUserID"));
		rst.setAgentCode(rs.getString("agentCode"));
		return rst;
	}

}
