package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.MessageParam;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps the message parameters of an order or a dispatch. Both queries use the same aliases, and
 * every column is read as a String, so a missing company, contact or user stays null.
 */
public class OverPlanSMSMapper implements RowMapper<MessageParam> {

	@Override
	public MessageParam mapRow(ResultSet rs, int rowNum) throws SQLException {
		MessageParam rst = new MessageParam();
		rst.setOrderCode(rs.getString("orderCode"));
		rst.setDispatchCode(rs.getString("dispatchCode"));
		rst.setTrustCompanyName(rs.getString("trustCompanyName"));
		rst.setCarryCompanyName(rs.getString("carryCompanyName"));
		rst.setTrustName(rs.getString("trustName"));
		rst.setTrustMobile(rs.getString("trustMobile"));
		rst.setCarryName(rs.getString("carryName"));
		rst.setCarryMobile(rs.getString("carryMobile"));
		rst.setReceiveName(rs.getString("receiveName"));
		rst.setReceiveMobile(rs.getString("receiveMobile"));
		rst.setTrustLinkName(rs.getString("trustLinkName"));
		rst.setTrustLinkMobile(rs.getString("trustLinkMobile"));
		rst.setCarryLinkName(rs.getString("carryLinkName"));
		rst.setCarryLinkMobile(rs.getString("carryLinkMobile"));
		rst.setCreater(rs.getString("creater"));
		return rst;
	}

}
