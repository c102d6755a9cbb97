/*
 * Reads and writes the SMS send queue table xn_m_sms_send and its history table xn_m_sms_send_his,
 * using the JdbcTemplate inherited from TXDaoImpl. Three queries pull pending rows: status 0, ver
 * at most 3, created inside a two-day window. They split them by whether type is set and by push
 * method. A fourth pulls finished, over-retried or expired rows, and each query caps its row count
 * through a bound LIMIT. Both update statements add one to ver, so repeated updates push a row out
 * of the pending queries once ver passes 3. Inner PreparedStatementSetter classes bind SmsSend
 * fields in the exact placeholder order each SQL string expects.
 */
package com.pelvomex.splite.gateway.txdao.impl;

import com.pelvomex.splite.gateway.model.defaults.PlatformSetting;
import com.pelvomex.splite.gateway.model.defaults.SmsSend;
import com.pelvomex.splite.gateway.rowmap.PlatformSettingRowMapper;
import com.pelvomex.splite.gateway.rowmap.SmsSendRowMapper;
import com.pelvomex.splite.gateway.txdao.SmsSendTXDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * 交易数据操作接口数据库JDBCTemplate模式实现
 */
public class SmsSendTXDaoImpl extends TXDaoImpl implements SmsSendTXDao {

    /**
     * select 交易队列，参数为查询MAX条数
     */
    private final static String QRY_List = "select * from xn_m_sms_send where  date_sub(SYSDATE(), INTERVAL 2 DAY) <= date(`create_time`) " +
                                                "and status = 0 and ver <= 3 and type is not null limit 0,?";
    /**
     * Selects the rows outside the pending queue: status 1, ver above 3, or status 0 but created
     * before the two-day window. The ORs sit at top level, so any one condition qualifies a row,
     * and the bound value again caps the count.
     */
    private final static String QRY_LIST_SUCCESS = "select * from xn_m_sms_send where   status = 1 " +
                                                        "OR ver > 3  " +
                                                        "OR (status = 0 AND date_sub(SYSDATE(), INTERVAL 2 DAY) > date(`create_time`)) " +
                                                        " limit 0,?";
    /**
     * select 交易队列，:list 替换为推送方式，参数为查询MAX条数
     */
    private final static String QRY_List_PUSH_MSG = 
                    "select * from xn_m_sms_send where  date_sub(SYSDATE(), INTERVAL 2 DAY) <= date(`create_time`) " +
                                                "and status = 0 and ver <= 3 and type is null and push_method in(:list)" +
                                                 " limit 0,?";

    /**
     * 更新交易处理结果，处理完成标志
     */
    private final static String upd_SmsSend = "update xn_m_sms_send  set ver = ver+1 , status =? where id = ? ";
    
    /**
     * 更新交易处理结果，处理完成标志,并加备注，修改短信内容
     */
    private final static String upd_SmsSend5 = "update xn_m_sms_send  set ver = ver+1 , status =? ,comment=? , msg_content=? where id = ? ";


    /**
     * 删除交易记录，如发送失败记录
     */
    private final static String del_SmsSend = "delete from xn_m_sms_send  where id = ? ";

    /**
     * 提交交易记录到HIS 库
     */
    private final static String COMMIT_SmsSend_his = "INSERT INTO  xn_m_sms_send_his " +
    		"(msg_template_id, msg_content, creater, create_time, modifier, modify_time, ver, id, send_user_id, receive_user_id, receive_mobile," +
            "receive_email, send_user_name, status, type, comment, code,push_method,app_key,agent_code) VALUES ( ?,?,?,?,?,?," +
            "?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * 保存交易记录信息到SmsSend
     */
    private final static String COMMIT_SmsSend = "INSERT INTO  xn_m_sms_send" +
    		"(msg_template_id, msg_content, creater, create_time, modifier, modify_time, ver, id, send_user_id, receive_user_id, receive_mobile," +
            "receive_email, send_user_name, status, type, comment, code,push_method,app_key,agent_code) VALUES ( ?,?,?,?,?,?,?,?,?,?,?," +
            "?,?,?,?,?,?,?,?,?)";

    /**
     * 保存交易记录信息到Hisory
     */
    private final static String COMMIT_SmsSend_his2 = "INSERT INTO  xn_m_sms_send_his select * from xn_m_sms_send  where id = ? ";
    
    /**
     * 根据手机号获取平台code
     */
    private static final String GET_SMS_AGENTCODE = "SELECT DISTINCT  age.`code` agentCode  FROM  xn_m_user u "+
                                                    "  left join xn_m_company com on com.id = u.company_id "+
                                                    " left join xn_m_company_agent age on age.id = com.company_agent_id "+
                                                    " WHERE u.mobile = ? or u.id = ? ";
    
    /**
     * 根据agentCode查询
     */
    private static final String QRY_PLATFORM_SETTING_SQL = "SELECT t.id,t.agent_code,t.sms_sn,t.sms_password,"
            + "t.sms_sign,t.app_download_url,t.app_name,t.call_center,t.is_delete,t.channel_code "
            + "FROM xn_m_platform_setting t WHERE t.agent_code=? limit 0,1";
    
    

    /**
     * select 交易队列
     *
     * @param maxNumber 批次配置：查询MAX条数
     */
    @Override
    public List<SmsSend> querySmsSendList(int maxNumber) throws Exception {
        // The single INTEGER value fills LIMIT 0,?; for example, maxNumber 50 returns at most 50
        // pending rows whose type is not null.
        Object[] params = new Object[] {maxNumber};
        int[] types = new int[] {Types.INTEGER};

        // SmsSendRowMapper builds one SmsSend per result row, and an empty queue gives an empty
        // list.
        return this.getJdbcTemplate().query(QRY_List, params, types, new SmsSendRowMapper());
    }
    
    /**
     * select 交易队列(处理成功的)
     *
     * @param maxNumber 批次配置：查询MAX条数
     */
    @Override
    public List<SmsSend> querySmsSendList4Success(int maxNumber) throws Exception {
        Object[] params = new Object[] {maxNumber};
        int[] types = new int[] {Types.INTEGER};

        // Binds the limit the same way as querySmsSendList but runs QRY_LIST_SUCCESS, so the rows
        // returned are the complement of the pending queue.
        return this.getJdbcTemplate().query(QRY_LIST_SUCCESS, params, types, new SmsSendRowMapper());
    }
    
    /**
     * 查询短信内容 
     * 
     * @param maxNumber
     * @param pushMethod 0-短信 1->短信优先 2->推送优先
     * @return
     * @throws Exception
     */
    @Override
    public List<SmsSend> querySmsSendList4MsgPush(int maxNumber, String pushMethod) throws Exception {
        Object[] params = new Object[] {maxNumber};
        int[] types = new int[] {Types.INTEGER};

        // The pushMethod text replaces ":list" verbatim before the statement is prepared, so it
        // must already be a valid IN-list body such as 1,2, and only the limit is bound. This
        // query takes the type-null rows that QRY_List skips.
        return this.getJdbcTemplate().query(QRY_List_PUSH_MSG.replace(":list", pushMethod), params, types, new SmsSendRowMapper());
    }

    /**
     * 更新交易处理结果，处理完成标志
     *
     * @param smsSend 待更新的交易记录
     * @return 是否更新成功
     */
    @Override
    public boolean updateSmsSend(SmsSend smsSend) throws SQLException {
        TransResultCommitSetter setter = new TransResultCommitSetter(smsSend);
        // TransResultCommitSetter binds only status and id, and the SQL itself raises ver by one,
        // so each call counts as one more attempt.
        int recordNums = this.getJdbcTemplate().update(upd_SmsSend, setter);

        // True when at least one row had this id; an unknown id yields false rather than an
        // exception.
        return recordNums > 0;
    }
    
    
    /**
     * 更新交易处理结果，处理完成标志,并加备注，修改短信内容
     *
     * @param smsSend 待更新的交易记录
     * @return 是否更新成功
     */
    @Override
    public boolean updateSmsSend5(SmsSend smsSend) throws SQLException {
        SmsSendUpdateSetter5  setter5 = new SmsSendUpdateSetter5(smsSend);
        // Like updateSmsSend but also overwrites comment and msg_content from the same object, and
        // ver still goes up by one.
        int recordNums = this.getJdbcTemplate().update(upd_SmsSend5, setter5);

        return recordNums > 0;
    }

    /**
     * 删除交易记录，如发送失败记录
     *
     * @param smsSend 待删除的交易记录
     * @return 是否删除成功
     */
    @Override
    public boolean deleteSmsSend(SmsSend smsSend) throws SQLException {
        Object[] params = new Object[] {smsSend.getId()};
        // The id is bound as CHAR, matching the setters below, which all bind id with setString.
        int[] types = new int[] {Types.CHAR};
        int recordNums = this.getJdbcTemplate().update(del_SmsSend, params, types);

        // False when no row carried that id, for example when it was already deleted.
        return recordNums > 0;
    }

    /**
     * 提交交易记录到HIS 库
     *
     * @param smsSend 待提交的交易记录
     * @return 是否提交成功
     */
    @Override
    public boolean insertSmsSendHis(SmsSend smsSend) throws SQLException {
        SmsSendCommitSetter setter = new SmsSendCommitSetter(smsSend);
        // The history row is built from the in-memory SmsSend through SmsSendCommitSetter, not
        // copied from the stored row, so unsaved field changes land in history.
        int recordNums = this.getJdbcTemplate().update(COMMIT_SmsSend_his, setter);

        return recordNums > 0;
    }

    /**
     * 提交交易记录到HIS 库
     *
     * @param smsSend 待提交的交易记录
     * @return 是否提交成功
     */
    @Override
    public boolean insertSmsSendHis2(SmsSend smsSend) throws SQLException {
        SmsSendIdSetter setter = new SmsSendIdSetter(smsSend);
        // INSERT ... SELECT * copies the stored row by id, which requires the history table to
        // have the same column count and order as xn_m_sms_send; only the id is bound.
        int recordNums = this.getJdbcTemplate().update(COMMIT_SmsSend_his2, setter);

        return recordNums > 0;
    }

    /**
     * 准备新增数据信息并提交到数据库
     *
     * @param smsSend
     * @return
     */
    @Override
    public boolean insertSmsSend(SmsSend smsSend) throws SQLException {
        SmsSendCommitSetter setter = new SmsSendCommitSetter(smsSend);
        // Shares SmsSendCommitSetter with insertSmsSendHis, so a change to the column list must be
        // made in both INSERT strings and in that setter together.
        int recordNums = this.getJdbcTemplate().update(COMMIT_SmsSend, setter);

        return recordNums > 0;
    }

    /**
     * Binds the twenty placeholders of COMMIT_SmsSend and COMMIT_SmsSend_his in their column
     * order. The index i starts at 1 because JDBC parameters are 1-based and ends after
     * agent_code, the twentieth.
     */
    private class SmsSendCommitSetter implements PreparedStatementSetter {
        private final SmsSend smsSend;

        public SmsSendCommitSetter(SmsSend smsSend) {
            this.smsSend = smsSend;
        }

        public void setValues(PreparedStatement ps) throws SQLException {
            SmsSend sms = smsSend;
            int i = 1;
            ps.setString(i++, sms.getMsgTemplateId());
            ps.setString(i++, sms.getMsgContent());
            ps.setString(i++, sms.getCreater());
            // A null creation time is written as SQL NULL; otherwise its getTime() milliseconds
            // become a Timestamp, and modify time below follows the same rule.
            Timestamp createTime = sms.getCreateTime() == null ? null : new Timestamp(sms.getCreateTime().getTime());
            ps.setTimestamp(i++, createTime);
            ps.setString(i++, sms.getModifier());
            Timestamp modifyTime = sms.getModifyTime() == null ? null : new Timestamp(sms.getModifyTime().getTime());
            ps.setTimestamp(i++, modifyTime);
            ps.setLong(i++, sms.getVer());
            ps.setString(i++, sms.getId());
            ps.setString(i++, sms.getSendUserId());
            ps.setString(i++, sms.getReceiveUserId());
            ps.setString(i++, sms.getReceiveMobile());
            ps.setString(i++, sms.getReceiveEmail());
            ps.setString(i++, sms.getSendUserName());
            ps.setLong(i++, sms.getStatus());
            // type decides which pending query sees the row: NULL, bound as BIGINT, lands in
            // QRY_List_PUSH_MSG, while any value lands in QRY_List.
            if (sms.getType() == null) {
                ps.setNull(i++, Types.BIGINT);
            } else {
                ps.setLong(i++, sms.getType());
            }
            ps.setString(i++, sms.getComment());
            // A missing code is stored as 0, never as NULL.
            ps.setLong(i++, sms.getCode() == null ? 0 : sms.getCode());
            ps.setString(i++, sms.getPushMethod());
            ps.setString(i++, sms.getAppKey());
            ps.setString(i++, sms.getAgentCode());

        }
    }
    /**
     * Binds the id alone, the only placeholder of COMMIT_SmsSend_his2.
     */
    private class SmsSendIdSetter implements PreparedStatementSetter {
        private final SmsSend smsSend;

        public SmsSendIdSetter(SmsSend smsSend) {
            this.smsSend = smsSend;
        }

        public void setValues(PreparedStatement ps) throws SQLException {
            SmsSend sms = smsSend;
            int i = 1;
            ps.setString(i++, sms.getId());
            
        }
    }
    /**
     * Fills upd_SmsSend; ver is not bound because the SQL increments it itself.
     */
    private class TransResultCommitSetter implements PreparedStatementSetter {
        private final SmsSend smsSend;

        public TransResultCommitSetter(SmsSend smsSend) {
            this.smsSend = smsSend;
        }

        public void setValues(PreparedStatement ps) throws SQLException {
            SmsSend sms = smsSend;
            // 参数顺序 status, id
            int i = 1;
            ps.setLong(i++, sms.getStatus());
            ps.setString(i++, sms.getId());
        }
    }
    
    /**
     * Fills the four placeholders of upd_SmsSend5; as with TransResultCommitSetter, ver comes from
     * the SQL rather than from the object.
     */
    private class SmsSendUpdateSetter5 implements PreparedStatementSetter {
        private final SmsSend smsSend;

        public SmsSendUpdateSetter5(SmsSend smsSend) {
            this.smsSend = smsSend;
        }

        public void setValues(PreparedStatement ps) throws SQLException {
            SmsSend sms = smsSend;
            // 参数顺序 status, comment, msg_content, id
            int i = 1;
            ps.setLong(i++, sms.getStatus());
            ps.setString(i++, sms.getComment());
            ps.setString(i++, sms.getMsgContent());
            ps.setString(i++, sms.getId());
        }
    }
    
    /**
     * 根据手机号或用户ID查询平台code
     *
     * @param mobile 手机号
     * @param creater 用户ID
     */
    @Override
    public List<String> getAgentCode(String mobile,String creater) throws SQLException 
    {
        Object[] params = new Object[] { mobile, creater };
        int[] types = new int[]{Types.VARCHAR, Types.VARCHAR};
        // Matches users by mobile or by id, then joins company and agent. Because the joins are
        // left joins, a matched user lacking a company or agent contributes a null code, DISTINCT
        // collapses duplicates, and no match gives an empty list.
        return getJdbcTemplate().queryForList(GET_SMS_AGENTCODE, params, types, String.class);
    }
    
    /**
     * Looks up the settings row for one agent code; the SQL's limit 0,1 means at most one row
     * comes back.
     */
    @Override
    public PlatformSetting queryPlatformSetting(String agentCode) {
    	Object[] params = new Object[] {agentCode};
    	int[] types = new int[] {Types.VARCHAR};
    	List<PlatformSetting> list = getJdbcTemplate().query(QRY_PLATFORM_SETTING_SQL, params, types, new PlatformSettingRowMapper());
    	// Returns null when the agent code has no settings row, so callers must check before use.
    	return list != null && list.size() > 0 ? list.get(0) : null;
    }
    
    
    
}
