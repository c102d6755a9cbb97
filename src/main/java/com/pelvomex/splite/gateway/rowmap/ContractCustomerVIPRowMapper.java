package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.dwl.vo.ContractCustomer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a trial customer (type 1). Payment and product fields are not selected and stay null.
 */
public class ContractCustomerVIPRowMapper implements RowMapper<ContractCustomer> {

	@Override
	public ContractCustomer mapRow(ResultSet rs, int rowNum) throws SQLException {
		ContractCustomer rst = new ContractCustomer();
		rst.setCompanyID(rs.getString("company_id"));
		// A NULL auth_type_id reads as 0, so comparing it with a number cannot throw.
		rst.setAuthTypeID(rs.getLong("auth_type_id"));
		rst.setSignCustomerID(rs.getString("sign_customer_id"));
		rst.setType(rs.getInt("type"));
		rst.setCompanyName(rs.getString("name"));
		return rst;
	}

}
