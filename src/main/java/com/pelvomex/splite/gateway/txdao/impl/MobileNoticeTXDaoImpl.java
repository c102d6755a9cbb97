/*
 * Supplies the data steps for expiry reminders: it reads overdue-info rows whose expiry date is
 * exactly 15 days after today together with the receiver's agent code, deletes an overdue-info row
 * by id, and inserts one xn_m_sms_send row from a SmsSend. Reads go through a row mapper and the
 * insert through a PreparedStatementSetter on the inherited JdbcTemplate.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.ExpenseMobileUserInfo;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.rowmap.ExpenseMobileUserInfoRowMapper;
import com.pelvomex.splite.gateway.txdao.MobileNoticeTXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class MobileNoticeTXDaoImpl extends TXDaoImpl implements MobileNoticeTXDao {

	/****
	 * 获取到期前15天需通知的用户手机号码
	 */
	private String FEE_MOBILE_NOTICE_SQL = 
			"select t1.id as id ,t1.push_method as pushMethod,"
			+ " t1.code as code ,t1.send_user_id as sendUserID,t1.send_user_name as sendUserName,"
			+ "t1.content as content, t1.message_template_id as messageTemplateID,t1.mobile as mobile, "
			+ "t1.receive_user_id as receiveUserID, t4.code as agentCode from xn_m_overdue_info t1 "
			+ "left join xn_m_user t2 on t1.receive_user_id = t2.id "
			+ "left join xn_m_company t3 on t2.company_id = t3.id "
			+ "left join xn_m_company_agent t4 on ( t3.company_agent_id = t4.id or t3.id = t4.company_id ) "
			+ "where DATE_FORMAT(DATE_SUB(t1.expiry_date,INTERVAL  15 DAY),'%Y-%m-%d') = CURDATE(); ";

	private String DELETE_OVERDUE_INFO = "delete from xn_m_overdue_info where id = ?";
	
	/**
	 * 插入发送消息记录
	 */
	private String INSERT_SMS_SEND_SQL = 
			"insert into xn_m_sms_send (msg_template_id , msg_content , creater , create_time , "
			+ "modifier ,"
			+ " modify_time ,"
			+ " ver , id , send_user_id , receive_user_id , receive_mobile , send_user_name , status "
			+ " , code , push_method , agent_code)"
			+ "values "
			+ "(? , ? , ? , ? , ? , ? , ? , ? , ?"
			+ " , ? , ? , ? , ? , ? , ? , ?)";

	@Override
	public List<ExpenseMobileUserInfo> getNoticeMobileNumber() {
		// The left joins keep a notice even when user, company or agent is missing, giving a null
		// agentCode; because an agent matches either through the company's agent id or through its
		// own company id, one notice can come back as several rows.
		return this.getJdbcTemplate().query(FEE_MOBILE_NOTICE_SQL,new ExpenseMobileUserInfoRowMapper());
	}
	
	@Override
	public void deleteOverdueInfo(String id) {
		Object[] params = {id};
		// No SQL types are passed, so the driver infers the type of the id parameter.
		this.getJdbcTemplate().update(DELETE_OVERDUE_INFO, params);
	}

	@Override
	public void insertSmsSend(SmsSend smsSend) {
		SmsSendCommitSetter setter = new SmsSendCommitSetter(smsSend);
    	// Nothing is returned, so the caller cannot tell from this method how many rows were
    	// inserted.
    	this.getJdbcTemplate().update(INSERT_SMS_SEND_SQL, setter);
	}
	
	private class SmsSendCommitSetter implements PreparedStatementSetter {
        private final SmsSend smsSend;

        public SmsSendCommitSetter(SmsSend smsSend) {
            this.smsSend = smsSend;
        }

        @Override
        public void setValues(PreparedStatement ps) throws SQLException {
            // Values are bound in the column order of INSERT_SMS_SEND_SQL, so adding a column
            // means changing both lists together; null create or modify times are written as SQL
            // NULL and a null code as 0.
            SmsSend rst = this.smsSend;
            ps.setString(1, rst.getMsgTemplateId());
            ps.setString(2, rst.getMsgContent());
            ps.setString(3, rst.getCreater());
            Timestamp cre = rst.getCreateTime() == null ? null : new Timestamp(rst.getCreateTime().getTime());

            ps.setTimestamp(4, cre);
            ps.setString(5, rst.getModifier());
            Timestamp mody = rst.getModifyTime() == null ? null : new Timestamp(rst.getModifyTime().getTime());
            ps.setTimestamp(6, mody);
            ps.setLong(7,rst.getVer());
            ps.setString(8,rst.getId());
            ps.setString(9, rst.getSendUserId());
            ps.setString(10, rst.getReceiveUserId());
            ps.setString(11, rst.getReceiveMobile());
            ps.setString(12, rst.getSendUserName());
            ps.setLong(13, rst.getStatus());
            ps.setLong(14, rst.getCode() == null ? 0L : rst.getCode());
            ps.setString(15, rst.getPushMethod());
            ps.setString(16, rst.getAgentCode());
        }
    }

}
