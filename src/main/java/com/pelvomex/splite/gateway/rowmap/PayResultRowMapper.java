package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.PayResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps one row of xn_m_pay_result to a PayResult.
 */
public class PayResultRowMapper implements RowMapper<PayResult> {

	@Override
	public PayResult mapRow(ResultSet rs, int rowNum) throws SQLException {
		PayResult rst = new PayResult();
		rst.setId(rs.getString("id"));
		rst.setPayOrderId(rs.getString("pay_order_id"));
		rst.setOperType(rs.getString("oper_type"));
		rst.setThirdPlatOrderId(rs.getString("third_plat_order_id"));
		rst.setSecuNo(rs.getString("secu_no"));
		rst.setExtParam(rs.getString("ext_param"));
		// status, deal_status and ver read as 0 when NULL.
		rst.setStatus(rs.getLong("status"));
		rst.setDealStatus(rs.getInt("deal_status"));
		// getTimestamp keeps the time of day.
		rst.setCreateTime(rs.getTimestamp("create_time"));
		rst.setVer(rs.getLong("ver"));
		rst.setModifyTime(rs.getTimestamp("modify_time"));
		return rst;
	}

}
