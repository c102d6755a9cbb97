/*
 * Maps one row of an upload-platform record into an UploadPlatform: the agent and platform code,
 * the ids and codes of the linked order, dispatch batch, dispatch, voucher and settlement, then
 * upload status and result, audit columns and business id and type.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.UploadPlatform;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UploadPlatformRowMapper implements RowMapper<UploadPlatform> {

	@Override
	public UploadPlatform mapRow(ResultSet rs, int rowNum) throws SQLException {
		UploadPlatform rst = new UploadPlatform();
		rst.setId(rs.getString("id"));
		rst.setAgentCode(rs.getString("agent_code"));
		rst.setUploadPlatformCode(rs.getString("upload_platform_code"));
		rst.setRootOrderId(rs.getString("root_order_id"));
		rst.setOrderId(rs.getString("order_id"));
		rst.setDispatchBatchId(rs.getString("dispatch_batch_id"));
		rst.setDispatchId(rs.getString("dispatch_id"));
		rst.setVoucherId(rs.getString("voucher_id"));
		rst.setSettleId(rs.getString("settle_id"));
		rst.setOrderCode(rs.getString("order_code"));
		rst.setDispatchBatchCode(rs.getString("dispatch_batch_code"));
		rst.setDispatchCode(rs.getString("dispatch_code"));
		rst.setVoucherCode(rs.getString("voucher_code"));
		rst.setSettleCode(rs.getString("settle_code"));
		// getInt turns SQL NULL in status, is_delete or ver into 0, so an unset status cannot be
		// told from a real 0.
		rst.setStatus(rs.getInt("status"));
		rst.setResult(rs.getString("result"));
		rst.setIsDelete(rs.getInt("is_delete"));
		rst.setCreater(rs.getString("creater"));
		// getDate keeps only the date part of create_time and modify_time, so the time of day is
		// lost.
		rst.setCreateTime(rs.getDate("create_time"));
		rst.setModifier(rs.getString("modifier"));
		rst.setModifyTime(rs.getDate("modify_time"));
		rst.setVer(rs.getInt("ver"));
		// Columns are read by label, so the order of busi_id and busi_type in the SELECT does not
		// matter.
		rst.setBusiId(rs.getString("busi_id"));
		rst.setBusiType(rs.getString("busi_type"));
		return rst;
	}

}
