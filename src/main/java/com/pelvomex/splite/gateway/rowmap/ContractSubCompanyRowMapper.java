package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.dwl.vo.ContractCustomer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads only the company id of a company or one of its subsidiaries.
 */
public class ContractSubCompanyRowMapper implements RowMapper<ContractCustomer> {

	@Override
	public ContractCustomer mapRow(ResultSet rs, int rowNum) throws SQLException {
		ContractCustomer rst = new ContractCustomer();
		rst.setCompanyID(rs.getString("company_id"));
		return rst;
	}

}
