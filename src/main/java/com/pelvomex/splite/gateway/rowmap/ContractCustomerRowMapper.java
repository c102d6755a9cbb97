package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.dwl.vo.ContractCustomer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a contract customer with its payment and product periods. type is not selected and stays 0.
 */
public class ContractCustomerRowMapper implements RowMapper<ContractCustomer> {

	@Override
	public ContractCustomer mapRow(ResultSet rs, int rowNum) throws SQLException {
		ContractCustomer rst = new ContractCustomer();
		// A NULL auth_type_id reads as 0, so comparing it with a number cannot throw.
		rst.setAuthTypeID(rs.getLong("auth_type_id"));
		rst.setPaymentID(rs.getString("paymentID"));
		rst.setCustomerProductID(rs.getString("customerProductID"));
		rst.setSignCustomerID(rs.getString("signCustomerID"));
		rst.setCompanyID(rs.getString("companyID"));
		rst.setStartOrderDate(rs.getTimestamp("startOrderDate"));
		rst.setEndOrderDate(rs.getTimestamp("endOrderDate"));
		rst.setStartDate(rs.getTimestamp("startDate"));
		rst.setEndDate(rs.getTimestamp("endDate"));
		rst.setCompanyName(rs.getString("name"));
		return rst;
	}

}
