package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.OrderSycnExt;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one order to synchronise. isSycn is not selected and stays null until the result is known.
 */
public class OrderSycnExtRowMapper implements RowMapper<OrderSycnExt> {

	@Override
	public OrderSycnExt mapRow(ResultSet rs, int rowNum) throws SQLException {
		OrderSycnExt rst = new OrderSycnExt();
		rst.setId(rs.getString("id"));
		rst.setOrderId(rs.getString("logistics_order_id"));
		rst.setAgentCode(rs.getString("agent_code"));
		rst.setType(rs.getString("type"));
		return rst;
	}

}
