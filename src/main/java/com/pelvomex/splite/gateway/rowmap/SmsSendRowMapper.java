/*
 * Builds an SmsSend from one row of a message-send query, copying audit columns, then message and
 * recipient details, then type and routing fields, all by column label; Spring's JdbcTemplate
 * calls mapRow once per row and collects the results.
 */
package com.pelvomex.splite.gateway.rowmap;

import com.pelvomex.splite.gateway.model.defaults.SmsSend;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SmsSendRowMapper implements RowMapper<SmsSend> {

	@Override
	public SmsSend mapRow(ResultSet rs, int rowNum) throws SQLException {
		SmsSend rst = new SmsSend();
		
		rst.setId(rs.getString("id"));
		rst.setCreater(rs.getString("creater"));
		rst.setComment(rs.getString("comment"));
		// getTimestamp keeps the time of day for the create and modify times, unlike a getDate
		// read.
		rst.setCreateTime(rs.getTimestamp("create_time"));
		rst.setModifier(rs.getString("modifier"));
		rst.setModifyTime(rs.getTimestamp("modify_time"));
		
		rst.setMsgContent(rs.getString("msg_content"));
		rst.setMsgTemplateId(rs.getString("msg_template_id"));
		rst.setReceiveMobile(rs.getString("receive_mobile"));
		rst.setReceiveEmail(rs.getString("receive_email"));
		rst.setReceiveUserId(rs.getString("receive_user_id"));
		rst.setSendUserId(rs.getString("send_user_id"));
		rst.setSendUserName(rs.getString("send_user_name"));
		// status, ver, type and code come through getLong, so SQL NULL in any of them arrives as
		// 0, not null.
		rst.setStatus(rs.getLong("status"));
		rst.setVer(rs.getLong("ver"));
		
		rst.setType(rs.getLong("type"));
		rst.setCode(rs.getLong("code"));
		rst.setAgentCode(rs.getString("agent_code"));
		rst.setPushMethod(rs.getString("push_method"));
		rst.setAppKey(rs.getString("app_key"));
		rst.setBusiID(rs.getString("busi_id"));
		return rst;
	}

}
