/*
 * Builds one BusinessPretreatment per result row for Spring's JdbcTemplate by reading six columns
 * by label. A query that does not select every one of those labels makes mapRow throw
 * SQLException.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.dwl.vo.BusinessPretreatment;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one row of xn_m_business_pretreatment.
 */
public class BusinessPretreatmentRowMapper implements RowMapper<BusinessPretreatment> {

	@Override
	public BusinessPretreatment mapRow(ResultSet rs, int rowNum) throws SQLException {
		BusinessPretreatment rst = new BusinessPretreatment();
		rst.setId(rs.getString("id"));
		rst.setRecordId(rs.getString("record_id"));
		// code, ver and status read as 0 when NULL.
		rst.setCode(rs.getLong("code"));
		// Unlike the numeric columns, a NULL create_time stays null.
		rst.setCreateTime(rs.getTimestamp("create_time"));
		rst.setVer(rs.getLong("ver"));
		rst.setStatus(rs.getLong("status"));
		return rst;
	}

}
