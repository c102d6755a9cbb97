/*
 * Builds a GoodsSupply holding only id and status per row; getLong turns a NULL status into 0,
 * which cannot be told apart from a stored 0.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.GoodsSupply;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads only id and status of a goods supply.
 */
public class GoodsSupplyRowMapper implements RowMapper<GoodsSupply> {

	@Override
	public GoodsSupply mapRow(ResultSet rs, int rowNum) throws SQLException {
		GoodsSupply rst = new GoodsSupply();
		rst.setId(rs.getString("id"));
		rst.setStatus(rs.getLong("status"));
		return rst;
	}

}
