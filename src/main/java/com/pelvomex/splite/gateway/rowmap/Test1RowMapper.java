/*
 * Maps one row to a Test1 with its order id and an optional EXT1 number.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.Test1;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class Test1RowMapper implements RowMapper<Test1> {

	@Override
	public Test1 mapRow(ResultSet rs, int rowNum) throws SQLException {
		Test1 rst = new Test1();
		
		rst.setOrderId(rs.getString("OrderId"));
		// getInt returns 0 for SQL NULL, so getObject is checked first to keep an absent EXT1 as
		// null instead of 0.
		rst.setExt1(rs.getObject("EXT1") == null ? null : rs.getInt("EXT1"));
		return rst;
	}

}
