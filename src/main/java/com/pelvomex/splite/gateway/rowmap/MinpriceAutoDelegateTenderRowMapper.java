package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.MinpriceAutoDelegateTender;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a tender or its lowest quotation. All three columns are read as text, because each query
 * selects '' for the columns it does not fill.
 */
public class MinpriceAutoDelegateTenderRowMapper implements RowMapper<MinpriceAutoDelegateTender> {

	@Override
	public MinpriceAutoDelegateTender mapRow(ResultSet rs, int rowNum) throws SQLException {
		MinpriceAutoDelegateTender rst = new MinpriceAutoDelegateTender();
		rst.setGoodsSupplyId(rs.getString("goodsSupplyId"));
		rst.setQuotationId(rs.getString("quotationId"));
		rst.setPrice(rs.getString("price"));
		return rst;
	}

}
